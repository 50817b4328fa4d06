/*
 * Shows one wallet top-up record. The id from the intent extra is sent in background task 987 to
 * the rechargeDetail service, the parser builds a Rechange from the reply, and onNetFinished
 * stores it and calls init to fill the shared allowance layout. init reveals the top-up sections
 * and shows the paid principal and the bonus separately. It also picks a payment label and icon
 * from the bank name code and prints the payment time. Views are filled only after a successful
 * reply.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Rechange;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.WalletTokenUtil;
import com.evrira.net.IDataParser;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

import org.codehaus.jackson.JsonNode;

/**
 * 钱包充值详情
 */
public class WalletRecharge extends GDActivity {
    private Rechange mWithdrawals;

    public static Intent getIntent(Context context, String app) {
        Intent intent = new Intent(context, WalletRecharge.class);
        // Same extra key as the other detail screens; onCreate reads it back as the record id.
        intent.putExtra("withdrawlas", app);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_wallet_allowance);
        setTitle("充值详情");
        String id = getIntent().getStringExtra("withdrawlas");
        refrashData(id);
    }
    /**
     * 从服务器调取 充值详情数据
     */
    private void refrashData(final String id) {
        this.addTask(987, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult result) {
                Object mrep = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("id", id);
                    // Requires mUserInfo to hold the user's code and wallet token before the task
                    // runs.
                    params.put("token", WalletTokenUtil.getToken(mApp.mUserInfo.userCode, mApp.mUserInfo.walletToken));
                    params.put("wallte_key", "wallte_vallue");
                    mrep = mApp
                            .getWebServiceController("demo").getContent("rechargeDetail", -1, params, false,
                                    new IDataParser() {

                                        @Override
                                        public Object parse(String strHashCode,
                                                JsonNode jsonObject) {
                                        	Rechange mWithdrawals = new Rechange();
                                        	mWithdrawals.assignLight(jsonObject);
                                            return mWithdrawals;
                                        }
                                    });
                } catch (Exception e) {
                    // A failure here is only printed; the task result is then null.
                    e.printStackTrace();
                }
                return mrep;
            }
        });

    }

    @Override
    public void onNetFinished(int taskId, int subId, ResponseResult result) {
        switch (taskId) {
        case 987:
            if (result.code == 0) {
                mWithdrawals = (Rechange) result.mContent;
                init();
            } else {
                // Non-zero codes just show the server message; init is not called, so the top-up
                // sections are not revealed.
                showToast(result.msg);
            }
            break;
        }
    }

    private void init() {
        // Both containers are switched on only after data arrives.
        findViewById(R.id.rechange_continar).setVisibility(View.VISIBLE);
        findViewById(R.id.rechange_time_continar).setVisibility(View.VISIBLE);
        TextView withdrawMoney = (TextView) findViewById(R.id.withdraw_money);
        TextView withdrawNum = (TextView) findViewById(R.id.withdraw_num);
        TextView rechangeP = (TextView) findViewById(R.id.rechange_principal);
        TextView rechangeG = (TextView) findViewById(R.id.rechange_give);
        ImageView rechangeAlipay = (ImageView) findViewById(R.id.withdraw_alipay);
        TextView rechangeAlinum = (TextView) findViewById(R.id.withdraw_pay_alipay);
        TextView rechangeType = (TextView) findViewById(R.id.withdraw_type);
        TextView rechangeTime = (TextView) findViewById(R.id.rechange_time);
        // The headline amount combines cash and allowance, while the two lines below show each
        // part on its own.
        withdrawMoney.setText("¥" + StringUtils
                .walletFormatDecimal(mWithdrawals.cash + mWithdrawals.allowance));
        withdrawNum.setText(mWithdrawals.orderId);
        rechangeP.setText("充值本金： ¥" + StringUtils
                .walletFormatDecimal(mWithdrawals.cash));
        rechangeG.setText("示例平台赠送： ¥" + StringUtils
                .walletFormatDecimal(mWithdrawals.allowance));
        // Only WECHAT, ZFB and YL are mapped; any other bank name, or null, leaves the layout's
        // default icon and label.
        if ("WECHAT".equals(mWithdrawals.bankName)) {
            rechangeAlinum.setText("微信支付");
            rechangeAlipay.setImageResource(R.drawable.weixin_pay_logo);
        } else if ("ZFB".equals(mWithdrawals.bankName)) {
            rechangeAlipay.setImageResource(R.drawable.rechange_ali);
            rechangeAlinum.setText("支付宝支付");
        } else if ("YL".equals(mWithdrawals.bankName)) {
            rechangeAlinum.setText("银联支付");
            rechangeAlipay.setImageResource(R.drawable.yihangka_pay_logo);
        }
        rechangeType.setText("钱包充值");
        // Keeps the first 16 characters of payTime; a shorter string throws
        // StringIndexOutOfBoundsException.
        rechangeTime.setText(mWithdrawals.payTime.substring(0, 16));
    }
}
