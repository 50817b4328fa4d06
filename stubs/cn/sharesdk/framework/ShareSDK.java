package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stands in for ShareSDK's entry class. Nothing is shared: every platform reports cancelled.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void initSDK(Context context, String appKey) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
