package com.tencent.connect.auth;

/**
 * Stands in for the QQ SDK's QQToken: an app's (never granted) QQ access token.
 */
public class QQToken {

	QQToken() {
	}
}
