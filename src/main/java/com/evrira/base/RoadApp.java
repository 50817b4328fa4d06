package com.evrira.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.easemob.applib.controller.HXSDKHelper;
import com.evrira.base.transaction.ITransaction;

import greendroid.app.GDApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The application base: keeps one transport per name, knows the home and login activities, and
 * exits or steps back for the activities.
 */
public abstract class RoadApp extends GDApplication {

	private static RoadApp sInstance;

	/**
	 * Set by doExit; the login screen clears it when it opens.
	 */
	public static boolean mExiting = false;

	public Context applicationContext;
	public HXSDKHelper hxSDKHelper = HXSDKHelper.getInstance();

	private final Map<String, ITransaction> mTransportors = new HashMap<String, ITransaction>();
	private Class<?> mHomeActivity;
	private Class<?> mLoginActivity;
	private int mAppStatus;

	public RoadApp() {
		sInstance = this;
	}

	public static RoadApp getApplication() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = getApplicationContext();
	}

	/**
	 * Creates the transport of this name on first use and keeps it.
	 */
	public synchronized ITransaction getWebServiceController(String name) {
		ITransaction transportor = mTransportors.get(name);
		if (transportor == null) {
			transportor = onCreateTransportor(name);
			mTransportors.put(name, transportor);
		}
		return transportor;
	}

	/**
	 * The base app has no server; the app names its transport here.
	 */
	protected ITransaction onCreateTransportor(String name) {
		return null;
	}

	/**
	 * Nothing to update in the base app; the app starts its own update here.
	 */
	public void updateApp(Activity activity) {
	}

	public Class<?> getHomeActivity() {
		return mHomeActivity;
	}

	public void setHomeActivity(Class<?> homeActivity) {
		mHomeActivity = homeActivity;
	}

	public Class<?> getLoginActivity() {
		return mLoginActivity;
	}

	public void setLoginActivity(Class<?> loginActivity) {
		mLoginActivity = loginActivity;
	}

	public int getAppStatus() {
		return mAppStatus;
	}

	public void setAppStatus(int status) {
		mAppStatus = status;
	}

	/**
	 * Closes the app's screens: the home activity is brought to the front with EXIT, which
	 * finishes the screens above it and then itself.
	 */
	public void doExit(Context context) {
		mExiting = true;
		Intent intent = new Intent(context, getHomeActivity());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("EXIT", true);
		context.startActivity(intent);
	}

	public void doBack(Activity activity) {
		activity.finish();
	}

	/**
	 * Drops the kept transport of this name (all of them for null), so the next request starts a
	 * new session.
	 */
	public synchronized void logout(String name) {
		if (name == null) {
			mTransportors.clear();
		} else {
			mTransportors.remove(name);
		}
	}
}
