/*
 * Reads the app's own version code and version name from the package manager, and builds a device
 * ID from the telephony service, falling back to the current time in milliseconds when none is
 * returned.
 */
package com.bravobex.studio.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class DeviceUtil {

	/**
	 * 获取应用程序的版本代号
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		// Stays 0 when the package lookup throws, so callers get 0 instead of an exception.
		int verCode = 0;
		try {
			//---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
			verCode = packInfo.versionCode;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return verCode;
	}

	/**
	 * 获取应用程序的版本名字(如：1.0.0)
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		// Stays null when the lookup throws, so callers must handle a null name.
		String verName = null;
		try {
			//---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
			verName = packInfo.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return verName;
	}
	
	/**
	 * 获取手机ID(IMEI), 取不到时使用当前时间戳
	 * @param context
	 * @return
	 */
	public static String getMobileID(Context context) {
		TelephonyManager telephonemanage = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneID = telephonemanage.getDeviceId();
		// A null or empty ID is replaced, so the result is never empty, but a timestamp value
		// differs from call to call.
		if (phoneID == null || "".equals(phoneID)) {
			phoneID = String.valueOf(System.currentTimeMillis());
		}
		return phoneID;
	}
}
