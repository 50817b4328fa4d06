package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Stands in for ShareSDK's OnekeyShare ShareContentCustomizeCallback.
 */
public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
