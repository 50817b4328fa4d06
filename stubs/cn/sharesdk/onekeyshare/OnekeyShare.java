package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stands in for ShareSDK's OnekeyShare (the share dialog). It shows no UI and shares
 * nothing: show and shareTo report cancelled to the callback.
 */
public class OnekeyShare {

	private String platform;
	private PlatformActionListener callback;

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setUrl(String url) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setAddress(String address) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void addHiddenPlatform(String platform) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		shareTo(context, platform);
	}

	public void shareTo(Context context, String platformName) {
		Platform p = ShareSDK.getPlatform(platformName);
		p.setPlatformActionListener(callback);
		p.share(new Platform.ShareParams());
	}
}
