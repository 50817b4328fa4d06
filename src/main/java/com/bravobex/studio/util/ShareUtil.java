/*
 * Shares a fixed title, summary, link and logo to WeChat chats or Moments through ShareSDK, and to
 * QQ or Qzone through the Tencent SDK. onRegsterWeixin sets up the WeChat API and passes it the
 * incoming intent. onRegsterQQ must run before shareToQQ, because it creates the auth, Tencent and
 * QQShare objects that the share thread reads.
 */
package com.bravobex.studio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShareUtil {
	
	private static final String WX_AppID = "YOUR_WX_APP_ID";
	private static final String QQ_AppID = "YOUR_QQ_APP_ID";

	private IWXAPI api;
	// QQ 授权
	public static QQAuth mQQAuth;
	private Tencent mTencent;
	private QQShare mQQShare;

	public static String Share_Title = "星河商家";
	public static String Share_Summary = " 星河旅行导游服务客户端，帮助导游发布带团服务、管理客户等一站式服务";
	public static String Share_TargetUrl = "http://203.0.113.26:7080/webtest/download/dropdownbiz.html";
	public static String Share_Logo_Url = "http://static.xinghe.example/statics/201606/14/1465889223949.jpg";

/******************************微信******************************/

	public void onRegsterWeixin(Context context, Intent intent, IWXAPIEventHandler event) {
		api = WXAPIFactory.createWXAPI(context, WX_AppID, false);
		api.registerApp(WX_AppID);
		api.handleIntent(intent, event);
	}

	/**
	 * share to weixin
	 *
	 * @param image
	 *            image url
	 * @param sharurl
	 *            target url, default url when empty
	 * @param type
	 *            1:朋友 2：朋友圈
	 */
	public void shareToWX(String image, String sharurl, int type) {
		// Both targets get the same webpage share, and a null or empty link falls back to
		// Share_TargetUrl.
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setText(ShareUtil.Share_Summary);
		sp.setImageUrl(image);
		if (TextUtils.isEmpty(sharurl))
			sp.setUrl(Share_TargetUrl);
		else
			sp.setUrl(sharurl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// Type 1 sends to a chat titled Share_Title, and type 2 posts to Moments with the summary
		// as its title. Any other value builds the params but shares nothing.
		if (type == 1) {
			sp.setTitle(Share_Title);
			Platform weixinfd = ShareSDK.getPlatform(Wechat.NAME);
			weixinfd.share(sp);
		} else if (type == 2) {
			sp.setTitle(Share_Summary);
			Platform weixinfd = ShareSDK.getPlatform(WechatMoments.NAME);
			weixinfd.share(sp);
		}
	}

/*****************************QQ***************************/
	private ArrayList<String> piclist = new ArrayList<String>();
	public void onRegsterQQ(Context context) {
		mQQAuth = QQAuth.createInstance(QQ_AppID, context);
		mTencent = Tencent.createInstance(QQ_AppID, context);
		mQQShare = new QQShare(context, mQQAuth.getQQToken());

		// piclist is kept across calls. Every registration appends the logo URL, and every Qzone
		// share resets it to the logo alone.
		piclist.add(Share_Logo_Url);
	}

	public void shareToQQ(Activity act, boolean zone) {

		// Title, summary, link and image always come from the class defaults; callers choose only
		// the activity and the target.
		Bundle params = new Bundle();
		params.putString("title", Share_Title);
		params.putString("summary", Share_Summary);
		params.putString("targetUrl", Share_TargetUrl);
		// Qzone takes a list of image URLs, so the kept list is reset to the logo alone; plain QQ
		// takes a single URL string.
		if (zone) {
			piclist.clear();
			piclist.add(Share_Logo_Url);
			params.putStringArrayList("imageUrl", piclist);
		} else {
			params.putString("imageUrl", Share_Logo_Url);
		}

		doShareToQQ(act, params, zone);
	}

	private void doShareToQQ(final Activity act, final Bundle params, final boolean zone) {

		final IUiListener listener = new IUiListener() {
			protected void doComplete(JSONObject values) {
			}

			@Override
			public void onComplete(Object response) {
				doComplete((JSONObject) response);
			}

			@Override
			public void onError(UiError arg0) {
			}

			@Override
			public void onCancel() {
			}
		};

		// Each share starts a new thread, which picks Qzone or QQ from the zone flag.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (zone) {
					mTencent.shareToQzone(act, params, listener);
				} else {
					mQQShare.shareToQQ(act, params, listener);
				}
			}
		}).start();
	}
}
