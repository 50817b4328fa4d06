/*
 * Setters other than setPlatform and setCallback drop their values; with no platform set, show
 * passes null rather than offering the SDK's choice of platforms.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stands in for ShareSDK's OnekeyShare (the share dialog). It shows no dialog and shares
 * nothing: show and shareTo report cancelled to the callback; without a callback it tells the
 * outcome in a toast, as the SDK's dialog does.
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

	public void shareTo(final Context context, String platformName) {
		Platform p = ShareSDK.getPlatform(platformName);
		// Only the onCancel toast can appear, since the stub Platform calls nothing else.
		p.setPlatformActionListener(callback != null ? callback : new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
			}
		});
		p.share(new Platform.ShareParams());
	}
}
