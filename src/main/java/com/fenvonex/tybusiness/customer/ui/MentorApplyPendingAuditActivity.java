/*
 * Shown while a mentor application awaits review, and lets the user withdraw it. Tapping the
 * button opens a confirm dialog, and only its OK button calls cancelMentor, which queues a
 * "cancelMentor" request carrying the user's memberId under NET_REQ_MENTOR_CACEL. onNetFinished
 * matches that id: on code 0 it sets the shared user info's verifyStatus to -1 and closes the
 * screen, and otherwise it shows the server message.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

public class MentorApplyPendingAuditActivity extends GDActivity {

    /**
     * Task id used both to queue the cancel request and to recognise its result in onNetFinished.
     */
    private static final int NET_REQ_MENTOR_CACEL = 1;
    private Button btnMentorApplyPending;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, MentorApplyPendingAuditActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_mentor_pending_audit);
        setTitle("认证审核");
        initView();
    }

    private void initView() {
        btnMentorApplyPending = (Button) findViewById(R.id.btn_mentor_apply_pending);
        btnMentorApplyPending.setOnClickListener(this);
    }

    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            case R.id.btn_mentor_apply_pending:

                // The dialog has both a confirm and a cancel label. Only a click on dialog_ok
                // sends the request, and any other button id does nothing here.
                new ReminderDialog(this, "确定取消认证？", "确定", "取消", false, new ReminderDialog.OnReminderClickListener() {
                    @Override
                    public void onReminderClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_ok:
                                cancelMentor();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
                break;
        }
        return super.onEvent(id);
    }

    private void cancelMentor() {
        addTask(NET_REQ_MENTOR_CACEL, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                Object obj = null;
                HashMap<String, String> params = new HashMap<String, String>();
                // memberId is sent as its decimal string form through String.valueOf.
                params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                try {
                    obj = mApp.getWebServiceController("demo")
                            .commit("cancelMentor",
                                    params, false,
                                    null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return obj;
            }
        });
    }

    @Override
    public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
        switch (taskId) {
            case NET_REQ_MENTOR_CACEL:
                if (result.code == 0) {
                    // -1 is set after a withdrawal, while MentorApplyMessageActivity sets 0 after
                    // a submission.
                    mApp.mUserInfo.verifyStatus = -1;
                    finish();
                } else {
                    showToast(result.msg);
                }
                break;
            default:
                break;
        }
    }

}
