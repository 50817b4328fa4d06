/*
 * Shows the wallet balance screen: total, frozen and withdrawable amounts, plus entry rows for
 * recharge, withdrawal, account details, settings and help. On start it either fetches a wallet
 * token or goes straight to wallet(), which runs network task 993; onNetFinished stores the parsed
 * BanlaceInfo and fills the three labels. That stored BanlaceInfo is the shared state: the
 * recharge broadcast receiver, the withdrawal click handler and onActivityResult all read or
 * adjust it in place. They do not fetch again. Amount strings are parsed as long and turned into
 * display text with RMBUtils.FtoYValue at two decimals.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.BanlaceInfo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.RMBUtils;
import com.fenvonex.tybusiness.customer.utils.WalletTokenUtil;
import com.fenvonex.tybusiness.customer.wigdet.ActionSheet;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;

public class TYWalletBalanceActivity extends GDActivity {

    /**
     * Request code for launching a withdrawal screen; onActivityResult only reacts to results
     * carrying this code.
     */
    private final static int WITHDRAWALS = 1;
    private TextView balanceText;
    /**
     * Null until the first successful task 993 reply; every reader checks for null or sits in a
     * try block before dereferencing it.
     */
    private BanlaceInfo banlaceInfo;
    private TextView tvForzen;
    private TextView tvWithDrawable;



    /**
     * Listens for "refresh_wallet_recharge" and adds the broadcast amount to the frozen part only,
     * leaving withdrawable unchanged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // A missing "amount" extra yields 0, so such a broadcast just redraws the current
                // figures.
                int amount = intent.getIntExtra("amount", 0);
                if("refresh_wallet_recharge".equals(action)){
                    if (TYWalletBalanceActivity.this.banlaceInfo != null ){
                        // Example: forzen "300", withdrawable "700", amount 200 gives forzen 500
                        // and a total of 1200 passed to FtoYValue; the new forzen is written back
                        // so later updates build on it.
                        long forzen = Long.parseLong(banlaceInfo.banlace.forzen) + amount;
                        long withDrawable = Long.parseLong(banlaceInfo.banlace.withdrawable);
                        banlaceInfo.banlace.forzen = String.valueOf(forzen);
                        balanceText.setText(RMBUtils.FtoYValue(String.valueOf(forzen + withDrawable), 2));
                        tvWithDrawable.setText("¥ " + RMBUtils.FtoYValue(String.valueOf(withDrawable), 2));
                        tvForzen.setText("¥ " + RMBUtils.FtoYValue(String.valueOf(forzen), 2));
                    } else {
                        // With no balance loaded yet, the recharge amount is shown as both the
                        // total and the frozen part, and withdrawable shows zero.
                        balanceText.setText(RMBUtils.FtoYValue("" + amount , 2));
                        tvWithDrawable.setText("¥ 0.00");
                        tvForzen.setText("¥ " + RMBUtils.FtoYValue("" + amount , 2));
                    }
                }
            }catch (Exception e){
            // A non-numeric stored amount throws NumberFormatException here, and the labels keep
            // their previous text.
            e.printStackTrace();
            }
    }
};


    // 启动我的钱包
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, TYWalletBalanceActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_wallet);

        setTitle("钱包");
        if (this.mApp.mUserInfo != null && this.mApp.mUserInfo.verifyStatus == 1){
        }
        // Views must be bound before the balance request or receiver can write to them, so
        // initView runs first.
        initView();
        // Without user info no request is sent and the labels keep their layout defaults.
        if (mApp.mUserInfo != null){
            if (TextUtils.isEmpty(mApp.mUserInfo.walletToken)){
                getWalletToken(1);
            } else {
                wallet();
            }
        }

        IntentFilter readFilter = new IntentFilter("refresh_wallet_recharge");
        // Registered in onCreate and unregistered in onDestroy, so updates arrive only while this
        // activity exists.
        registerReceiver(receiver, readFilter);
    }


    /**
     * Binds the three amount labels and sets the activity as click listener on five rows whose ids
     * match the cases handled in onEvent.
     */
    private void initView(){

        balanceText = (TextView) findViewById(R.id.balance_text);
        tvForzen = (TextView) findViewById(R.id.tv_forzen);
        tvWithDrawable = (TextView) findViewById(R.id.tv_with_drawable);

        /** 我要提现 **/
        LinearLayout commitMoneyLayout = (LinearLayout) findViewById(R.id.commit_money);
        commitMoneyLayout.setOnClickListener(this);
        /** 账户明细 **/
        LinearLayout walletDetailLayout = (LinearLayout) findViewById(R.id.wallet_detail);
        walletDetailLayout.setOnClickListener(this);
        /** 钱包设置 **/
            LinearLayout walletSettingLayout = (LinearLayout) findViewById(R.id.wallet_setting);
            walletSettingLayout.setOnClickListener(this);

        /** 常见问题 **/
        LinearLayout walletProblemLayout = (LinearLayout) findViewById(R.id.wallet_problem);
        walletProblemLayout.setOnClickListener(this);
        /** 我要充值**/
            LinearLayout walletRechargeLayout = (LinearLayout) findViewById(R.id.wallet_recharge);
            walletRechargeLayout.setOnClickListener(this);

    }




    // 点击事件的处理
    @Override
    public synchronized boolean onEvent(int buttonId) {
        // Branches that return true skip super.onEvent; branches that break fall through to it.
        switch (buttonId) {
            case R.string.wallet:
                startActivity(QuickCollectionCreateActivity.getIntent(this));
                break;
            case R.id.wallet_recharge:
                // Help and recharge pages are built by appending a path to the R.string.web_url
                // base address.
                startActivity(TYWebViewNewActivity.getIntent(this,
                        getApplicationContext().getResources().getString(
                                R.string.web_url) + "/app/recharge.html","充值",false));
                break;
            case R.id.commit_money:

                // Without a loaded balance the withdraw tap is ignored.
                if (this.banlaceInfo == null || this.banlaceInfo.banlace == null){
                    return  true;
                }
                // Only status 0 allows withdrawing; any other status shows the frozen-account
                // toast.
                if (this.banlaceInfo.banlace.status == 0){
                    double withdrawal = 0;
                    try {
                        long forzen = Long.parseLong(banlaceInfo.banlace.forzen);
                        long withDrawable = Long.parseLong(banlaceInfo.banlace.withdrawable);
                        withdrawal = withDrawable;
                        // The long is widened to double, so any withdrawable value of 0 or less
                        // counts as nothing to withdraw.
                        if (withdrawal <= 1.0/1000){
                            showToast("无可提现金额");
                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        this.showToast("金额异常");
                        return true;
                    }

                    // 如果提现已经超过当日的提现限额
                    if (this.banlaceInfo.withDrawToday >= this.banlaceInfo.withDrawTotal){
                        this.showToast("每日提现"+this.banlaceInfo.withDrawTotal+"笔，您已经操作过了");
                        break;
                    }

                    // 银行卡提现
                    startActivityForResult(TYWalletWithdrawalsBankNextActivity
                                    .getIntent(TYWalletBalanceActivity.this, ""
                                            + banlaceInfo.banlace.withdrawable, banlaceInfo.trueName, banlaceInfo.maxWithDraw, banlaceInfo.minWithDraw, banlaceInfo.withDrawTotal, banlaceInfo.withDrawToday,"bank",banlaceInfo.banlace.minWithdrawable),
                            WITHDRAWALS);
                } else {
                    this.showToast("您的账户已被冻结，不能进行交易，如有问题请联系客服400-000-0000");
                    return  true;
                }

                break;
            case R.id.wallet_detail:
                // Account details open only when confirmLogin passes for this button id.
                if (this.confirmLogin(buttonId)){
                    startActivity(TYWalletListActivity.getIntent(this));
                }
                break;
            case R.id.wallet_problem:
                startActivity(TYWebViewNewActivity.getIntent(this,
                        getApplicationContext().getResources().getString(
                                R.string.web_url) + "/app/help/faqlist_wallet.html","常见问题",false));
                break;
            case R.id.wallet_setting:
                startActivity(WalletSettingActivity.getIntent(this));
                break;

            default:
                break;
        }
        return super.onEvent(buttonId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed withdrawals leave the displayed balance untouched.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case WITHDRAWALS:
                {
                    // The withdrawal screen returns the new total as "residual_amount" and the new
                    // withdrawable part; frozen is derived as their difference.
                    String money = data.getStringExtra("residual_amount");
                    String withdrawable = data.getStringExtra("withdrawable");
                    if (!TextUtils.isEmpty(money)){
                        try {
                            // These fields are assigned before parsing, so a later parse failure
                            // leaves them updated while the labels keep the old text.
                            banlaceInfo.banlace.withdrawable = withdrawable;
                            // Counting the withdrawal here lets the next daily-limit check in
                            // onEvent see it without refetching.
                            banlaceInfo.withDrawToday = banlaceInfo.withDrawToday + 1;
                            long residual_amount = Long.parseLong(money);
                            balanceText.setText(RMBUtils.FtoYValue(String.valueOf(residual_amount), 2));
                            long withDrawable = Long.parseLong(withdrawable);
                            tvWithDrawable.setText("¥ " + RMBUtils.FtoYValue(String.valueOf(withDrawable), 2));
                            // Example: residual 1000 and withdrawable 400 shows frozen as 600.
                            tvForzen.setText("¥ " + RMBUtils.FtoYValue(String.valueOf(residual_amount - withDrawable), 2));
                        }catch (Exception e){

                        }
                    }

                }
                    break;
            }
        }
    }


    @Override
    public void onNetFinished(int taskId, int subTaskId, ResponseResult result) {
        switch (taskId){
            // Task 994 carries a token reply; the token is stored on the shared user info and the
            // balance request is sent with it.
            case 994:
                if (result.code == 0){
                    JsonNode jn = (JsonNode) result.mContent;
                    String walletToken = jn.path("token").asText();
                    this.mApp.mUserInfo.walletToken = walletToken;
                    this.wallet();
                }
                break;
            case 993:
                try {
                    if (result.code == 0){
                        // Kept for the receiver, onEvent and onActivityResult, which adjust it
                        // locally instead of refetching.
                        banlaceInfo = (BanlaceInfo) result.mContent;
                        long forzen = Long.parseLong(banlaceInfo.banlace.forzen);
                        long withDrawable = Long.parseLong(banlaceInfo.banlace.withdrawable);
                        balanceText.setText(""+RMBUtils.FtoYValue(String.valueOf(forzen + withDrawable), 2));
                        tvWithDrawable.setText("¥ " + RMBUtils.FtoYValue(String.valueOf(withDrawable), 2));
                        tvForzen.setText("¥ " + RMBUtils.FtoYValue(String.valueOf(forzen), 2));
                    }else if (result.code == 9) {
                        this.showTokenErrorDialog(this, result.msg);
                    } else {
                        balanceText.setText("0.00");
                        tvWithDrawable.setText("¥ 0.00");
                        tvForzen.setText("¥ 0.00");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Queues task 993 to request the "balance" service; the runner's return value arrives in
     * onNetFinished as result.mContent.
     */
    public void wallet(){
        this.addTask(993, this.mNetworkManager.new NetRequireRunner(){
            @Override
            public Object onNetRequire(ResponseResult arg0) {
                Object response = null;
                try{
                    HashMap<String, String> sendParams = new HashMap<String, String>();
                        // The request token is derived by WalletTokenUtil from the user code and
                        // the stored wallet token.
                        sendParams.put("token",WalletTokenUtil.getToken(TYWalletBalanceActivity.this.mApp.mUserInfo.userCode, TYWalletBalanceActivity.this.mApp.mUserInfo.walletToken));
                        sendParams.put("wallte_key", "wallte_vallue");
                    response = ((WebServiceController) TYWalletBalanceActivity.this.mApp.getWebServiceController("demo")).commit("balance",sendParams, false ,new IDataParser(){
                        @Override
                        public Object parse(String anObject, JsonNode jsonElement) {
                           // The parser builds a BanlaceInfo from the JSON reply so onNetFinished
                           // can cast mContent directly.
                           BanlaceInfo banlaceInfo = new BanlaceInfo();
                            banlaceInfo.assign(jsonElement);
                            return banlaceInfo;
                        }
                    });
                } catch(Exception e) {
                    // On any failure the runner returns null as the response.
                    e.printStackTrace();
                }
                return response;
            }
        });
    }

    /**
     * Offers a choice of withdrawal target; positions 1 and 2 open the Alipay or bank screen with
     * the same balance figures and request code, and position 3 closes the sheet; banlaceInfo must
     * already be loaded.
     */
    private void seletePayType() {
        ActionSheet sheet = ActionSheet.getInstance(this);
        sheet.setTitle("选择提现方式");
        List<Object> items = new ArrayList<Object>();
        items.add(new Item(1, "提现到支付宝", "", 0));
        items.add(new Item(2, "提现到银行卡", "", 0));
        items.add(new Item(3, "取消", "", 0));
        sheet.setItems(items);
        sheet.setListener(new ActionSheet.IListener() {

            @Override
            public void onItemClicked(int position, String tag) {
                switch (position) {
                    case 1:
                        startActivityForResult(WalletWithdrawalsAlipayActivity
                                        .getIntent(TYWalletBalanceActivity.this, ""
                                                + banlaceInfo.banlace.withdrawable, banlaceInfo.trueName, banlaceInfo.maxWithDraw, banlaceInfo.minWithDraw, banlaceInfo.withDrawTotal, banlaceInfo.withDrawToday,"alipay",banlaceInfo.banlace.minWithdrawable),
                                WITHDRAWALS);
                        break;
                    case 2:
                        startActivityForResult(TYWalletWithdrawalsBankNextActivity
                                        .getIntent(TYWalletBalanceActivity.this, ""
                                                + banlaceInfo.banlace.withdrawable, banlaceInfo.trueName, banlaceInfo.maxWithDraw, banlaceInfo.minWithDraw, banlaceInfo.withDrawTotal, banlaceInfo.withDrawToday,"bank",banlaceInfo.banlace.minWithdrawable),
                                WITHDRAWALS);
                    default:
                        break;
                }

            }
        });
        sheet.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped to
        // keep teardown going.
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
