/*
 * Shows the details of a refunded wallet withdrawal. The record id comes from the intent extra set
 * by getIntent, and refrashData queues background task 987, which asks the server for that record;
 * its parser turns the JSON into a WalletWithDraw. onNetFinished stores the record and only then
 * calls init to fill the views, so init never runs without data. It reuses the layout of
 * WalletRecharge and shows the refund section instead of the Alipay one.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.WalletWithDraw;
import com.fenvonex.tybusiness.customer.utils.WalletTokenUtil;
import com.evrira.net.IDataParser;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

import org.codehaus.jackson.JsonNode;

/**
 * 钱包提现退款
 * 
 */
public class WalletMoneyBack extends GDActivity {
    private WalletWithDraw mWithdrawals;

    public static Intent getIntent(Context context, String app) {
        Intent intent = new Intent(context, WalletMoneyBack.class);
        // The extra key must match the one read in onCreate.
        intent.putExtra("withdrawlas", app);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_wallet_allowance);
        setTitle("提现");
        String id = getIntent().getStringExtra("withdrawlas");
        refrashData(id);
    }

    private void init() {
        // The shared layout has both sections; this screen hides the Alipay block and shows the
        // refund block.
        findViewById(R.id.withdraw_alipay_continar).setVisibility(View.GONE);
        findViewById(R.id.withdraw_back_continar).setVisibility(View.VISIBLE);
        TextView type = (TextView) findViewById(R.id.withdraw_type);
        TextView money = (TextView) findViewById(R.id.withdraw_money);
        TextView id = (TextView) findViewById(R.id.withdraw_num);
        type.setText("提现退款");
        money.setText("¥" + StringUtils.walletFormatDecimal(mWithdrawals.amount));
        id.setText(mWithdrawals.id);
    }

    /**
     * 从服务器调取 提现详情数据
     */
    private void refrashData(final String id) {
        this.addTask(987, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult result) {
                Object mrep = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("id", id);
                    // The token param is built from the user's code and stored wallet token, so
                    // mUserInfo must be set before this task runs.
                    params.put("token", WalletTokenUtil.getToken(mApp.mUserInfo.userCode, mApp.mUserInfo.walletToken));
                    params.put("wallte_key", "wallte_vallue");
                    mrep = mApp
                            .getWebServiceController("demo").getContent("walletWithdrawals", -1, params, false,
                                    new IDataParser() {

                                        @Override
                                        public Object parse(String strHashCode, JsonNode jsonObject) {
                                        	WalletWithDraw mWithdrawals = new WalletWithDraw();
                                        	// assignLight fills this new record from the reply
                                        	// node; onNetFinished reads it back from
                                        	// result.mContent.
                                        	mWithdrawals.assignLight(jsonObject);
                                            return mWithdrawals;
                                        }
                                    });
                } catch (Exception e) {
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
                    mWithdrawals = (WalletWithDraw) result.mContent;
                    init();
                } else {
                    // On a non-zero code only the server message is shown, and init is not called.
                    showToast(result.msg);
                }
                break;
        }
    }
}
