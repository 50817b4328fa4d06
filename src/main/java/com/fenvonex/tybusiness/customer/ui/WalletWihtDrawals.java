/*
 * Shows the progress of one balance withdrawal. The record id from the intent extra is sent in
 * background task 987 to the walletWithdrawals service, the reply is parsed into a WalletWithDraw,
 * and onNetFinished stores it and calls init on success. init sets the amount and id and marks the
 * final step as arrived or failed from the status code. It also switches between the Alipay and
 * bank card blocks by payment type and prints the apply time. Every time shown is cut to its first
 * 16 characters.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.WalletWithDraw;
import com.fenvonex.tybusiness.customer.utils.WalletTokenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrira.net.IDataParser;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

import org.codehaus.jackson.JsonNode;

/**
 * 余额提现页面
 * 
 */
public class WalletWihtDrawals extends GDActivity {
    private WalletWithDraw mWithdrawals;

    public static Intent getIntent(Context context, String app) {
        Intent intent = new Intent(context, WalletWihtDrawals.class);
        intent.putExtra("withdrawlas", app);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_wallet_wihtdrawals);
        setTitle("提现");
        String id = getIntent().getStringExtra("withdrawlas");
        refrashData(id);
    }

    private void init() {
    	TextView withdrawType = (TextView) findViewById(R.id.withdraw_type);
    	TextView withdrawMoney = (TextView) findViewById(R.id.withdraw_money);
    	TextView wihtdrawApply = (TextView) findViewById(R.id.withdraw_applytime);
    	TextView wihtdrawApplyIng = (TextView) findViewById(R.id.withdraw_apply_ing);
    	TextView wihtdrawApplyOver = (TextView) findViewById(R.id.withdraw_apply_over);
    	TextView wihtdrawNum = (TextView) findViewById(R.id.withdraw_num);
    	TextView withdrawOver = (TextView) findViewById(R.id.withdraw_over);
    	ImageView withdrawOverIcon = (ImageView) findViewById(R.id.withdraw_over_icon);
    	wihtdrawNum.setText(mWithdrawals.id);
    	withdrawMoney.setText("¥"+StringUtils.walletFormatDecimal(mWithdrawals.amount));
    	// Status 2 marks the last step as done, and 3, 4 and -1 mark it as failed; any other
    	// status leaves the last step at its layout default, and exchangeTime is not read.
    	if (mWithdrawals.status==2) {
			// Recolours the connector view and the final label so the last step looks reached.
			findViewById(R.id.view).setBackgroundColor(Color.parseColor("#e45252"));
			withdrawOver.setTextColor(Color.parseColor("#4A4A4A"));
			withdrawOverIcon.setImageResource(R.drawable.withdraw_over_pre);
			// Only the first 16 characters of exchangeTime are shown; it must be at least that
			// long here or subSequence throws.
			wihtdrawApplyOver.setText(mWithdrawals.exchangeTime.subSequence(0, 16));
    		((TextView) findViewById(R.id.withdraw_over)).setText("提现已到账");
		}else if (mWithdrawals.status==3||mWithdrawals.status==4||mWithdrawals.status==-1) {
			withdrawOver.setTextColor(Color.parseColor("#4A4A4A"));
			withdrawOverIcon.setImageResource(R.drawable.withdraw_fail);
    		((TextView) findViewById(R.id.withdraw_over)).setText("提现失败");
			wihtdrawApplyOver.setText(mWithdrawals.exchangeTime.subSequence(0, 16));
		}
    	// Only the exact string alipay chooses the Alipay block; any other or null payType falls
    	// to the bank card branch.
    	if ("alipay".equals(mWithdrawals.payType)) {
    		withdrawType.setText("提现到支付宝");
    		findViewById(R.id.withdraw_pay_continar).setVisibility(View.GONE);
    		findViewById(R.id.withdraw_alipay_continar).setVisibility(View.VISIBLE);
    		TextView withdrawaliPay = (TextView)findViewById(R.id.withdraw_pay_alipay);
    		ImageView withdrawAlipay = (ImageView) findViewById(R.id.withdraw_alipay);
    		// With an empty card id the Alipay label keeps its layout text.
    		if (!TextUtils.isEmpty(mWithdrawals.cardId)) {
    			withdrawaliPay.setText("支付宝  ("+mWithdrawals.cardId+")");
			}
		}else {
			withdrawType.setText("提现到银行卡");
			findViewById(R.id.withdraw_pay_continar).setVisibility(View.VISIBLE);
			findViewById(R.id.withdraw_alipay_continar).setVisibility(View.GONE);
			TextView withfrawPaytype = (TextView)findViewById(R.id.withdraw_pay);
			ImageView wihtdrawIcon = (ImageView) findViewById(R.id.withdraw_icon);
			// ImageLoader loads the bank icon from mWithdrawals.icon into the view asynchronously.
			ImageLoader.getInstance().displayImage(mWithdrawals.icon, wihtdrawIcon);
			// The bank line needs both the card id and the bank name; if either is empty the whole
			// bank block is hidden again, e.g. card id 1234 with no bank name shows nothing.
			if (!TextUtils.isEmpty(mWithdrawals.cardId)&&!TextUtils.isEmpty(mWithdrawals.bankName)) {
	    			withfrawPaytype.setText(mWithdrawals.bankName+" ( 尾号为"+mWithdrawals.cardId+")");
			}else {
				findViewById(R.id.withdraw_pay_continar).setVisibility(View.GONE);
			}
		}
    	// applyTime fills both the applied and the processing steps; it must also have at least 16
    	// characters.
    	wihtdrawApply.setText(mWithdrawals.applyTime.subSequence(0, 16));
    	wihtdrawApplyIng.setText(mWithdrawals.applyTime.subSequence(0, 16));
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
                    // The token is built from the user's code and wallet token in mUserInfo.
                    params.put("token", WalletTokenUtil.getToken(mApp.mUserInfo.userCode, mApp.mUserInfo.walletToken));
                    params.put("wallte_key", "wallte_vallue");
                    mrep = mApp
                            .getWebServiceController("demo").getContent("walletWithdrawals", -1, params, false,
                                    new IDataParser() {

                                        @Override
                                        public Object parse(String strHashCode, JsonNode jsonObject) {
                                        	WalletWithDraw mWithdrawals = new WalletWithDraw();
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
                    // On failure only the message is shown and init is skipped.
                    showToast(result.msg);
                }
                break;
        }
    }
}
