package com.fenvonex.tybusiness.customer.config;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bravobex.studio.util.DeviceUtil;

/**
 * What the app knows of the device: screen size, device id, push id and the last location.
 */
public class DeviceConfig {

	public static int mWidth;
	public static int mHeight;
	/**
	 * Width times height, in pixels.
	 */
	public static int mScreenSize;
	public static String imei;
	public static String pushID;
	public static double latitude;
	public static double longitude;
	public static String OSVersion;
	public static String deviceModel;
	public static String appModel;

	public static void initConfig(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		mScreenSize = mWidth * mHeight;
		imei = DeviceUtil.getMobileID(context);
		OSVersion = Build.VERSION.RELEASE;
		deviceModel = Build.MODEL;
		appModel = context.getPackageName();
	}
}
