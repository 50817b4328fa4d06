package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;

import greendroid.app.GDWebviewActivity;

/**
 * 网页界面: GDWebviewActivity under the name the app's screens use, with the starters they call.
 */
public class WebViewActivity extends GDWebviewActivity {

	public static void startActivity(Context context, String title, String url) {
		startActivity(context, title, url, null);
	}

	public static void startActivity(Context context, String title, String url, String content) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_CONTENT, content);
		context.startActivity(intent);
	}
}
