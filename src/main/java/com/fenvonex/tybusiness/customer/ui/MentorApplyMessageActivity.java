/*
 * Shows the applicant details handed over by the launching intent, lists the businesses stored on
 * the app's user info, and submits a mentor application. onCreate copies the extras written by
 * getIntent into fields and binds the views that init found. The commit button reaches onEvent,
 * which collects shop names from the adapter and calls commitData; commitData validates the values
 * and queues task 984. When 984 succeeds, onNetFinished sets verifyStatus to 0 and queues task 993
 * through subsidyRules, and that result picks the text of a dialog whose confirm button opens the
 * pending-audit screen. Both requests run through addTask and return to onNetFinished, matched by
 * task id.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.AllowanceRelation;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.wigdet.NoScrollListView;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MentorApplyMessageActivity extends GDActivity {

    private TextView nickNameText;
    private TextView trueNameText;
    private TextView identificationText;
    private TextView phoneText;
    private LinearLayout businessContainer;
    private NoScrollListView mListView;
    private Button commitBtn;

    private MentorApplyMessageAdapter mAdapter;

    /**
     * These six values are filled from the intent extras in onCreate and are passed as arguments
     * to commitData when the commit button is tapped.
     */
    private String nickName;
    private String trueName;
    private String identification;
    private String servicePhone;
    private String idCardUrlFront;
    private String idCardUrlBack;

    /**
     * onCreate reads each extra back under the same key string, so a key renamed here must also be
     * renamed there.
     */
    public static Intent getIntent(Context context, String nickName, String trueName, String identification, String servicePhone, String idCardUrlFront, String idCardUrlBack) {
        Intent intent = new Intent(context, MentorApplyMessageActivity.class);
        intent.putExtra("nickName", nickName);
        intent.putExtra("trueName", trueName);
        intent.putExtra("identification", identification);
        intent.putExtra("servicePhone", servicePhone);
        intent.putExtra("idCardUrlFront", idCardUrlFront);
        intent.putExtra("idCardUrlBack", idCardUrlBack);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_mentor_apply_message);
        getGDActionBar().setTitle("确认申请信息");
        // init has to run before the setText calls below, because it assigns the TextView fields
        // they use; calling them first would throw a NullPointerException.
        init();
        getIntent();
        nickName = getIntent().getStringExtra("nickName");
        trueName = getIntent().getStringExtra("trueName");
        identification = getIntent().getStringExtra("identification");
        servicePhone = getIntent().getStringExtra("servicePhone");
        idCardUrlFront = getIntent().getStringExtra("idCardUrlFront");
        idCardUrlBack = getIntent().getStringExtra("idCardUrlBack");
        nickNameText.setText(nickName);
        trueNameText.setText(trueName);
        identificationText.setText(identification);
        phoneText.setText(servicePhone);
        mAdapter = new MentorApplyMessageAdapter(this);
        mListView.setAdapter(mAdapter);
        // The adapter receives mApp.mUserInfo.businesses, the list that
        // MentorApplySearchResultActivity appends the picked shops to.
        mAdapter.setData(mApp.mUserInfo.businesses);
        mAdapter.notifyDataSetChanged();
    }

    private void init() {
        nickNameText = (TextView) findViewById(R.id.user_nickname);
        trueNameText = (TextView) findViewById(R.id.user_truename);
        identificationText = (TextView) findViewById(R.id.user_identification);
        phoneText = (TextView) findViewById(R.id.user_phone);
        businessContainer = (LinearLayout) findViewById(R.id.business_container);
        mListView = (NoScrollListView) findViewById(R.id.listview);
        commitBtn = (Button) findViewById(R.id.commit_btn);
        // The activity itself is the listener, and onEvent handles R.id.commit_btn.
        commitBtn.setOnClickListener(this);
    }

    @Override
    public boolean onEvent(int id) {
        // Returns true only for the commit button, so any other id is reported as unhandled.
        boolean result = true;
        switch (id) {
            case R.id.commit_btn:
                // A submission needs user info holding at least one business; otherwise the tap
                // does nothing and shows no message. Shop names are taken in adapter order from
                // each item's shopsName.
                if (mApp.mUserInfo != null && mApp.mUserInfo.businesses != null && mApp.mUserInfo.businesses.size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        list.add(mAdapter.getItem(i).shopsName);
                    }
                    commitData(servicePhone, list, trueName, identification, idCardUrlFront, idCardUrlBack);
                }
                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns without
     * checking the rest. For example, an empty mobile shows only the phone prompt. A request is
     * queued only when every check passes.
     */
    void commitData(final String mobile, final List<String> shops, final String name, final String idNumber, final String IDCardUrlFront, final String IDCardUrlBack) {
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入您的电话");
            return;
        }
        if (shops.size() == 0) {
            showToast("请输入您所属的夜店");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToast("请输入您的名字");
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            showToast("请输入您的身份证号");
            return;
        }
        if (TextUtils.isEmpty(IDCardUrlFront)) {
            showToast("请上传您的身份证照片");
            return;
        }
        if (TextUtils.isEmpty(IDCardUrlBack)) {
            showToast("请上传您的身份证照片");
            return;
        }
        // Each name is followed by a comma, so ["A", "B"] builds "A,B,", and the substring strips
        // the last comma to give "A,B". The size check above guarantees at least one name, so the
        // string is never empty and the substring end is never negative.
        String stringShop = "";
        for (String shopName : shops) {
            stringShop = stringShop + shopName + ",";
        }
        final String shop = stringShop.substring(0, stringShop.length() - 1);
        // The runner builds and sends the request, and its return value comes back to
        // onNetFinished as task 984. Any exception is printed and leaves obj null.
        addTask(984, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                Object obj = null;
                try {
                    WebServiceController controller = (WebServiceController) mApp
                            .getWebServiceController("demo");
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("mentorShopName", shop);
                    // Both ID card URLs share one field, front first, separated by a semicolon.
                    params.put("identityUrl", IDCardUrlFront + ";" + IDCardUrlBack);
                    params.put("realName", name);
                    params.put("mobile", mobile);
                    params.put("identityId", idNumber);
                    obj = controller.commit("SubmitMentor",
                            params, true,
                            null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return obj;
            }
        });
    }

    @Override
    public void onNetFinished(int taskId, int subId, ResponseResult result) {
        super.onNetFinished(taskId, subId, result);
        switch (taskId) {
            case 984:
                // On success the local verifyStatus becomes 0 and a second request is queued. The
                // dialog and leaving the screen wait for that second result.
                if (result.code == 0) {
                    mApp.mUserInfo.verifyStatus = 0;
                    // 111 is passed to addTask as the sub-id, and "bc_auth" is sent as the name
                    // parameter.
                    subsidyRules(111, "bc_auth");
                } else {
                    showToast(result.msg);
                }
                break;
            case 993:
                if (result.code == 0) {
                    AllowanceRelation allowanceRelation = (AllowanceRelation) result.mContent;
                    // Status 0 shows the server's desc text, and any other status shows a fixed
                    // thank-you text. Either dialog leads to the same confirm action. If task 993
                    // fails, only a toast appears and the screen stays open.
                    if (allowanceRelation.status == 0) {
                        remindDialog(allowanceRelation.desc);
                    } else {
                        remindDialog("申请已提交，谢谢！");
                    }
                } else {
                    showToast(result.msg);
                }
                break;
            default:
                break;
        }
    }

    private void remindDialog(String msg) {
        // Only the dialog_ok button acts. It opens the pending-audit screen, sets RESULT_OK so the
        // caller learns the submission went through, and finishes this activity.
        new ReminderDialog(this, msg, "确认", "", false, new ReminderDialog.OnReminderClickListener() {
            @Override
            public void onReminderClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_ok:
                        startActivity(MentorApplyPendingAuditActivity.getIntent(MentorApplyMessageActivity.this));
                        setResult(RESULT_OK);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    private void subsidyRules(final int index, final String rules) {
        // Queued as task 993, with index passed as the sub-id, so its result reaches the 993
        // branch of onNetFinished.
        addTask(993, index, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                Object obj = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("name", rules);
                    params.put("wallte_key", "wallte_vallue");
                    obj = mApp.getWebServiceController("demo")
                            .commit("subsidyRules",
                                    params, false,
                                    null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return obj;
            }
        });
    }
}
