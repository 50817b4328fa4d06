/*
 * Collects a withdrawal amount and a payout account, checks them against limits passed in by the
 * caller, then sends a "withDraw" request. getIntent packs the limits as extras, and initView
 * reads them back. The commit button is enabled only while both fields are non-empty. Tapping it
 * checks the account format, the amount range and the available amount, then opens a six-digit
 * password pad. The password is MD5-hashed and sent with the wallet token. On success, the new
 * balance and withdrawable amount go back to the caller as the result; back presses ask for
 * confirmation first.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.EditUtil;
import com.fenvonex.tybusiness.customer.utils.WalletTokenUtil;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.fenvonex.tybusiness.customer.wigdet.WithdrawalsPopu;
import com.bravobex.studio.util.Encrypt;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.codehaus.jackson.JsonNode;

public class WalletWithdrawalsAlipayActivity extends GDActivity {
    /**
     * Task id shared by addTask in withdrawables and the first case of onNetFinished.
     */
    private static final int NET_REQ_WITHDRAWALS = 1;
    private TextView walletMoney;
    private EditText commitMoney, zFBNum;
    private TextView zFBName;
    private Button commitBtn;
    private TextView withdrawalsHintText;
    /**
     * The four limits are whole yuan, matching the "元" in the hint text.
     */
    private int maxWithDraw;
    private int minWithDraw;
    private int withDrawTotal;
    private int withDrawToday;
    private String payType;
    private String total;
    private String trueName;
    /**
     * Despite its name, this is shown as the wallet money and caps the requested amount in
     * onEvent.
     */
    private String minWithdrawable;
    private DecimalFormat df;

    /**
     * Extra keys here must match those read in initView; int limits left unset there fall back to
     * 0.
     */
    public static Intent getIntent(Context con, String total, String trueName, int maxWithDraw, int minWithDraw,
                                   int withDrawTotal, int withDrawToday, String payType, String minWithdrawable) {
        Intent intent = new Intent(con, WalletWithdrawalsAlipayActivity.class);
        intent.putExtra("total", total);
        intent.putExtra("trueName", trueName);
        intent.putExtra("maxWithDraw", maxWithDraw);
        intent.putExtra("minWithDraw", minWithDraw);
        intent.putExtra("withDrawTotal", withDrawTotal);
        intent.putExtra("withDrawToday", withDrawToday);
        intent.putExtra("payType", payType);
        intent.putExtra("minWithdrawable", minWithdrawable);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_wallet_withdrawals);
        setTitle("提现");
        initView();
        setListener();

        // Requests a wallet token only when user info exists and has none yet, since withdrawables
        // builds its token from it.
        if (mApp.mUserInfo != null && TextUtils.isEmpty(mApp.mUserInfo.walletToken)) {
            getWalletToken(NET_REQ_WITHDRAWALS);
        }
    }

    private void initView() {
        total = getIntent().getStringExtra("total");
        trueName = getIntent().getStringExtra("trueName");
        maxWithDraw = getIntent().getIntExtra("maxWithDraw", 0);
        // With no limits passed, min and max are both 0, so any amount above 0 fails the range
        // check.
        minWithDraw = getIntent().getIntExtra("minWithDraw", 0);
        withDrawTotal = getIntent().getIntExtra("withDrawTotal", 0);
        withDrawToday = getIntent().getIntExtra("withDrawToday", 0);
        payType = getIntent().getStringExtra("payType");
        minWithdrawable = getIntent().getStringExtra("minWithdrawable");
        walletMoney = (TextView) findViewById(R.id.wallet_money);
        commitMoney = (EditText) findViewById(R.id.commit_money);
        zFBNum = (EditText) findViewById(R.id.zfb_num);
        // Prefills the account saved by the last commit tap.
        zFBNum.setText(Config.getInstance().getzFBNum());
        zFBName = ((TextView) findViewById(R.id.zfb_name));
        withdrawalsHintText = (TextView) findViewById(R.id.withdrawals_hint);
        commitBtn = (Button) findViewById(R.id.wallet_commit_message);
        commitBtn.setOnClickListener(this);
        // Starts disabled; judgePass turns it on once both fields hold text.
        commitBtn.setEnabled(false);

        walletMoney.setText(minWithdrawable + "元");
        zFBName.setText(trueName);

        // For example, min 10, max 5000 and total 3 give "温馨提示：提现金额在10~5000元之间，每日限提3笔。".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("温馨提示：提现金额在");
        stringBuffer.append(String.valueOf(minWithDraw)).append("~");
        stringBuffer.append(String.valueOf(maxWithDraw));
        stringBuffer.append("元之间，每日限提");
        stringBuffer.append(String.valueOf(withDrawTotal));
        stringBuffer.append("笔。");
        withdrawalsHintText.setText(stringBuffer.toString());
    }

    private void setListener() {
        commitMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                judgePass();
            }
        });
        zFBNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                judgePass();
            }
        });

    }

    private void judgePass() {
        // Both fields are trimmed, so whitespace-only input still counts as empty.
        if (!(TextUtils.isEmpty(commitMoney.getText().toString().trim())) && !(TextUtils.isEmpty(zFBNum.getText().toString().trim()))) {
            commitBtn.setEnabled(true);
        } else {
            commitBtn.setEnabled(false);
        }
    }

    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            case R.id.wallet_commit_message:
                EditUtil.hideMethod(this, commitMoney);
                // The account is saved before validation, so a rejected entry is still prefilled
                // next time.
                Config.getInstance().setzFBNum(zFBNum.getText().toString().trim());
                if (EditUtil.isMobileNO(zFBNum.getText().toString().trim()) || EditUtil.isEmail(zFBNum.getText().toString().trim())) {
                    try {
                        // Bounds are inclusive: with min 10 and max 5000, 9.5 is rejected while 10
                        // and 5000 pass.
                        if ((Double.parseDouble(commitMoney.getText().toString().trim()) > this.maxWithDraw) || (Double.parseDouble(commitMoney.getText().toString().trim()) < this.minWithDraw)) {
                            reminderWithdrawalsDalog("可提现金额为" + String.valueOf((double) this.minWithDraw) + "~" + String.valueOf((double) this.maxWithDraw) + "元");
                        } else if (Double.parseDouble(commitMoney.getText().toString().trim()) > Double.parseDouble(minWithdrawable)) {
                            reminderWithdrawalsDalog("可提现金额不足");
                        } else {
                            showKeyBoard();
                        }
                    } catch (NumberFormatException e) {
                        reminderWithdrawalsDalog("可提现金额为" + String.valueOf((double) this.minWithDraw) + "~" + String.valueOf((double) this.maxWithDraw) + "元");
                    }
                } else {
                    showToast("请输入正确的支付宝账号");
                }
                break;
        }
        // Reports every id as handled, including ones the switch ignores.
        return true;
    }

    public void showKeyBoard() {
        WithdrawalsPopu numInput = WithdrawalsPopu.getInstance(this, new WithdrawalsPopu.OnWithdrawalsClickListener() {
            @Override
            public void onWithdrawalsClick(String pw) {
                // Only a six-character entry sends the request; anything else is dropped without
                // feedback.
                if (!TextUtils.isEmpty(pw) && pw.length() == 6) {
                    withdrawables(pw);
                }
            }
        });
        numInput.setData();
        numInput.show();
    }


    /**
     * The request runs as a network task; any exception is printed and null is returned as the
     * result object.
     */
    private void withdrawables(final String password) {
        addTask(NET_REQ_WITHDRAWALS, this.mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult lastNetData) {
                Object obj = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("payUserName", "");
                    params.put("bankName", "");
                    params.put("cardId", zFBNum.getText().toString().trim());
                    params.put("amount", commitMoney.getText().toString().trim());
                    params.put("comments", "");
                    // Only the MD5 hash of the password goes into the request.
                    params.put("password", Encrypt.md5(password));
                    params.put("payType", payType);
                    params.put("token", WalletTokenUtil.getToken(mApp.mUserInfo.userCode, mApp.mUserInfo.walletToken));
                    params.put("wallte_key", "wallte_vallue");

                    WebServiceController webCtrl = (WebServiceController) mApp.getWebServiceController("demo");
                    // The parser hands back the raw JsonNode so onNetFinished can read balance and
                    // withdrawable from mContent.
                    obj = webCtrl.commit("withDraw", params, false, new IDataParser() {
                        @Override
                        public Object parse(String strHashCode, JsonNode jsonObject) {
                            return jsonObject;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return obj;
            }
        });
    }

    @Override
    public void onNetFinished(int taskId, int reqId, ResponseResult data) {
        switch (taskId) {
            case NET_REQ_WITHDRAWALS: {
                // Code 0 is success, 9 opens the token error dialog, and any other code shows the
                // server message.
                if (data.code == 0) {
                    showToast("提现申请成功");

                    JsonNode json = (JsonNode) data.mContent;
                    String residualAmount = json.path("balance").asText(); //余额（提现后）
                    String withdrawable = json.path("withdrawable").asText(); //可提现（提现后）
                    Intent intent = new Intent();
                    // The caller reads these two keys from the result Intent to refresh its
                    // amounts.
                    intent.putExtra("residual_amount", residualAmount);     //余额(提现后)
                    intent.putExtra("withdrawable", withdrawable);      //可提现(提现后)
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (data.code == 9) {
                    showTokenErrorDialog(this, data.msg);
                } else {
                    showToast(data.msg);
                }
                break;
            }
            // Stores a returned token on the user info; a non-zero code leaves the old token in
            // place silently.
            case 994: {
                if (data.code == 0) {
                    JsonNode node = (JsonNode) data.mContent;
                    String token = node.path("token").asText();
                    mApp.mUserInfo.walletToken = token;
                }
            }
            break;
        }
    }

    @Override
    protected void onBackAction() {
        // Action-bar back goes through the same confirmation as the hardware key.
        reminderDalog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandler = false;
        // 如果是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            isHandler = true;
            reminderDalog();
        } else {
            isHandler = super.onKeyDown(keyCode, event);
        }
        return isHandler;
    }

    private void reminderDalog() {
        ReminderDialog dialog = new ReminderDialog(this, "是否放弃提现操作？", "确定", "取消", true, new ReminderDialog.OnReminderClickListener() {

            @Override
            public void onReminderClick(View v) {
                // Only the confirm button finishes; any other view, or null, keeps the form open.
                if (null != v) {
                    switch (v.getId()) {
                        case R.id.dialog_ok:
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        dialog.show();
    }

    private void reminderWithdrawalsDalog(String message) {
        // Uses a single confirm label, an empty second label and no listener, so closing it leaves
        // the form as it was.
        ReminderDialog dialog = new ReminderDialog(this, message, "确定", "", true, null);
        dialog.show();
    }

}
