/*
 * Splash screen that decides where the app starts. On create it deletes a libs folder on first
 * boot, initializes push and stores the client id. It then either opens the welcome screen (first
 * boot with the launcher enabled) or starts an auto-login network task. onNetFinished turns the
 * login result into a handler message. The handler routes to the main or login screen, racing a
 * 3-second timeout, and isLogined lets only the first deciding message navigate.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.config.RegionManager;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.easemob.applib.controller.HXSDKHelper;
import com.bravobex.studio.record.FileSDCardHandler;
import com.bravobex.studio.util.Encrypt;
import com.igexin.sdk.PushManager;
import com.evrira.net.UpdateManager;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.List;
import java.util.Objects;

/**
 * UI 启动 窗口 activity
 */
public class LaunchScreenActivity extends GDActivity implements
		UpdateManager.Listener {
	private static final String TAG = "LaunchScreenActivity";
	private static final boolean DEBUG = true;

	protected static final int ACTIVITY_CHOOSE_CITY = 11;

	private static final int ACTIVITY_WELCOME = 10;

	private static float sLastFontScale = -1f;

	/**
	 * These values serve both as task ids passed to addTask, which come back as taskId in
	 * onNetFinished, and as handler message codes.
	 */
	private static final int MSG_AUTO_LOGIN          = 0x000001; //自动登录
	private static final int MSG_UPDATED_CITY        = 0x000002; //城市配置

	private static final int MSG_REGISTER_DEVICE     = 0x000004; //Push
	private static final int MSG_UPDATED_FILTER_ALLRECOMMEND 
			                 = 0x000008; //过滤推荐商圈列表
	
	private static final int MSG_UPDATED_FILTER_HOTRECOMMEND 
	                         = 0x000010; //过滤热门商圈列表


	private static final int MSG_UPDATED_ALL        =0x00A000; //多任务更新状态
	private static final int MSG_UPDATED_SOFTWARE    = 0x004000; //更新软件
	
	private static final int MSG_TIME_OUT            = 0x002000; //网络后网超时
	private static final int MSG_NET_FINISHED        = 0x008000;

	/**
	 * Static, so it is shared across instances. It is reset in doAsyncTask and otherwise only
	 * logged.
	 */
	private static int mUpdateStatus = 0;
	private WebServiceController mWebController;

	
	/**
	 * Posted from onNetFinished once the auto-login result is known.
	 */
	private static final int LOGIN_SUCCESS = 0x00001F;//登录成功
	private static final int LOGIN_ERROR = 0x000033;//登陆（登录）失败

	private Handler mHandler;
	/**
	 * Set by the first login result or timeout that navigates, so a later message does not open a
	 * second screen.
	 */
	private boolean isLogined = false;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtils.v(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		RoadApp.addActivity(this);
		if (Config.getInstance().isFirstBoot()) {
			FileSDCardHandler file = FileSDCardHandler.getInstance();
			file.deleteFile(file.getRootPath() + "/libs/");
		}
		// 手机接收个推消息
		PushManager.getInstance().initialize(this.getApplicationContext());
		DeviceConfig.pushID = PushManager.getInstance().getClientid(this);;
		setActionBarContentView(R.layout.vg_splash);
		getGDActionBar().setVisibility(View.GONE);

		// Must be created before doAsyncTask runs, because doAsyncTask posts the timeout on it.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				LogUtils.d(TAG, "HANDLE:"+ msg.what + " ALL:" + mUpdateStatus
						+ " MASK:"+MSG_UPDATED_ALL);
				// When auto-login is off, any message (including the timeout) sends the user to
				// the login screen.
				if (!Config.getInstance().isAutoLogin()) {
					startActivityAndFinish(LoginActivity.class);
				} else if (!isLogined && msg.what == LOGIN_SUCCESS) {
					isLogined = true;
					RoadApp.getApplication().setHomeActivity(MainActivity.class);
					startActivityAndFinish(RoadApp.getApplication()
							.getHomeActivity());
					finish();
				} else if (!isLogined && (msg.what == LOGIN_ERROR || msg.what == MSG_TIME_OUT) ) {
					isLogined = true;
					startActivityAndFinish(LoginActivity.class);
					finish();
				} else if (!isLogined && msg.what == MSG_TIME_OUT) {
					isLogined = true;
					startActivityAndFinish(LoginActivity.class);
					finish();
				}
			}
			
		};
			
		
		// Opens the welcome screen with startActivity, not for a result, and finishes the splash
		// screen without starting login.
		if (Config.getInstance().isFirstBoot() && ModuleConfig.getInstance().enableLauncher()) {
			Intent intent = new Intent(this, WelcomeActivity.class);
			startActivity(intent);
			finish();
		} else {
			//这里直接调用doAsncTask
			doAsyncTask();
		}
	}

	@Override
	protected boolean onActivityResultInner(int requestCode, int resultCode,
			Intent data) {
		// The welcome result clears the first-boot flag before the login task starts.
		switch (requestCode) {
		case ACTIVITY_WELCOME:
			Config.getInstance().setFirstBoot(false);
			//这里直接调用doAsncTask
			doAsyncTask();
			break;
		default:
			break;
		}
		return super.onActivityResultInner(requestCode, resultCode, data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stops when the base handler reports the result as consumed or the user cancelled.
		if (onActivityResultInner(requestCode, resultCode, data)
				|| resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case ACTIVITY_CHOOSE_CITY:
			goHome();
			break;
		case ACTIVITY_WELCOME:
			Config.getInstance().setFirstBoot(false);
			//这里直接调用doAsncTask
			doAsyncTask();
			break;

		case 51:
			goHome();
			break;

		default:
			break;
		}

	}

	private void doAsyncTask() {
		mUpdateStatus = 0;
		// Posted before the login task, so without a response within 3000 ms the handler sends the
		// user to the login screen.
		mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, 3000); // 3秒超时
		mWebController = (WebServiceController) RoadApp.getApplication().getWebServiceController("demo");

		if (Config.getInstance().isAutoLogin()) {
			// requireNonNull throws if the base class has not set mNetworkManager. The task's
			// return value is handled in onNetFinished under MSG_AUTO_LOGIN.
			addTask(MSG_AUTO_LOGIN,Objects.requireNonNull(mNetworkManager).new NetRequireRunner() {

				@Override
				public Object onNetRequire(ResponseResult result) {
					Object object = null;
					// Any exception during login is printed and null is returned, which
					// onNetFinished treats as a failed login.
					try {
						String userName = Config.getInstance().getUserName();
						String psw = Config.getInstance().getPassword();
						object = mWebController.login(userName,
								psw, true, DeviceConfig.latitude, DeviceConfig.longitude);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return object;
				}
			});
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LogUtils.v(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		LogUtils.v(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onResume() {
		LogUtils.v(TAG, "onResume");
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (DEBUG)
			LogUtils.v(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (DEBUG)
			LogUtils.v(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (DEBUG)
			LogUtils.v(TAG, "onDestroy");
		// Drops pending messages, including the timeout, so nothing navigates after the activity
		// is destroyed.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onSearchRequested() {
		LogUtils.v(TAG, "onSearchRequested");
		// Returning true consumes the search request without opening search.
		return true;
	}

	private void onFontScaleChangeDetected() {
	}

	@Override
	public void onFinished(int updateState) {
		LogUtils.v(TAG, "finish on onFinished");
	}

	@Override
	public void onNetFinished(int taskId, int subId, ResponseResult result) {
		super.onNetFinished(taskId, subId, result);

		switch (taskId) {
		case -1:{
				LogUtils.d(TAG, "onNetFinished: -1");
				mHandler.sendEmptyMessage(MSG_NET_FINISHED);
				break;
			}
		case MSG_UPDATED_CITY:{
				// A code of 0 means success and installs the returned city lists. Any other code
				// falls back to loadCitys.
				if (result.code == 0) {
					RegionManager.getInstance().setCitys((List) result.mAppendInfo, (List) result.mContent);
				} else {
					RegionManager.getInstance().loadCitys();
				}
				mHandler.sendEmptyMessage(MSG_UPDATED_CITY);
			}
			break;
		case MSG_AUTO_LOGIN: {
			// Only a Contact counts as success. Null or any other content clears the user info and
			// posts LOGIN_ERROR.
			if (result.mContent instanceof Contact) {
				mApp.mUserInfo = (Contact) result.mContent;
				if(TextUtils.isEmpty(mApp.mUserInfo.logoUrl)){
					// An empty logo gets a default image: sex 0 gets the boy image and every other
					// value gets the girl image.
					if(mApp.mUserInfo.sex == 0){
						mApp.mUserInfo.logoUrl = "/userlogo/default_boy2.png";
					}else{
						mApp.mUserInfo.logoUrl = "/userlogo/default_girl2.png";
					}
				}
				// Also logs in to the chat SDK using the MD5 of userCode. The result is stored in
				// mSNSLogined, and LOGIN_SUCCESS is posted whatever it is.
				mApp.mUserInfo.mSNSLogined = HXSDKHelper.getInstance()
						  .login(Encrypt.md5(mApp.mUserInfo.userCode), mApp.mUserInfo.passWord);
					mHandler.sendEmptyMessage(LOGIN_SUCCESS);
				
			} else {
				mApp.mUserInfo = null;
				mHandler.sendEmptyMessage(LOGIN_ERROR);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onShowProgress(int taskId) {
	}

	@Override
	public void onHideProgress(int taskId) {
	}

}
