/*
 * Offers a single button that asks the server, through changeUserInfo, to set the current user's
 * "is_mentor" field to "1" as task 984. When the result code is 0, onNetFinished sets
 * isClickMentor to 1 on the shared user info, opens MentorApplyInfoActivity and closes this
 * screen. Any other code is ignored, and the user stays here.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

public class MentorApplyPassActivity extends GDActivity {

    private Button btnMentorApplyPass;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, MentorApplyPassActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_mentor_apply_pass);
        setTitle("认证审核");
        initView();
    }

    private void initView() {
        btnMentorApplyPass = (Button) findViewById(R.id.btn_mentor_apply_pass);
        btnMentorApplyPass.setOnClickListener(this);
    }

    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            case R.id.btn_mentor_apply_pass:
                commitData("is_mentor", "1");
                break;
        }
        // Even after the request is queued, the id is still passed to super.onEvent, so the base
        // class also sees the click.
        return super.onEvent(id);
    }

    // Marks the current user as a mentor on the server
    private void commitData(final String keyName, final String keyValue) {
        // Task 984 is the id that onNetFinished matches. An exception is printed and leaves obj
        // null.
        addTask(984, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                Object obj = null;
                try {
                    WebServiceController controller = (WebServiceController) mApp
                            .getWebServiceController("demo");
                    obj = controller.changeUserInfo(keyName, keyValue, mApp.mUserInfo.userCode, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return obj;
            }
        });
    }

    @Override
    public void onNetFinished(int taskId, int subId, ResponseResult result) {
        switch (taskId) {
            case 984:
                // A non-zero code falls through with no message, so a failed request leaves the
                // screen unchanged.
                if (result.code == 0) {
                    mApp.mUserInfo.isClickMentor = 1;
                    startActivity(MentorApplyInfoActivity.getIntent(this));
                    finish();
                }
                break;
        }
    }

}
