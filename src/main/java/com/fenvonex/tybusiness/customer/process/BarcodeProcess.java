/*
 * Acts on a scanned code string. A link with the app's download prefix has its remainder parsed as
 * a URI and matched to open group or contact details. Any other string starting with http opens in
 * the in-app web view, and empty or other strings are ignored.
 */
package com.fenvonex.tybusiness.customer.process;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvonex.tybusiness.customer.ui.ContactDetailsActivity;
import com.fenvonex.tybusiness.customer.ui.WebViewActivity;
import com.easemob.chatuidemo.activity.GroupDetailsActivity;

/**
 * 二维码处理工具类 暂时处理微信二维码，具体业务二维码
 */
public class BarcodeProcess
{
	private final static int GROUP_ID = 10;

	private final static int CONTACT_ID = 11;

	private final static int PARTY_ID = 0;

	private final static int BUSINESS_ID = 0;

	public static void handle(Context context, String resultCode)
	{
		if (!TextUtils.isEmpty(resultCode))
		{
			String WX_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.prilenix.biz&content=";
			// This check comes before the plain http case because the download link also starts
			// with http.
			if (resultCode.startsWith(WX_DOWNLOAD_URL))
			{
				resultCode = resultCode.substring(WX_DOWNLOAD_URL.length());
				UriMatcher uirMatcher = new UriMatcher(UriMatcher.NO_MATCH);
				uirMatcher.addURI("prilenix", "group/#", GROUP_ID);
				uirMatcher.addURI("prilenix", "contact/#", CONTACT_ID);
				// Business and party both map to code 0, which has no case below. A match on
				// either lands in the default branch and does nothing.
				uirMatcher.addURI("prilenix", "business/#", BUSINESS_ID);
				uirMatcher.addURI("prilenix", "party/#", PARTY_ID);
				Uri uri = Uri.parse(resultCode);
				// The id is the URI's last path segment. For a remainder matching the group/#
				// entry with path group/42, uriId is 42 and group details open for "42".
				int uriId = (int) ContentUris.parseId(uri);
				int match = uirMatcher.match(uri);
				switch (match)
				{
				case GROUP_ID:
					GroupDetailsActivity.startDetailActivity(context, String.valueOf(uriId));
					break;
				case CONTACT_ID:
					ContactDetailsActivity.startDetailActivity(context, uriId, 0);
					break;
				default:
					break;
				}
			}
			else if (resultCode.startsWith("http"))
			{
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra(WebViewActivity.EXTRA_URL, resultCode);
				context.startActivity(intent);
			}
		}
	}
}
