package com.fenvonex.tybusiness.customer.config;

import android.content.pm.ApplicationInfo;

import com.evrira.base.RoadApp;

/**
 * The build's switches: a debuggable build (the manifest's android:debuggable) logs its requests
 * and replies; the launcher is the welcome pages shown on first boot.
 */
public class ModuleConfig {

	private static ModuleConfig sInstance;

	private final boolean mDebuggable;

	private ModuleConfig() {
		mDebuggable = (RoadApp.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static synchronized ModuleConfig getInstance() {
		if (sInstance == null) {
			sInstance = new ModuleConfig();
		}
		return sInstance;
	}

	public boolean isDebuggable() {
		return mDebuggable;
	}

	public boolean enableLauncher() {
		return true;
	}
}
