/*
 * Collects a complaint or report text about another member and submits it to the "SubmitReport"
 * web-service method. The caller builds the launch intent with getIntent, passing the target's id
 * and an infoType; infoType picks the title and the success toast. Tapping the action-bar commit
 * item checks the input and queues one network task. onNetFinished closes the screen once that
 * task returns, whether it succeeded or failed.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;
import java.util.Objects;

/**
 *
 * 投诉.举报
 *
 */
public class ReportActivity extends GDActivity {
    private static final int NET_REQ_REPORT = 10;
    private EditText mErrorMessageEdit;
    /**
     * 被举报者id
     */
    private String memberId;
    private int infoType;

    /**
     * Builds the only launch intent this screen reads; the extra keys must match the ones read
     * back in onCreate.
     */
    public static Intent getIntent(Context context, String memberId, int infoType) {
        Intent in = new Intent(context, ReportActivity.class);
        in.putExtra("memberId", memberId);
        in.putExtra("infoType", infoType);
        return in;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.activity_report);
        getGDActionBar().addItem("提交", R.id.commit);
        memberId = getIntent().getStringExtra("memberId");
        // A missing extra gives 0, and then no title is set, because only 1 and 3 are matched.
        infoType = getIntent().getIntExtra("infoType",0);
        switch (infoType){
            case 1:
                setTitle("投诉");
                break;
            case 3:
                setTitle("举报");
                break;
        }
        mErrorMessageEdit = (EditText) findViewById(R.id.input_errormessage);


    }

    @Override
    public boolean onEvent(int id) {
        boolean ret = false;
        switch (id) {
            case R.id.commit:
                // Uses the target id taken from the intent, not the id of the logged-in user.
                report(memberId);
                ret = true;
                break;
        }
        return ret;
    }

    private void report(final String memberId) {
        // A null or empty target id makes the submit tap do nothing, without any message.
        if (!TextUtils.isEmpty(memberId)) {
            final String content = mErrorMessageEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content))
                showToast("请编辑举报内容");
            else {
                // 参数设置
                addTask(NET_REQ_REPORT,
                        Objects.requireNonNull(mNetworkManager).new NetRequireRunner() {

                            @Override
                            public Object onNetRequire(ResponseResult prevNetResult) {
                                Object retObj = null;
                                try {
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    // The "memberId" parameter is the logged-in user's id, and the
                                    // reported member's id is sent as "infoId".
                                    params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                                    params.put("remarks", content);
                                    params.put("infoType", String.valueOf(infoType));
                                    params.put("infoId", memberId);
                                    // The runner's return value is the task result for
                                    // NET_REQ_REPORT; any exception is printed and the runner
                                    // returns null instead.
                                    retObj = mApp.getWebServiceController("demo").getContent(
                                            "SubmitReport", -1L, params, false, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return retObj;
                            }
                        }
                );
            }
        }
    }


    @Override
    public synchronized void onNetFinished(int taskId, int errId, ResponseResult response) {
        switch (taskId) {
            case NET_REQ_REPORT:
                // Code 0 is success. Type 1 shows "投诉成功", types 3 and 4 both show "举报成功", and any
                // other type shows no toast but still closes.
                if (response.code == 0) {
                    switch (infoType){
                        case 1:
                            showToast("投诉成功");
                            break;
                        case 3:
                            showToast("举报成功");
                            break;
                        case 4:
                            showToast("举报成功");
                            break;
                    }

                    finish();
                } else {
                    // On failure the server's message is shown and the screen closes anyway, so
                    // the typed text is not kept.
                    showToast(response.msg);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
