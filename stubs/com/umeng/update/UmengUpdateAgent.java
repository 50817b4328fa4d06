package com.umeng.update;

import java.io.File;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for Umeng's UmengUpdateAgent. There is no update service: a check reports no update
 * (status 1) to the listener, on the main thread, and nothing is downloaded.
 */
public class UmengUpdateAgent {

	private static UmengUpdateListener updateListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
	}

	public static void update(Context context) {
		final UmengUpdateListener l = updateListener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onUpdateReturned(1, null);
			}
		});
	}

	public static boolean isIgnore(Context context, UpdateResponse updateInfo) {
		return false;
	}

	public static File downloadedFile(Context context, UpdateResponse updateInfo) {
		return null;
	}

	public static void startInstall(Context context, File file) {
	}

	public static void startDownload(Context context, UpdateResponse updateInfo) {
	}
}
