/*
 * Handles the first step of wallet password recovery: the user enters a phone number and an SMS
 * verify code, and the server checks them before the next step opens. Text watchers on both fields
 * call judgePass, which enables the next button only for an 11-character phone and a non-empty
 * code. The verify button requests a code for a valid cellphone and, on success, starts a
 * 60-second countdown that locks the button. When the next-step activity returns RESULT_OK, this
 * activity passes RESULT_OK back and closes.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

public class WalletFindPwdActivity extends GDActivity {
	private static final int NET_REQ_COMMIT = 1;
	private static final int NET_REQ_GET_VERIFY_CODE = 2;
	private Button verityBtn, commit;
	/**
	 * Set by the verify-code parser from the response's verify field.
	 */
	private String mVerifyCode;
	private EditText phone, verity;
	
	/**
	 * Request code for the next-step activity, checked in onActivityResult. Its value matches
	 * NET_REQ_COMMIT, but the two are read in different callbacks.
	 */
	private static final int WITHDRAWALS = 1;

	public static Intent getIntent(Context context) {
		return new Intent(context, WalletFindPwdActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.vg_wallet_find_psd);
		setTitle("找回钱包密码");
		initView();
		setListener();
	}

	private void initView() {
		phone = (EditText) findViewById(R.id.wallet_setting_phone);
		verity = (EditText) findViewById(R.id.wallet_setting_vertical);
		verityBtn = (Button) findViewById(R.id.wallet_setting_btn);
		verityBtn.setOnClickListener(this);
		commit = (Button) findViewById(R.id.wallet_next_btn);
		commit.setEnabled(false);
	}

	private void setListener() {
		commit.setOnClickListener(this);
		// Both watchers re-check the fields after each edit, keeping the next button's state
		// current as the user types.
		phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				judgePass();
			}
		});

		verity.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				judgePass();
			}
		});
	}

	/**
	 * Needs exactly 11 trimmed characters in the phone field, so a 10- or 12-character entry keeps
	 * the button disabled.
	 */
	private void judgePass() {
		if (!TextUtils.isEmpty(verity.getText().toString().trim())
				&& phone.getText().toString().trim().length() == 11) {
			commit.setEnabled(true);
		} else {
			commit.setEnabled(false);
		}

	}

	/**
	 * Counts down 60 seconds in 1-second ticks, showing whole seconds: a tick at 30000 ms reads
	 * 30.
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			verityBtn.setTextColor(Color.parseColor("#FFFFFF"));
			verityBtn.setText(millisUntilFinished / 1000 + "秒后重发");
			// Removing the listener stops new code requests during the countdown, until
			// resetGetVerifyButton restores it.
			verityBtn.setOnClickListener(null);
		}

		@Override
		public void onFinish() {
			resetGetVerifyButton();
		}
	};

	@Override
	public synchronized boolean onEvent(int id) {
		switch (id) {
		case R.id.wallet_setting_btn:
			onVerifyAction();
			break;

		case R.id.wallet_next_btn:
			commitVerify();
			break;
		}
		// After the handled ids, control passes to the superclass handler, whose result is
		// returned.
		return super.onEvent(id);
	}

	private void onVerifyAction() {
		// The untrimmed text is validated by TYAccountInfoActivity.isCellphone. On failure a toast
		// shows, the timer is cancelled and no request is queued.
		final String ucode = phone.getText().toString();
		if (TYAccountInfoActivity.isCellphone(ucode)) {
			addTask(NET_REQ_GET_VERIFY_CODE,
					mNetworkManager.new NetRequireRunner() {

						@Override
						public Object onNetRequire(ResponseResult taskData) {
							Object result = null;
							try {
								WebServiceController controller = (WebServiceController) RoadApp
										.getApplication()
										.getWebServiceController("demo");
								result = controller
										.requestVerifyCode(3, ucode, true, true,
												new IDataParser() {

													@Override
													public Object parse(
															String strHashCode,
															JsonNode jsonObject) {
														// Stores the server's verify field, then returns a
														// fixed code-0 result, which starts the timer in
														// onNetFinished.
														mVerifyCode = jsonObject
																.path("verify")
																.asText();
														ResponseResult response = new ResponseResult(
																0,
																"已发送验证码到您手机,请注意查收");
														return response;
													}
												});
							} catch (Exception e) {
								e.printStackTrace();
							}
							return result;
						}
					});
		} else {
			showToast("请输入正确的手机号");
			timer.cancel();
		}

	}

	public void resetGetVerifyButton() {
		verityBtn.setEnabled(true);
		verityBtn.setTextColor(Color.parseColor("#FFFFFF"));
		verityBtn.setText("获取验证码");
		verityBtn.setOnClickListener(this);
	}

	private void commitVerify() {
		final String walletSettingPhone = phone.getText().toString();
		final String edtWalletVertify = verity.getText().toString();
		// Rejects anything shorter than 11 characters. Longer input passes here, though judgePass
		// keeps the button disabled for it.
		if (walletSettingPhone.length() == 0
				|| walletSettingPhone.length() < 11) {
			showToast("请输入正确的手机号");
			return;
		}
		if (edtWalletVertify.length() == 0) {
			showToast("请填写验证码");
			return;
		}

		addTask(NET_REQ_COMMIT, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult taskData) {
				Object result = null;
				try {
					Map<String, String> parma = new HashMap<String, String>();
					// Phone and code are sent untrimmed, as typed.
					parma.put("userName", walletSettingPhone);
					parma.put("verifyCode", edtWalletVertify);

					parma.put("wallte_key", "wallte_vallue");
					result = ((WebServiceController) mApp
							.getWebServiceController("demo")).commit(
									"walletFindPswVerify", parma, false,
									null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
		});

	}

	@Override
	public void onNetFinished(int taskId, int subId, ResponseResult taskData) {
		switch (taskId) {
		case NET_REQ_COMMIT:// 验证验证码
			if (taskData.code == 0) {
				// Started with WITHDRAWALS so the next step's result returns here. The countdown
				// is stopped and the button reset, so it is usable if the user comes back.
				startActivityForResult(WalletFindPwdNextActivity.getIntent(this),
						WITHDRAWALS);
				timer.cancel();
				resetGetVerifyButton();
			} else {
				showToast(taskData.msg);

			}
			break;

		case NET_REQ_GET_VERIFY_CODE:// 获取验证码
			if (taskData.code == 0) {
				timer.start();
				showToast("已发送验证码到您手机");
			} else {
				showToast(taskData.msg);
				timer.cancel();
				resetGetVerifyButton();
			}
			break;

		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored and this activity stays open.
		if (resultCode ==RESULT_OK) {
			switch (requestCode) {
			case WITHDRAWALS:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it cannot touch views after destruction.
		timer.cancel();
		super.onDestroy();
	}

}
