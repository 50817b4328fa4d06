/*
 * Binds a third-party sign-in to a phone number. The third-party identity comes from the launching
 * intent, and the user requests a verification code, then submits the phone number and code.
 * Clicks reach onEvent, which routes each one by view id to the code request, the agreement page
 * or the submit path. Replies come back through onNetFinished, keyed by request code. A successful
 * 978 reply stores the user, saves auto-login data and starts a group fetch, and the reply keyed
 * 14 then finishes with RESULT_OK. The shared CountDownTimer locks the code button for 60 seconds
 * and is cancelled on failure and in onDestroy.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.easemob.applib.controller.HXSDKHelper;
import com.bravobex.studio.util.Encrypt;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.List;

import org.codehaus.jackson.JsonNode;

public class ThirdPartyLoginActivity extends GDActivity {

	private EditText accounEditText;

	private EditText identifyingCodeEdit;

	private Button identifyingCodeBtn;

	private Button loginBtn;

	private TextView registerAgreement;

	private String thirdtype;

	private String userId;

	private String userName;

	private String userLogo;

	private String userSex;

	/**
	 * Packs the third-party identity into extras under the same keys that onCreate reads back; a
	 * key changed in one place and not the other leaves that field null.
	 */
	public static Intent getIntent(Context aContext, String type,
								   String UserId, String username, String userlogo, String usersex) {

		Intent intent;
		intent = new Intent(aContext, ThirdPartyLoginActivity.class);
		intent.putExtra("thirdtype", type);
		intent.putExtra("userId", UserId);
		intent.putExtra("userName", username);
		intent.putExtra("userLogo", userlogo);
		intent.putExtra("userSex", usersex);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.activity_third_party_login);

		getGDActionBar().setTitle("绑定手机号");

		Intent data = getIntent();
		thirdtype = data.getStringExtra("thirdtype");
		userId = data.getStringExtra("userId");
		userName = data.getStringExtra("userName");
		userLogo = data.getStringExtra("userLogo");
		userSex = data.getStringExtra("userSex");
		accounEditText = (EditText) findViewById(R.id.user_account_number_edit);
		identifyingCodeEdit = (EditText) findViewById(R.id.identifying_code_edit);

		identifyingCodeBtn = (Button) findViewById(R.id.identifying_code_btn);
		// The activity itself is the listener, and the click arrives in onEvent under this view's
		// id.
		identifyingCodeBtn.setOnClickListener(this);
		// Puts the button into its enabled state with the idle label before any countdown runs.
		resetGetVerifyButton();

		loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);

		registerAgreement = (TextView) findViewById(R.id.register_agreement);
		registerAgreement.setOnClickListener(this);

	}

	@Override
	public boolean onEvent(int eventCode) {
		switch (eventCode) {

			case R.id.identifying_code_btn:
				onVerifyAction();
				break;

			case R.id.register_agreement:
				startActivity(TYWebViewNewActivity.getIntent(
						ThirdPartyLoginActivity.this,
						"file:///android_asset/protocol.html", "雷风旅行用户协议", false));

				break;

			case R.id.login_btn:

				saveThirdPartyInfo();
				break;

			default:
				// Returning false reports that this event code was not handled here.
				return false;
		}
		return true;
	}

	protected void saveThirdPartyInfo() {

		// Both fields are checked after trimming, so input made only of spaces counts as empty and
		// shows a prompt instead of sending a request.
		if (TextUtils.isEmpty(accounEditText.getText().toString().trim())){

			showToast("请输入手机号");

		} else if (TextUtils.isEmpty(identifyingCodeEdit.getText().toString().trim())){

			showToast("请输入验证码");

		} else {

			saveThirdPartyInfo(1, userId, thirdtype, accounEditText.getText().toString().trim(), userName, userLogo, userSex, "false",identifyingCodeEdit.getText().toString().trim());
		}

	}

	@Override
	public void onNetFinished(int netRequestCode, int taskCode, ResponseResult resResult) {

		switch (netRequestCode) {
			case 978:

				if (resResult.code == 0) {

					Config.getInstance().updateUserInfo();

					// Any content that is not a Contact clears the current user, so a success
					// reply without a user leaves no one logged in.
					if (resResult.mContent instanceof Contact) {

						mApp.mUserInfo = (Contact) resResult.mContent;

						if (mApp.mUserInfo != null) {

							// A missing logo gets a default picked by sex: 0 gives the boy image
							// and any other value gives the girl image.
							if (TextUtils.isEmpty(mApp.mUserInfo.logoUrl)) {

								if (mApp.mUserInfo.sex == 0){

									mApp.mUserInfo.logoUrl = "/userlogo/default_boy2.png";
								}else {

									mApp.mUserInfo.logoUrl = "/userlogo/default_girl2.png";
								}

							}
							Config.getInstance().setAutoLogin(true,
									mApp.mUserInfo.userCode,
									mApp.mUserInfo.passWord);

							//第三方类型
							Config.getInstance().setThirdPartyLoginType(thirdtype);

							// The chat login name is the MD5 of the user code, paired with the
							// same password saved for auto-login.
							String name = Encrypt.md5(mApp.mUserInfo.userCode);
							mApp.mUserInfo.mSNSLogined = HXSDKHelper.getInstance().login(name, mApp.mUserInfo.passWord);


								// The group request runs from 0 to Integer.MAX_VALUE, which sets
								// no practical upper bound on the number of groups.
								getGroups("1",0,Integer.MAX_VALUE);


						}
					} else {
						mApp.mUserInfo = null;

					}

				} else {
					showToast(resResult.msg);
				}
				break;

			case 977:
				if (resResult.code == 0) {
					showToast("已发送验证码到您手机");
					JsonNode node = (JsonNode) resResult.mContent;
					node.path("verify")
							.asText();
				} else {
					showToast(resResult.msg);
					// On failure the countdown stops at once, so the user can ask again without
					// waiting out the 60 seconds.
					timer.cancel();
					resetGetVerifyButton();
				}
				break;

			case 14:
				if (resResult.code == 0) {

					// Only a successful group reply closes the screen; a failed one leaves it open
					// with nothing shown.
					mApp.mUserInfo.groups = (List) resResult.mContent;
					onBackAction(RESULT_OK);
				}

				break;
		}

	}


	private void onVerifyAction() {
		if (TextUtils.isEmpty(accounEditText.getText().toString().trim())){

			showToast("请输入手机号");

		} else {

			// The timer starts before the number check, and the else branch undoes that by
			// cancelling and resetting when the number is rejected.
			timer.start();

			if (TYAccountInfoActivity.isCellphone(accounEditText.getText().toString().trim())) {
				getVerifyCode(1, accounEditText.getText().toString().trim());
			} else {
				showToast("请输入正确的手机号码");
				timer.cancel();
				resetGetVerifyButton();
			}
		}
	}

	/**
	 * Counts 60 seconds in 1-second ticks. Each tick keeps the button disabled and shows the whole
	 * seconds left, for example 59400 ms / 1000 = 59.
	 */
	CountDownTimer timer = new CountDownTimer(60 * 1000, 1 * 1000) {
		public void onTick(long millisUntilFinished) {
			identifyingCodeBtn.setEnabled(false);
			identifyingCodeBtn.setTextColor(getResources().getColor(R.color.navigation_tabbar_color));
			identifyingCodeBtn.setText(String.valueOf(millisUntilFinished / 1000));
		}

		public void onFinish() {
			resetGetVerifyButton();
		}
	};

	public void resetGetVerifyButton() {
		identifyingCodeBtn.setEnabled(true);
		identifyingCodeBtn.setTextColor(getResources().getColor(R.color.navigation_normal_color));
		identifyingCodeBtn.setText("验证");
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops pending ticks from touching the button after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

}
