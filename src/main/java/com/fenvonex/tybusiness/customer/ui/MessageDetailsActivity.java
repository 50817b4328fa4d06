/*
 * Shows the details of the Message stored in the Session as "content" and lets the user accept or
 * reject it, chat with the sender, or view process details. Accept and reject disable both buttons
 * and post "SubmitAccept" with isAccept 1 or 2. The task id is NET_REQ_COMMIT plus that value, and
 * onNetFinished reports the outcome, re-enabling the buttons only on failure. Login screens are
 * started with the button id as the request code, and onActivityResult feeds that code back into
 * onEvent.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenvonex.tybusiness.customer.data.Message;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.bravobex.studio.util.Session;
import com.prilenix.biz.R;

import java.util.HashMap;

public class MessageDetailsActivity extends WebViewActivity implements View.OnClickListener {
    /**
     * ACTIVITY_ORDER and NET_REQ_COMMIT are both 10 but never meet: one is an activity request
     * code, the other a base for task ids 11 and 12.
     */
    private static final int ACTIVITY_ORDER = 10;

    private static final int NET_REQ_COMMIT = 10;


    private Message mContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The message must be in the Session before the screen starts; a null value throws at the
        // hxUserName checks below.
        mContent = (Message) Session.getSession().get("content");
        super.onCreate(savedInstanceState);


        View btn_accept = findViewById(R.id.btn_accept);
        btn_accept.setOnClickListener(this);
        View btn_reject = findViewById(R.id.btn_reject);
        btn_reject.setOnClickListener(this);
        View btn_chat = findViewById(R.id.btn_chat);
        btn_chat.setOnClickListener(this);
        View btn_view = findViewById(R.id.btn_view);
        btn_view.setOnClickListener(this);

        // An empty hxUserName hides all four buttons. INVISIBLE keeps their layout space.
        if (TextUtils.isEmpty(mContent.hxUserName)) {
            btn_chat.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(mContent.hxUserName)) {
            btn_view.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(mContent.hxUserName)) {
            btn_reject.setVisibility(View.INVISIBLE);
            btn_accept.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onCreateLayout() {
        setActionBarContentView(R.layout.vg_message_details);
    }

    @Override
    protected boolean onLoad(String url) {
        String pageUrl;
        // Without mApp, the url given to onLoad is loaded unchanged.
        if (mApp == null) {
            pageUrl = url;
        } else {
            // For example, infoId "5" and launchId 9 give the demo base URL +
            // "/app/enrolldetail.html?partyId=5&memberId=9".
            pageUrl = mApp.getWebServiceController("demo").getUrl() + "/app/enrolldetail.html?partyId=" + mContent.infoId + "&memberId=" + mContent.launchId;
        }

        setTitle(mContent.title);

        mDetailWebView.loadUrl(pageUrl);

        return true;
    }

    @Override
    public boolean onEvent(int id) {
        // Stays false except for the four buttons, so other ids reach onActivityResult's own
        // switch.
        boolean handled = false;
        switch (id) {
            case R.id.btn_reject: {
                if (mApp.mUserInfo == null) {
                    startActivityForResult(LoginActivity.class, R.id.btn_reject);
                } else {
                    // Both buttons are disabled before the request so that a second answer cannot
                    // be sent. onNetFinished re-enables them only on failure.
                    findViewById(R.id.btn_reject).setEnabled(false);
                    findViewById(R.id.btn_accept).setEnabled(false);

                    commitData(mContent.infoId, 2);
                }
                handled = true;
                break;
            }
            case R.id.btn_chat: {
                // Chat gates on confirmLogin with its own id instead of checking mUserInfo.
                if (confirmLogin(id)) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("id", mContent.launchId);
                    intent.putExtra("userId", mContent.hxUserName);
                    intent.putExtra("nickname", mContent.nickName);
                    startActivity(intent);
                }
                handled = true;
                break;
            }
            case R.id.btn_accept: {
                if (mApp.mUserInfo == null) {
                    startActivityForResult(LoginActivity.class, R.id.btn_accept);
                } else {
                    findViewById(R.id.btn_reject).setEnabled(false);
                    findViewById(R.id.btn_accept).setEnabled(false);

                    commitData(mContent.infoId, 1);
                }

                handled = true;
                break;
            }
            case R.id.btn_view: {
                if (mApp.mUserInfo == null) {
                    startActivityForResult(LoginActivity.class, R.id.btn_view);
                } else if (!TextUtils.isEmpty(mContent.infoId)) {
                    try {
                        // A non-numeric infoId throws here, is printed, and nothing opens. An
                        // empty infoId is skipped by the check above.
                        int infoId = Integer.parseInt(mContent.infoId);

                        ProcessDetailsActivity.startDetailActivity(this, infoId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                handled = true;
                break;
            }
            default:
                break;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-cancelled result is first given to onEvent with the request code, so a login
        // started with a button's id repeats that button's action.
        if (!onActivityResultInner(requestCode, resultCode, data) && resultCode != RESULT_CANCELED) {
            if (!onEvent(requestCode)) {
                switch (requestCode) {
                    case ACTIVITY_ORDER:
                        onBackAction(resultCode);
                        break;
                }
            }
        }
    }

    void commitData(final String partyId, final int type) {
        // The task id is 11 for accept and 12 for reject, and onNetFinished matches on that id.
        // type is also sent as isAccept.
        addTask(NET_REQ_COMMIT + type, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                Object response = null;
                try {
                    WebServiceController controller = (WebServiceController) mApp.getWebServiceController("demo");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("isAccept", String.valueOf(type));
                    params.put("partyId", String.valueOf(partyId));
                    params.put("memberId", String.valueOf(mContent.launchId));
                    // cityId is read from mApp.mCity when the request runs.
                    params.put("cityId", String.valueOf(mApp.mCity.areaId));

                    // The commit result is returned to the network manager. Any exception is
                    // printed and null is returned instead.
                    response = controller.commit("SubmitAccept", params, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response;
            }
        });
    }

    @Override
    public synchronized void onNetFinished(int taskID, int subID, ResponseResult result) {
        switch (taskID) {
            case NET_REQ_COMMIT + 1:
                // A code of 0 means success. Any other code shows the server message and
                // re-enables both buttons for another try.
                if (result.code == 0) {
                    showToast("您已经同意对方的请求");
                } else {
                    showToast(result.msg);
                    findViewById(R.id.btn_reject).setEnabled(true);
                    findViewById(R.id.btn_accept).setEnabled(true);
                }
                break;
            case NET_REQ_COMMIT + 2:
                if (result.code == 0) {
                    showToast("您已经拒绝对方的请求");
                } else {
                    showToast(result.msg);
                    findViewById(R.id.btn_reject).setEnabled(true);
                    findViewById(R.id.btn_accept).setEnabled(true);
                }
                break;
        }
    }
}
