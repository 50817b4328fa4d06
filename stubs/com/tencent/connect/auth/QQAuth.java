package com.tencent.connect.auth;

import android.content.Context;

/**
 * Stands in for the QQ SDK's QQAuth. No QQ sign-in ever happens; the token is an empty one.
 */
public class QQAuth {

	private final QQToken token = new QQToken();

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public QQToken getQQToken() {
		return token;
	}
}
