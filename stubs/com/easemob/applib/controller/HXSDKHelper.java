package com.easemob.applib.controller;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stands in for EaseMob's HXSDKHelper over an in-memory chat service in this process: a login with
 * a user name and a password is accepted, as a local chat service accepts the app's users.
 */
public class HXSDKHelper {

	private static final HXSDKHelper instance = new HXSDKHelper();

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public boolean onInit(Context context) {
		return true;
	}

	public boolean login(String user, String password) {
		return !TextUtils.isEmpty(user) && !TextUtils.isEmpty(password);
	}
}
