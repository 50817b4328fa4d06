/*
 * Drives the login screen. onCreate finishes any open TYOrderOfReceiveListNewActivity, registers
 * this screen with RoadApp, wires the fields and buttons, and fills the user name from the
 * "mobile" extra or from the saved config. Submitting goes through doActionEnterLaunch, which
 * checks both fields and queues a NET_REQ_LOGIN task. Its reply comes back in onNetFinished, which
 * stores the Contact on mApp, saves the auto-login data, signs in to HXSDKHelper and opens
 * MainActivity. ShareSDK platform callbacks are passed through handler to handleMessage, which
 * shows a toast for each outcome.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.easemob.applib.controller.HXSDKHelper;
import com.bravobex.studio.util.Encrypt;
import com.evrira.base.util.Utility;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends GDActivity implements OnClickListener, PlatformActionListener, Handler.Callback {
	/**
	 * Read and trimmed by doActionEnterLaunch(); any change to its text clears mPasswordEditText.
	 */
	protected EditText mUserNameEditText;

	protected EditText mPasswordEditText;

	/**
	 * Task id given to addTask and matched in onNetFinished to recognise the login reply.
	 */
	private static final int NET_REQ_LOGIN = 2;

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; ACTIVITY_RESIGTER is
	 * used by onEvent, while the tv_register click uses plain startActivity.
	 */
	private static final int ACTIVITY_RESIGTER = 10;

	private static final int ACTIVITY_FIND_PWD = 11;

	private static final int ACTIVITY_THIRD_LOGIN = 12;

	private TextView tv_register;

	protected TextView missPwd;

	/**
	 * Phone number from the launching intent's "mobile" extra; it fills the user name field and,
	 * after login, an empty mobile on the Contact.
	 */
	private String mMobile;

	/**
	 * Trimmed user name saved when the user submits; onNetFinished stores it for auto-login.
	 */
	private String mUsername;

	private String mPassword;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishes every TYOrderOfReceiveListNewActivity in the app-wide list and removes it,
		// before this screen adds itself.
		for (int i = 0; i < RoadApp.activityList.size(); i++) {
			Activity activity = RoadApp.activityList.get(i);
			if(activity instanceof TYOrderOfReceiveListNewActivity){
				activity.finish();
				RoadApp.activityList.remove(activity);
				// stay on the same index after removal so the next entry is not skipped
				i--;
			}
		}
        RoadApp.addActivity(this);
		// Clears mApp.mExiting so the app is no longer marked as exiting once this screen is
		// created.
		mApp.mExiting = false;
		mMobile = this.getIntent().getStringExtra("mobile");
		// Built here so that messages sent later by the ShareSDK callbacks reach handleMessage on
		// this thread's looper.
		handler = new Handler(this);

		setActionBarContentView(R.layout.vg_login);

		setActionBarView();

		missPwd = (TextView)findViewById(R.id.missPwd);
		missPwd.setOnClickListener(this);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		mUserNameEditText = (EditText) findViewById(R.id.vg_userName);
		if(!TextUtils.isEmpty(mMobile)){
			mUserNameEditText.setText(mMobile);
		}
		mUserNameEditText.requestFocus();
		mUserNameEditText.setFocusable(true);
		root_layout= (LinearLayout) findViewById(R.id.root_layout);
		root_layout.setOnClickListener(this);

		mPasswordEditText = (EditText) findViewById(R.id.vg_passWord);

		Button okButton = (Button) findViewById(R.id.loadingButton);

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				doActionEnterLaunch();

			}
		});

		mUserNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doActionEnterLaunch();
					handled = true;
				}
				return handled;
			}
		});

		mUserNameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to the user name empties the password. This also fires for the setText
				// calls in onCreate, so a prefilled name always leaves the password blank.
				mPasswordEditText.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The saved name is shown only when a saved password also exists, and it replaces any
		// "mobile" prefill from the intent.
		String username = Config.getInstance().getUserName();
		String passsword = Config.getInstance().getPassword();
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(passsword)) {
			mUserNameEditText.setText(username);
		}
	}

	/**
	 * Sets back_title_view as the action bar title and gives its back text a finish() handler, but
	 * then hides it, so only the 登录 title shows.
	 */
	private void setActionBarView() {
		TextView tv_back = (TextView) getGDActionBar().setTitleView(R.layout.back_title_view).findViewById(R.id.tv_back);
		tv_back.setText("取消");
		tv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				LoginActivity.this.finish();
			}
		});
		tv_back.setVisibility(View.GONE);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("登录");
	}

	/**
	 * Handles only the R.string.register event, which opens RegisterActivity for a result under
	 * ACTIVITY_RESIGTER; every other id returns false, meaning not handled.
	 */
	@Override
	public boolean onEvent(int eventId) {
		boolean handled = true;
		switch (eventId) {
			case R.string.register:
				Intent intent = new Intent(this, RegisterActivity.class);
				startActivityForResult(intent, ACTIVITY_RESIGTER);
				break;
			default:
				handled = false;
		}
		return handled;
	}

	protected void doActionEnterLaunch() {
		mUsername = mUserNameEditText.getText().toString().trim();

		mPassword = mPasswordEditText.getText().toString().trim();
		doActionEnterLaunch(mUsername, mPassword, DeviceConfig.latitude, DeviceConfig.longitude);
	}

	/**
	 * Both fields must pass Utility.requiredFieldValid, or only a toast is shown. The runner calls
	 * login on the "demo" web service controller with the MD5 of the password; if that throws, the
	 * stack trace is printed and null becomes the task result.
	 */
	protected void doActionEnterLaunch(final String username, final String password, final double latitude, final double longitude) {
		if (Utility.requiredFieldValid(username) && Utility.requiredFieldValid(password)) {
			addTask(NET_REQ_LOGIN, mNetworkManager.new NetRequireRunner() {
				@Override
				public Object onNetRequire(ResponseResult resData) {
					Object res = null;
					try {
						res = mApp.getWebServiceController("demo").login(username, Encrypt.md5(password), false, latitude, longitude);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return res;
				}
			});
		} else {
			Toast.makeText(this, R.string.invalid_username_or_password_prompt, Toast.LENGTH_SHORT).show();
		}
	}

	private LinearLayout root_layout;

	private LinearLayout loginQqContainer;

	private LinearLayout loginSinaContainer;

	private LinearLayout loginWechatContiner;

	/**
	 * Tapping the root layout hides the keyboard for both fields; missPwd opens FindpwdActivity
	 * for a result; tv_register opens RegisterActivity without asking for a result.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
            case R.id.root_layout:
                hideInputPanel(mUserNameEditText);
                hideInputPanel(mPasswordEditText);
                break;
            case R.id.missPwd:
                Intent intentpwd = new Intent(this, FindpwdActivity.class);
                startActivityForResult(intentpwd, ACTIVITY_FIND_PWD);
                break;

            case R.id.loadingButton:
				// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in
				// the task instead of stacking a new copy on top.
				intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				break;
		case R.id.tv_register:
				intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
				break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// onActivityResultInner gets the result first. Only when it does not consume it, and the
		// child did not cancel, does the request code decide: registration and third-party login
		// both close this screen with RESULT_OK.
		if (!onActivityResultInner(requestCode, resultCode, data) && resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case ACTIVITY_RESIGTER:
					onBackAction(RESULT_OK);
					break;
				case ACTIVITY_FIND_PWD:
					// back on this screen, to log in with the new password
					break;
				case ACTIVITY_THIRD_LOGIN:
					onBackAction(RESULT_OK);
					break;
			}
		}
	}

	@Override
	public void onNetFinished(int taskId, int sorid, ResponseResult res) {
		if (res != null && ModuleConfig.getInstance().isDebuggable()) {
			LogUtils.e("WH_LOG_" + this.getClass().getName(), "====> " + res.toString());
		}
		switch (taskId) {
			case NET_REQ_LOGIN:
				// A code of 0 is handled as success; any other code shows res.msg.
				if (res.code == 0) {
					if (res.mContent instanceof Contact) {
						mApp.mUserInfo = (Contact) res.mContent;
                        Config.getInstance().updateUserInfo();
                        if(mApp.mUserInfo != null) {
							// A missing logo gets a default path chosen by sex: 0 gives
							// default_boy2.png, and any other value gives default_girl2.png.
							if (TextUtils.isEmpty(mApp.mUserInfo.logoUrl)) {
								if (mApp.mUserInfo.sex == 0) {
									mApp.mUserInfo.logoUrl = "/userlogo/default_boy2.png";
								} else {
									mApp.mUserInfo.logoUrl = "/userlogo/default_girl2.png";
								}
							}
							if(TextUtils.isEmpty(mApp.mUserInfo.mobile)&&!TextUtils.isEmpty(mMobile)){

								mApp.mUserInfo.mobile=mMobile;
							}
							// Auto-login keeps the name as typed but the password from the
							// server's Contact. The chat SDK login uses the MD5 of userCode as the
							// account and the same password, and its result is kept in
							// mSNSLogined.
							Config.getInstance().setAutoLogin(true, mUsername, mApp.mUserInfo.passWord);
							mApp.mUserInfo.mSNSLogined = HXSDKHelper.getInstance().login(Encrypt.md5(mApp.mUserInfo.userCode), mApp.mUserInfo.passWord);

                            // Finishing after the launch keeps Back in MainActivity from returning
                            // to the login screen.
                            startActivity(MainActivity.class);
                            finish();
                        }

					} else {
						mApp.mUserInfo = null;
						showToast(res.msg + "");
					}
				} else {
					showToast(res.msg);
				}
				break;
			case 14:
				if (res.code == 0) {
					// On success this replaces the groups of the current user, so mApp.mUserInfo
					// must already be set when this reply arrives.
					mApp.mUserInfo.groups = (List) res.mContent;
				}
				break;
			case 985:
				if (res.code == 0) {
					JsonNode jsonNode = (JsonNode) res.mContent;
					// An empty userCode opens ThirdPartyLoginActivity for a result with the
					// platform code and the cached profile fields; a non-empty one passes them to
					// saveThirdPartyInfo instead.
					String userCode = jsonNode.path("userCode").asText();
					if(TextUtils.isEmpty(userCode)){
						startActivityForResult(ThirdPartyLoginActivity.getIntent(this, getThirdType(thirdtype),userId,userName, userLogo, userSex), ACTIVITY_THIRD_LOGIN);
					}else {
						saveThirdPartyInfo(1, userId, getThirdType(thirdtype), userCode, userName, userLogo, userSex, "true", "");
					}
				} else {
					showToast(res.msg);
				}
				break;
			case 978:
				// Same user setup as NET_REQ_LOGIN, except that auto-login is saved under userCode
				// and thirdtype is recorded. This branch neither opens MainActivity nor finishes
				// the screen.
				if (res.code == 0) {
					if (res.mContent instanceof Contact) {
						mApp.mUserInfo = (Contact) res.mContent;
						Config.getInstance().updateUserInfo();
						if(mApp.mUserInfo != null) {
							if (TextUtils.isEmpty(mApp.mUserInfo.logoUrl)) {
								if (mApp.mUserInfo.sex == 0) {
									mApp.mUserInfo.logoUrl = "/userlogo/default_boy2.png";
								} else {
									mApp.mUserInfo.logoUrl = "/userlogo/default_girl2.png";
								}
							}
							Config.getInstance().setAutoLogin(true, mApp.mUserInfo.userCode, mApp.mUserInfo.passWord);
							Config.getInstance().setThirdPartyLoginType(thirdtype);
							mApp.mUserInfo.mSNSLogined = HXSDKHelper.getInstance().login(Encrypt.md5(mApp.mUserInfo.userCode), mApp.mUserInfo.passWord);
						}

					} else {
						mApp.mUserInfo = null;
					}
				} else {
					showToast(res.msg);
				}
				break;
		}
	}


	/**
		 * SSO授权，传false默认是客户端授权，没有客户端授权或者不支持客户端授权会跳web授权
		 */
	private void authorize(Platform plat) {
		// A null platform is ignored; otherwise this screen becomes its listener, so the results
		// arrive in onComplete, onError and onCancel.
		if (plat == null) {

		} else {
			plat.setPlatformActionListener(this);
			// true不使用SSO授权，false使用SSO授权
			plat.SSOSetting(false);
			// 获取用户资料
			plat.showUser(null);
		}

	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// Only ACTION_USER_INFOR results are forwarded. The platform name and the user map go into
		// msg.obj as a two-element array, which handleMessage unpacks in that order.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] {plat.getName(), res};
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// Only a user-info failure sends a message, but the stack trace is printed for every
		// action.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/**
	 * These are handler message codes, kept apart from task ids, so MSG_AUTH_CANCEL sharing the
	 * value 2 with NET_REQ_LOGIN does not clash.
	 */
	private static final int MSG_AUTH_CANCEL = 2;

	private static final int MSG_AUTH_ERROR = 3;

	private static final int MSG_AUTH_COMPLETE = 4;

	private Handler handler;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_AUTH_CANCEL:
				// 取消授权
				Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
				break;
			case MSG_AUTH_ERROR:
				// 授权失败
				Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
				break;
			case MSG_AUTH_COMPLETE:
				// 授权成功
				Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
				Object[] objs = (Object[]) msg.obj;
				String platform = (String) objs[0];
				HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
				ShareSDK.getPlatform(platform);
				break;
		}
		// Returns false in every case, so the Handler also passes each message on to its own
		// handleMessage.
		return false;
	}

	/**
	 * Third-party profile fields read by the 985 branch of onNetFinished; thirdtype is also saved
	 * by the 978 branch.
	 */
	private String thirdtype;
	private String userId;
	private String userName;
	private String userLogo;
	private String userSex;

	private String getThirdType(String thirdtype) {
		// Maps a ShareSDK platform name to a type code: QZone gives "1", Wechat "2" and SinaWeibo
		// "3". Any other name, including null, gives an empty string.
		String type = "";
		if (QZone.NAME.equals(thirdtype)) {
			type = "1";
		} else if (Wechat.NAME.equals(thirdtype)) {
			type = "2";
		} else if (SinaWeibo.NAME.equals(thirdtype)) {
			type = "3";
		}
		return type;
	}

	@Override
	public void onBackPressed() {
		// Back does not simply close this screen; it hands the activity to the application's
		// doExit.
		com.evrira.base.RoadApp.getApplication().doExit(this);
	}
}
