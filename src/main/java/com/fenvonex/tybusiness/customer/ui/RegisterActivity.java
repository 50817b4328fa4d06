/*
 * Collects a phone number, an SMS verification code and a password entered twice, then sends a
 * registration request, logs in with the new account and opens the success screen. Clicks arrive
 * in onClick, which only lets registration proceed when the agreement box is checked. Each network
 * call is queued with addTask under one of three task ids, and the single onNetFinished callback
 * dispatches on that id. A verification-code request the server accepts starts the 60-second
 * countdown that blocks resending, while a refused one resets the button. A successful
 * registration writes auto-login credentials to Config and chains the login task, and the login
 * result opens the success screen whether or not the login worked.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.bravobex.studio.util.Encrypt;
import com.bravobex.studio.util.StringUtil;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import org.codehaus.jackson.JsonNode;

public class RegisterActivity extends GDActivity implements View.OnClickListener {
	private Button registerButton;
	private EditText register_name;
	private EditText register_verify;
	private EditText register_password;
	private EditText register_password_confirm;
	private EditText register_invite;
	private Button register_get_verify;
	private CheckBox ib_agreement;
	
	/**
	 * Task ids passed to addTask; onNetFinished switches on the same values, so they must stay
	 * distinct within this activity.
	 */
	private static final int NET_REQ_GET_VERIFY_CODE = 1;
	private static final int NET_REQ_REGISTER = 2;
	private static final int NET_REQ_AUTO_LOGIN = 3;
	
	/**
	 * Request code checked in onActivityResult; a non-cancelled return under it finishes this
	 * screen with RESULT_OK.
	 */
	private static final int ACTIVITY_REGISTER_NEXT = 4;

	private TextView tv_register_agreement;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.vg_register);
		getGDActionBar().setTitle("账户注册");
		registerButton = (Button) findViewById(R.id.registerButton);
		registerButton.setOnClickListener(this);
		register_get_verify = (Button) findViewById(R.id.register_get_verify);
		register_get_verify.setOnClickListener(this);
		tv_register_agreement = (TextView) findViewById(R.id.tv_register_agreement);
		tv_register_agreement.setOnClickListener(this);
		register_name = (EditText) findViewById(R.id.register_name);
		register_verify = (EditText) findViewById(R.id.register_verify);
		register_password = (EditText) findViewById(R.id.register_password);
		register_password_confirm = (EditText) findViewById(R.id.register_password_confirm);
		register_invite = (EditText) findViewById(R.id.register_invite);
		ib_agreement = (CheckBox) findViewById(R.id.ib_agreement);
		ib_agreement.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.registerButton:
			if (ib_agreement.isChecked()) {
				onRegisterAction();
			}else {
				showToast("请查阅云帆商家用户协议");
			}
			
			break;
		case R.id.register_get_verify:
			onVerifyAction();
			break;
		case R.id.tv_register_agreement:
			// Loads the agreement page bundled in the app assets into the web view activity.
			startActivity(TYWebViewNewActivity.getIntent(RegisterActivity.this, "file:///android_asset/protocol.html", "云帆商家用户协议",false));
			break;
		}
	}

	/**
	 * Runs for 60000 ms in 1000 ms steps. It is started only from onNetFinished after a code
	 * request succeeds, and it is cancelled on an invalid number, a failed request or destroy.
	 */
	CountDownTimer timer = new CountDownTimer(60000,1000){

		@Override
		public void onTick(long millisUntilFinished) {
			register_get_verify.setTextColor(Color.rgb(218, 216, 216));
			// Integer division truncates, so 59400 ms left displays 59.
			register_get_verify.setText("("+millisUntilFinished/1000+")秒后可重发");
			// Removing the listener ignores taps during the countdown; resetGetVerifyButton must
			// reattach it.
			register_get_verify.setOnClickListener(null);

		}

		@Override
		public void onFinish() {
			resetGetVerifyButton();
		}
	};

	private void onVerifyAction() {
		// The phone number is read from the name field, and only a value that
		// TYAccountInfoActivity.isCellphone accepts is sent.
		final String ucode = register_name.getText().toString();
		if(TYAccountInfoActivity.isCellphone(ucode)){
			addTask(NET_REQ_GET_VERIFY_CODE, mNetworkManager.new NetRequireRunner() {
				@Override
				public Object onNetRequire(ResponseResult result) {
					try {
						WebServiceController controller = (WebServiceController) RoadApp.getApplication().getWebServiceController("demo");
						// The parser ignores the JSON body and always yields a code 0 result, so
						// any parsed reply counts as sent. Exceptions are printed and become a
						// null return.
						return controller.requestVerifyCode(2, ucode, true, true, new IDataParser(){
							public Object parse(String strHashCode, JsonNode jsonObject) {
								ResponseResult result = new ResponseResult(0, "已发送验证码到您手机,请注意查收");
								return result;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}
			});
		}else{
			showToast("请输入正确的手机号");
			// Stops a running countdown when the number entered is not valid.
			timer.cancel();
		}
		
	}
	
	private void onRegisterAction() {
		final String ucode = register_name.getText().toString();
		final String verify = register_verify.getText().toString();
		final String pwd = register_password.getText().toString();
		String comfirm = register_password_confirm.getText().toString();
		register_invite.getText().toString();
		//注册
		if (!StringUtil.isMobile(ucode)) {
			showToast("请输入正确的手机号");
			return;
		}
		else if (StringUtil.isNull(verify)) {
			showToast("请输入验证码");
			return;
		}
		else if (StringUtil.isNull(pwd)) {
			showToast("请输入密码");
			return;
		}
		else if (pwd.length() < 6 || pwd.length() > 16) {
			showToast("请输入6-16位密码");
			return;
		}
		else if (!pwd.equals(comfirm)) {
			showToast("两次输入的密码不一致");
			return;
		}
		
		addTask(NET_REQ_REGISTER, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				try {
					WebServiceController controller = (WebServiceController) RoadApp.getApplication().getWebServiceController("demo");
					// Sends the number, the raw password and the code, with the fixed arguments 1
					// and null.
					return controller.registerUser(ucode, pwd, verify, 1, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored for every request code.
		if (resultCode == RESULT_CANCELED) return;
		switch (requestCode) {
		case ACTIVITY_REGISTER_NEXT:
			// Passes success back to the caller before closing.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the countdown so no tick touches the views after the activity is destroyed.
		timer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Restores the state that onTick changed, including the click listener it removed, so codes
	 * can be requested again.
	 */
	public void resetGetVerifyButton() {
		register_get_verify.setEnabled(true);
		register_get_verify.setTextColor(Color.rgb(255, 128, 0));
		register_get_verify.setText("获取验证码");
		register_get_verify.setOnClickListener(this);
	}

	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onNetFinished(int taskId, int subId, ResponseResult result) {
		super.onNetFinished(taskId, subId, result);
		switch (taskId) {
		case NET_REQ_GET_VERIFY_CODE:
			if(result.code == 0){
				// The countdown starts only after the server accepts the request. A failure shows
				// the server message and unlocks the button right away.
				timer.start();
				showToast("已发送验证码到您手机");
			}else{
				showToast(result.msg);
				timer.cancel();
				resetGetVerifyButton();
			}
			break;
		
		case NET_REQ_REGISTER:
			if(result.code == 0){
				// Reads the fields again at callback time rather than using the values captured
				// when the request was sent.
				final String ucode = register_name.getText().toString();
				final String pwd = register_password.getText().toString();
				// Stores the user name and the MD5 of the password. The login task reads both back
				// from Config, so it logs in with the stored hash.
				Config.getInstance().setAutoLogin(true, ucode, Encrypt.md5(pwd));
				addTask(NET_REQ_AUTO_LOGIN, mNetworkManager.new NetRequireRunner() {
					@Override
					public Object onNetRequire(ResponseResult result) {
						try {
							String username = Config.getInstance().getUserName();
							String password = Config.getInstance().getPassword();
							return ((WebServiceController) mApp.getWebServiceController("demo")).login(username, password, true, 0, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}
				});
			}else{
				showToast(result.msg);
			}
			break;
		case NET_REQ_AUTO_LOGIN:
			// Only a code 0 that carries a Contact counts as logged in. Otherwise the cached user
			// is cleared and the server message shown.
			if (result.code == 0 && result.mContent instanceof Contact) {
				mApp.mUserInfo = (Contact)result.mContent;
			} else {
				mApp.mUserInfo = null;
				showToast(result.msg);
			}
			// Both branches open the success screen and close this activity.
			Intent intent = new Intent(this,RegisterSuccessActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
