package com.umeng.analytics;

import android.content.Context;

/**
 * Stands in for Umeng's MobclickAgent (analytics): records and sends nothing.
 */
public class MobclickAgent {

	public static void setCatchUncaughtExceptions(boolean enabled) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
