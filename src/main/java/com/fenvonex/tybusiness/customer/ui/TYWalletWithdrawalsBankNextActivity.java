/*
 * Runs a bank-card withdrawal. The caller passes the balance and limits through getIntent, and
 * this screen shows a limits hint. The user enters an amount and a card number, and picks a bank
 * through TYWalletBackedBankActivity. commit checks everything and then opens WithdrawalsPopu for
 * a 6-character password, which starts a withDraw request on a background task. onNetFinished
 * hands the new balance back to the caller through setResult. A wallet token is requested when
 * none is cached, and the reply is stored for later requests.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.CheckBankNumberUtil;
import com.fenvonex.tybusiness.customer.utils.EditUtil;
import com.fenvonex.tybusiness.customer.utils.RMBUtils;
import com.fenvonex.tybusiness.customer.utils.WalletTokenUtil;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.fenvonex.tybusiness.customer.wigdet.WithdrawalsPopu;
import com.bravobex.studio.util.Encrypt;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

import org.codehaus.jackson.JsonNode;

public class TYWalletWithdrawalsBankNextActivity extends GDActivity implements TextWatcher {

    /**
     * Task id of the withdrawal request, matched in onNetFinished.
     */
    private static final int NET_REQ_WITHDRAWALS = 1;
    private static final int BANKNAME = 1;
    private EditText bankCardEdit, commitMoney;
    private TextView withdrawalsHintText;
    private Button commitBtn;
    /**
     * commit sets amount to the requested sum scaled by 100 as a whole-number string. The password
     * callback reads it back, and commit compares it directly with total.
     */
    private String total, trueName,amount , payType;
    private TextView userNameText;
    private TextView bankNameText;
    private LinearLayout bankNameContainer;
    private TextView walletMoney;
    private TextView zFBName;
    private String bankId;
    private String minWithdrawable;

    /**
     * Limits passed in through getIntent. maxWithDraw and minWithDraw are multiplied by 100 before
     * they are compared with amount, and withDrawTotal appears in the hint as a daily count.
     */
    private int maxWithDraw,minWithDraw,withDrawTotal,withDrawToday;
    /**
     * Each argument is stored under its own name, and initView reads the same keys back, with 0
     * for any missing int extra.
     */
    public static Intent getIntent(Context context, String total , String trueName, int maxWithDraw,
    		int minWithDraw, int withDrawTotal, int withDrawToday, String payType , String minWithdrawable){
        Intent intent = new Intent(context, TYWalletWithdrawalsBankNextActivity.class);
        intent.putExtra("total",total);
        intent.putExtra("trueName",trueName);
        intent.putExtra("maxWithDraw",maxWithDraw);
        intent.putExtra("minWithDraw",minWithDraw);
        intent.putExtra("withDrawTotal",withDrawTotal);
        intent.putExtra("withDrawToday",withDrawToday);
        intent.putExtra("payType",payType);
        intent.putExtra("minWithdrawable", minWithdrawable);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_withdraw_next);
        setTitle("提现");
        initView();
        setListener();
        // The token is fetched only when none is cached; withdrawables later builds its request
        // token from it.
        if (TextUtils.isEmpty(mApp.mUserInfo.walletToken)){
            getWalletToken(NET_REQ_WITHDRAWALS);
        }
    }

    private void initView() {
        total =  getIntent().getStringExtra("total");
        trueName = getIntent().getStringExtra("trueName");
        maxWithDraw = getIntent().getIntExtra("maxWithDraw", 0);
        minWithDraw = getIntent().getIntExtra("minWithDraw", 0);
        withDrawTotal = getIntent().getIntExtra("withDrawTotal", 0);
        withDrawToday = getIntent().getIntExtra("withDrawToday", 0);
        payType = getIntent().getStringExtra("payType");
        minWithdrawable = getIntent().getStringExtra("minWithdrawable");
        walletMoney = (TextView) findViewById(R.id.wallet_money);
        commitMoney = (EditText) findViewById(R.id.commit_money);
        withdrawalsHintText = (TextView) findViewById(R.id.withdrawals_hint);
        walletMoney.setText(RMBUtils.FtoYStr(minWithdrawable + "", 2));
        // For example, minWithDraw 10, maxWithDraw 5000 and withDrawTotal 3 give a note that
        // withdrawals must lie between 10~5000 yuan, limited to 3 per day.
        StringBuffer buffer = new StringBuffer();
        buffer.append("温馨提示：提现金额在");
        buffer.append(String.valueOf(minWithDraw)).append("~");
        buffer.append(String.valueOf(maxWithDraw));
        buffer.append("元之间，每日限提");
        buffer.append(String.valueOf(withDrawTotal));
        buffer.append("笔。");
        withdrawalsHintText.setText(buffer.toString());

        userNameText = (EditText) findViewById(R.id.user_name);
        bankCardEdit = (EditText) findViewById(R.id.bank_card_edit);
        bankNameText = (TextView) findViewById(R.id.bank_name);
        bankNameContainer = (LinearLayout) findViewById(R.id.bank_name_container);
        commitBtn = (Button) findViewById(R.id.wallet_commit_btn);


        // The button stays disabled until afterTextChanged finds enough card characters (see
        // judgePass).
        commitBtn.setEnabled(false);
        userNameText.setText(trueName);
        commitBtn.setOnClickListener(this);
        bankNameContainer.setOnClickListener(this);

    }

    private void setListener(){
        bankCardEdit.addTextChangedListener(this);
    }

    /**
     * Only length is checked here: 16 or more characters enable commit, and 15 or fewer, empty
     * included, disable it. commit runs the Luhn check itself.
     */
    private void judgePass(String pass) {
        if (!TextUtils.isEmpty(pass) && pass.length() > 15) {
            commitBtn.setEnabled(true);
        } else {
            commitBtn.setEnabled(false);
        }
    }

    /**
     * commit opens the password pad on its own once every check passes. The bank row opens the
     * bank list with request code BANKNAME, which onActivityResult answers.
     */
    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            case R.id.wallet_commit_btn:
                if (commit()) {
                }
                break;
            case R.id.bank_name_container:
                startActivityForResult(TYWalletBackedBankActivity.getIntent(this), BANKNAME);
                break;
        }
        return true;
    }


    /**
     * Checks run in a fixed order and stop at the first failure with a message: empty or
     * unparseable amount, amount above total, amount outside the min/max range, failed Luhn check,
     * then no bank chosen. trueName is re-read from the name field, so the displayed name is the
     * one submitted.
     */
    private boolean commit() {
        boolean isCommit = false;
        EditUtil.hideMethod(this,bankCardEdit);
        trueName = userNameText.getText().toString().trim();

        String comMoney = commitMoney.getText().toString().trim();
        if (TextUtils.isEmpty(comMoney) ){
            showToast("请输入提现金额");

        } else {
            try {
                // Rounding keeps floating-point error out of the string: 0.29 × 100 gives
                // 28.999999999999996, which Math.round turns into 29.
                amount = Math.round(Double.parseDouble(comMoney) * 100) + "";
            } catch (NumberFormatException e) {
                showToast("请输入提现金额");
                return isCommit;
            }

            if (Double.parseDouble(amount)>Double.parseDouble(total)){
            	showToast("提现金额不得大于可提金额！");
            } else if (Double.parseDouble(amount) > maxWithDraw * 100.0
                    || (Double.parseDouble(amount) < minWithDraw * 100.0)) {
            	reminderWithdrawalsDalog("可提现金额为"+ String.valueOf((double)minWithDraw ) +"~"+ String.valueOf((double) maxWithDraw)+"元");
            }else{
            	
            	// luhmCheck answers with the string "true" on success. Any other string it returns
            	// is shown to the user as the reason.
            	String isTrue = CheckBankNumberUtil.luhmCheck(bankCardEdit.getText().toString().trim());
                if (!"true".equals(isTrue)) {
                    showToast(isTrue );
                } else {
                    // The check needs both a bank id and a visible bank name, and both come only
                    // from the bank picker result.
                    if (!TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(bankNameText.getText().toString().trim())) {
                        showKeyBoard();
                        isCommit = true;
                    } else {
                        showToast("请选择开户行");
                    }
                }
            }
        }
        return isCommit;
    }
    /**
     * A cancelled pick or null data leaves any earlier bank choice in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK)
        {
            switch (requestCode) {
                case BANKNAME:
                    if (data != null) {  //银行名称
                        bankId = data.getStringExtra("bankId");
                        bankNameText.setText(data.getStringExtra("bankName"));
                    }
                    break;
            }
        }
    }

    /**
     * Only a 6-character entry sends the request. The card number is read again at that moment,
     * while amount, bankId and trueName come from the last commit.
     */
    public void showKeyBoard(){
        WithdrawalsPopu popNum = WithdrawalsPopu.getInstance(
                this, new WithdrawalsPopu.OnWithdrawalsClickListener() {
            @Override
            public void onWithdrawalsClick(String passWord) {
                if (!TextUtils.isEmpty(passWord) && passWord.length()==6){
                    withdrawables(passWord, bankCardEdit.getText().toString().trim(),bankId,amount,trueName );
                }
            }
        });
        popNum.setData();
        popNum.show();
    }
    /**
     * If building or sending the request throws, the exception is printed and the runner returns
     * null.
     */
    private void withdrawables(final String passWord,final String cardId,final String bankCode,final String amount,final String realName) {
        addTask(NET_REQ_WITHDRAWALS, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult res) {
            	Object objet = null;
                try {
                	HashMap<String, String> params = new HashMap<String, String>();
                    params.put("cardId", cardId);
                    params.put("bankCode", bankCode);
                    params.put("amount", amount);
                    params.put("realName", realName);
                    params.put("p3_accno", mApp.mUserInfo.accno);
                    // The password is sent as its MD5 hash, not in plain form.
                    params.put("password", Encrypt.md5(passWord));
                    params.put("payType", payType);
                    // WalletTokenUtil builds this value from the user code and the cached wallet
                    // token.
                    params.put("token", WalletTokenUtil.getToken(mApp.mUserInfo.userCode, mApp.mUserInfo.walletToken));
                    params.put("wallte_key", "wallte_vallue");
                    WebServiceController con = (WebServiceController)mApp.getWebServiceController("demo");
                    // The parser returns the JSON node unchanged, so onNetFinished can cast
                    // mContent to JsonNode.
                    objet = con.commit("withDraw", params, false, new IDataParser() {
                        @Override
                        public Object parse(String hashCode, JsonNode node) {
                            return node;
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return objet;
            }
        });
    }

    @Override
    public void onNetFinished(int taskId, int requestCode, ResponseResult resp) {
        switch (taskId){
            case NET_REQ_WITHDRAWALS:{
                if (resp.code == 0) {
                    showToast("提现申请成功,您的提现将于1~3日到帐");
                    JsonNode json = (JsonNode) resp.mContent;
                    String residual_amount = json.path("balance").asText();
                    String withdrawable = json.path("withdrawable").asText();
                    Intent intent = new Intent();
                    intent.putExtra("residual_amount",residual_amount);
                    intent.putExtra("withdrawable",withdrawable);
                    setResult(RESULT_OK,intent);
                    finish();
                }else if (resp.code == 9){
                    showTokenErrorDialog(this, resp.msg);
                }else {
                    showToast(resp.msg);
                }
            }
            break;
            // A successful reply under task id 994 carries a token that replaces the cached wallet
            // token read by later withdrawal requests.
            case 994:{
                if (resp.code == 0) {
                    JsonNode node = (JsonNode) resp.mContent;
                    String token = node.path("token").asText();
                    mApp.mUserInfo.walletToken = token ;
                }
            }
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            String pass = editable.toString().trim();
            judgePass(pass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-button dialog with the given hint; commit uses it for the amount-range message.
     */
    private void reminderWithdrawalsDalog(String hint) {
        new ReminderDialog(TYWalletWithdrawalsBankNextActivity.this, hint, "确定", "",
                true, null).show();
    }
}
