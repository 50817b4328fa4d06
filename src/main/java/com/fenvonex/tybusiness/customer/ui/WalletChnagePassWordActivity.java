/*
 * Runs a screen where the signed-in user changes a six-digit wallet payment password by typing on
 * an in-app keypad instead of the system keyboard. Taps on the three password fields go through
 * onEvent, which binds the keypad to the tapped field. Each keypad callback edits that field and
 * then rechecks whether saving is allowed. Saving validates the fields, then queues a network task
 * carrying hashed old and new passwords plus a wallet token, and onNetFinished handles each reply
 * by its task id. A separate verify-code request starts a 60-second countdown on its button once
 * the server reports success.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.WalletTokenUtil;
import com.fenvonex.tybusiness.customer.wigdet.WalletKeyBoardView;
import com.bravobex.studio.util.Encrypt;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

import org.codehaus.jackson.JsonNode;

public class WalletChnagePassWordActivity extends GDActivity implements
		WalletKeyBoardView.OnWalletKeyBoardListener {

	/**
	 * Task ids passed to addTask and matched again in onNetFinished to tell the replies apart.
	 */
	private static final int NET_REQ_GET_VERIFY_CODE = 1;

	private static final int NET_REQ_SECRETE_SAVE = 2;

	private TextView walletOldPasswordEdit;

	private TextView walletPasswordEdit;

	private TextView walletPasswordRepeatEdit;

	private Button walletSaveMessageBtn;

	private Button walletVetVerifyBtn;

	private LinearLayout contentContainer;

	private WalletKeyBoardView keyBoardView;
	
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, WalletChnagePassWordActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.vg_wallet_change_password);
		setTitle("修改支付密码");
		initView();
		// A token is fetched only when none is cached; the reply handled under task id 994 stores
		// it in the shared user info.
		if (TextUtils.isEmpty(mApp.mUserInfo.walletToken)) {
			// getToken else do nothing
			getWalletToken(1);
		}
	}

	private void initView() {
		walletOldPasswordEdit = (TextView) findViewById(R.id.wallet_old_password);
		walletOldPasswordEdit.setOnClickListener(this);
		walletPasswordEdit = (TextView) findViewById(R.id.wallet_password);
		walletPasswordEdit.setOnClickListener(this);
		walletPasswordRepeatEdit = (TextView) findViewById(R.id.wallet_password_repeat);
		walletPasswordRepeatEdit.setOnClickListener(this);
		walletSaveMessageBtn = (Button) findViewById(R.id.wallet_save_message);
		walletSaveMessageBtn.setOnClickListener(this);
		// Save stays disabled until judgePass finds text in all three fields.
		walletSaveMessageBtn.setEnabled(false);
		walletVetVerifyBtn = (Button) findViewById(R.id.wallet_get_verify);
		walletVetVerifyBtn.setOnClickListener(this);
		contentContainer = (LinearLayout) findViewById(R.id.content_container);
		contentContainer.setOnClickListener(this);
		keyBoardView = (WalletKeyBoardView)findViewById(R.id.wallet_KeyBoard_View);
		keyBoardView.setOnWalletKeyBoardListener(this);

	}
	
   /**
    * Enables save when every trimmed field holds at least one character; the six-character minimum
    * and the match check are left to commit.
    */
   private void judgePass() {
		String old = walletOldPasswordEdit.getText().toString().trim();
		String walletPas = walletPasswordEdit.getText().toString()
				.trim();
		String walletPasRepeat = walletPasswordRepeatEdit.getText()
				.toString().trim();
		if (old.length() > 0 && walletPas.length() > 0
				&& walletPasRepeat.length() > 0) {
			walletSaveMessageBtn.setEnabled(true);
		} else {
			walletSaveMessageBtn.setEnabled(false);
		}
	}

	/**
	 * Counts down 60 seconds in one-second ticks; a tick at 59000 ms left shows "(59)秒后可重发",
	 * because the integer division floors. Each tick removes the click listener so no new request
	 * can be sent, and onFinish restores it through resetGetVerifyButton.
	 */
	CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			walletVetVerifyBtn.setTextColor(Color.rgb(218, 216, 216));
			walletVetVerifyBtn.setText("(" + millisUntilFinished / 1000
					+ ")秒后可重发");
			walletVetVerifyBtn.setOnClickListener(null);
		}

		@Override
		public void onFinish() {
			resetGetVerifyButton();
		}
	};

	@Override
	public synchronized boolean onEvent(int id) {
		switch (id) {
		// Tapping the background closes the keypad.
		case R.id.content_container: {
			hideCustomKeyBoard();
			break;
		}
		case R.id.wallet_old_password: {
			showCustomKeyBoard(walletOldPasswordEdit);
			break;
		}
		case R.id.wallet_password: {
			showCustomKeyBoard(walletPasswordEdit);
			break;
		}
		case R.id.wallet_password_repeat: {
			showCustomKeyBoard(walletPasswordRepeatEdit);
			break;
		}
		case R.id.wallet_get_verify:
			onVerifyAction();
			break;

		// The keypad is closed before validation so any toast or result is not hidden behind it.
		case R.id.wallet_save_message: {
			hideCustomKeyBoard();
			commit();
			break;
		}
		}
		return true;
	}

	/**
	 * The keypad is rebound to the field on every call, so later keys go to the newly tapped
	 * field. The slide-in only plays when the keypad is GONE, so switching fields while it is open
	 * just retargets it. fillAfter keeps the last animation frame in place.
	 */
	private void showCustomKeyBoard(TextView textView) {
		keyBoardView.setData(textView);
		if(keyBoardView.getVisibility() == View.GONE){
			keyBoardView.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.actionsheet_in);
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
			keyBoardView.startAnimation(animation);
		}
	}

	/**
	 * Does nothing if the keypad is already hidden; GONE is set only in onAnimationEnd so the
	 * slide-out can finish before the view disappears.
	 */
	private void hideCustomKeyBoard() {
		if(keyBoardView.getVisibility() == View.VISIBLE){
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.actionsheet_out);
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					keyBoardView.setVisibility(View.GONE);
				}
			});
			keyBoardView.startAnimation(animation);
		}
	}

	@Override
	public void onItemDeleteClicked(TextView editText) {
		switch(editText.getId()){
		case R.id.wallet_old_password:
			String oldPass = walletOldPasswordEdit.getText().toString().trim();
			if(!TextUtils.isEmpty(oldPass)){
				oldPass = oldPass.substring(0, oldPass.length()-1);
				walletOldPasswordEdit.setText(oldPass);
			}
			break;
		case R.id.wallet_password:
			String newPass = walletPasswordEdit.getText().toString().trim();
			if(!TextUtils.isEmpty(newPass)){
				newPass = newPass.substring(0, newPass.length()-1);
				walletPasswordEdit.setText(newPass);
			}
			break;
		case R.id.wallet_password_repeat:
			String rNewPass = walletPasswordRepeatEdit.getText().toString().trim();
			if(!TextUtils.isEmpty(rNewPass)){
				rNewPass = rNewPass.substring(0, rNewPass.length()-1);
				walletPasswordRepeatEdit.setText(rNewPass);
			}
			break;
		}
		judgePass();
	}

	@Override
	public void onItemImputClicked(TextView editText, String string) {
		StringBuffer b = new StringBuffer();
		switch(editText.getId()){
		case R.id.wallet_old_password:
			b.append(walletOldPasswordEdit.getText().toString().trim());
			b.append(string);
			walletOldPasswordEdit.setText(b.toString().trim());
			break;
		case R.id.wallet_password:
			b.append(walletPasswordEdit.getText().toString().trim());
			b.append(string);
			walletPasswordEdit.setText(b.toString().trim());
			break;
		case R.id.wallet_password_repeat:
			b.append(walletPasswordRepeatEdit.getText().toString().trim());
			b.append(string);
			walletPasswordRepeatEdit.setText(b.toString().trim());
			break;
		}
		judgePass();
	}

	private void commit() {
		// Checks run in order and the first failure shows its toast and stops. Fewer than six
		// characters, such as "12345", counts as missing.
		if (TextUtils.isEmpty(walletOldPasswordEdit.getText().toString().trim())
				|| walletOldPasswordEdit.getText().toString().trim().length() < 6) {
			showToast("请输入原密码");
			return;
		}
		if (TextUtils.isEmpty(walletPasswordEdit.getText().toString().trim())
				|| walletPasswordEdit.getText().toString().trim().length() < 6) {
			showToast("请输入六位数钱包密码");
			return;
		}
		if (TextUtils.isEmpty(walletPasswordRepeatEdit.getText().toString()
				.trim())
				|| walletPasswordRepeatEdit.getText().toString().trim()
						.length() < 6) {
			showToast("请输入六位数钱包密码");
			return;
		}

		// The two new entries must match exactly after trimming.
		if (!walletPasswordEdit.getText().toString().trim()
				.equals(walletPasswordRepeatEdit.getText().toString().trim())) {
			showToast("两次密码不一致，请重新输入");
			return;
		}

		// Whatever onNetRequire returns is reported back under NET_REQ_SECRETE_SAVE.
		addTask(NET_REQ_SECRETE_SAVE, mNetworkManager.new NetRequireRunner() {
			public Object onNetRequire(ResponseResult arg0) {
				WebServiceController config;
				Object result = null;
				try {
					// Both passwords are sent through Encrypt.md5, never as typed.
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("password", Encrypt.md5(walletPasswordEdit.getText()
							.toString().trim()));
					params.put("oldPwd", Encrypt.md5(walletOldPasswordEdit.getText()
							.toString().trim()));
					// The token is built from the user code and the cached wallet token fetched at
					// startup.
					params.put("token", WalletTokenUtil.getToken(
							mApp.mUserInfo.userCode,
							mApp.mUserInfo.walletToken));
					params.put("wallte_key", "wallte_vallue");

					config = (WebServiceController) mApp
							.getWebServiceController("demo");
					result = config.commit("passwordChange", params, false,
							null);
					return result;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		});
	}
	
	/**
	 * Undoes what onTick changed: enabled state, orange colour, label and click listener.
	 */
	public void resetGetVerifyButton(){
		walletVetVerifyBtn.setEnabled(true);
		walletVetVerifyBtn.setTextColor(Color.rgb(255, 128, 0));
		walletVetVerifyBtn.setText("获取验证码");
		walletVetVerifyBtn.setOnClickListener(this);
	}

	private void onVerifyAction() {
		addTask(NET_REQ_GET_VERIFY_CODE,
				mNetworkManager.new NetRequireRunner() {
					@Override
					public Object onNetRequire(ResponseResult requireResult) {
						WebServiceController config;
						Object result = null;
						try {
							config = (WebServiceController) RoadApp
									.getApplication().getWebServiceController(
											"demo");
							// Asks for a code to be sent to the user's stored mobile number. The
							// parser reads "verify" but discards it, and returns a fixed code-0
							// result with a notice message.
							result = config.requestVerifyCode(2, mApp.mUserInfo.mobile,
									true, true, new IDataParser() {
										@Override
										public Object parse(String strHashCode,
												JsonNode jsonObject) {
											jsonObject.path("verify").asText();
											ResponseResult result = new ResponseResult(
													0, "已发送验证码到您手机,请注意查收");
											return result;
										}
									});
							return result;
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from touching the button after the screen is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onNetFinished(int taskId, int errorId, ResponseResult result) {
		super.onNetFinished(taskId, errorId, result);
		switch (taskId) {
		case NET_REQ_GET_VERIFY_CODE:
			// Only a code-0 reply starts the countdown. Any other code shows the server message
			// and restores the button at once.
			if (result.code == 0) {
				timer.start();
				showToast("已发送验证码到您手机");
			} else {
				showToast(result.msg);
				timer.cancel();
				resetGetVerifyButton();
			}
			break;
		case NET_REQ_SECRETE_SAVE: {
			if (result.code == 0) {
				showToast("密码修改成功");
				setResult(Activity.RESULT_OK);
				finish();
			} else if (result.code == 9) {
				showTokenErrorDialog(this, result.msg);
			} else if (!TextUtils.isEmpty(result.msg)) {
				showToast("" + result.msg);
			}
			break;
		}

		// 获取钱包 token 的结果
		case 994:
			// On success the returned token replaces the cached one, which commit then reads.
			if (result.code == 0) {
				JsonNode json = (JsonNode) result.mContent;
				String token = json.path("token").asText();
				mApp.mUserInfo.walletToken = token;
			}
			break;
		}
	}

}
