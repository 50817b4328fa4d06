package com.igexin.sdk;

import android.content.Context;

/**
 * Stands in for Getui's PushManager (push). No push service is reached; the client id is a
 * setting, the system property push.clientid, and null (not registered yet) when it is not set.
 */
public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}

	public String getClientid(Context context) {
		return System.getProperty("push.clientid");
	}
}
