/*
 * Stores short strings in app files through AppStoreManager, each under the file name acache_ plus
 * the key. get makes a new instance on every call.
 */
package com.fenvonex.tybusiness.customer.utils;

import android.content.Context;

import com.bravobex.studio.record.AppStoreManager;

/**
 * Small strings kept by key in the app's files.
 */
public class ACache {

	private final AppStoreManager mStore;

	private ACache(Context context) {
		// Holds the application context, so no activity is kept by the store.
		mStore = AppStoreManager.getInstance(context.getApplicationContext());
	}

	public static ACache get(Context context) {
		return new ACache(context);
	}

	public void put(String key, String value) {
		mStore.writeFileToApp("acache_" + key, value);
	}
}
