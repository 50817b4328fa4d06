/*
 * Shows the details of one wallet allowance entry. onCreate takes the entry id from the launching
 * intent and queues network task 987. The task's runner sends the id, a wallet token and a fixed
 * key pair, then parses the reply into an Allowance. onNetFinished stores that object and calls
 * init to fill the views, or shows the server message on failure.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Allowance;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.WalletTokenUtil;
import com.evrira.net.IDataParser;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

import org.codehaus.jackson.JsonNode;

public class WalletAllowance extends GDActivity {

	/**
	 * The extra key "withdrawlas" must match the one onCreate reads; its value is the entry id
	 * sent with the request.
	 */
	public static Intent getIntent(Context context, String withdrawals) {
		Intent intent = new Intent(context, WalletAllowance.class);
		intent.putExtra("withdrawlas", withdrawals);
		return intent;
	}

	private Allowance mWithdrawals;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.vg_wallet_allowance);
		setTitle("提现");
		Intent data = getIntent();
		String withdrawals_id = data.getStringExtra("withdrawlas");
		refrashData(withdrawals_id);
	}

	private void refrashData(final String id) {
		addTask(987, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				Object content = null;
				// Any exception while building or sending the request is only printed, and the
				// runner then returns null as its content.
				try {
					HashMap<String, String> params = new HashMap<>();
					params.put("id", id);
					// The token is derived from the logged-in user's code and wallet token, so
					// mApp.mUserInfo must be set before this screen opens.
					params.put("token", WalletTokenUtil.getToken(mApp.mUserInfo.userCode, mApp.mUserInfo.walletToken));
					params.put("wallte_key", "wallte_vallue");
					content = mApp.getWebServiceController("demo").getContent("walletAllowance", -1L, params, false, new IDataParser() {
						@Override
						public Object parse(String strHashCode, JsonNode jsonObject) {
							Allowance withdrawals = new Allowance();
							// assignLight fills the new Allowance from the JSON node handed to the
							// parser.
							withdrawals.assignLight(jsonObject);
							return withdrawals;
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
				return content;
			}
		});
	}

	@Override
	public void onNetFinished(int taskCode, int requestTag, ResponseResult result) {
		switch (taskCode) {
			case 987:
				if (result.code == 0) {
					// init runs only after a successful reply, because it reads fields of
					// mWithdrawals.
					mWithdrawals = (Allowance) result.mContent;
					init();
				} else {
					showToast(result.msg);
				}
				break;
		}
	}

	private void init() {
		TextView withdrawMoney = (TextView) findViewById(R.id.withdraw_money);
		TextView withdrawNum = (TextView) findViewById(R.id.withdraw_num);
		ImageView rechangeAlipay = (ImageView) findViewById(R.id.withdraw_alipay);
		TextView rechangeAlinum = (TextView) findViewById(R.id.withdraw_pay_alipay);
		TextView rechangeType = (TextView) findViewById(R.id.withdraw_type);
		rechangeAlipay.setImageResource(R.drawable.withdraw_wallet);
		rechangeAlinum.setText(" 雷风旅行红包");

		// The amount goes through walletFormatDecimal and gets a ¥ prefix; the order id is shown
		// as received.
		withdrawMoney.setText("¥" + StringUtils.walletFormatDecimal(mWithdrawals.amount));
		withdrawNum.setText(mWithdrawals.orderId);
		rechangeType.setText("红包收入");
	}
}
