// Stand-in for the Easemob chat SDK helper (com.easemob.applib), which can't be had: there is no
// chat server, so initialising succeeds and chat sign-in reports failure.
package com.easemob.applib.controller;

import android.content.Context;

public class HXSDKHelper {

	private static final HXSDKHelper sInstance = new HXSDKHelper();

	public static HXSDKHelper getInstance() {
		return sInstance;
	}

	public boolean onInit(Context context) {
		return true;
	}

	/**
	 * No chat server: sign-in fails.
	 */
	public boolean login(String user, String password) {
		return false;
	}
}
