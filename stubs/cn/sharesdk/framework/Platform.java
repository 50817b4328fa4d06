/*
 * SSOSetting and removeAccount do nothing, unlike in ShareSDK; showUser and share use the listener
 * set at call time, and post nothing if none is set.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for ShareSDK's Platform (a share / sign-in target). No account is ever authorized:
 * showUser and share report cancelled to the listener, on the main thread.
 */
public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	public boolean isAuthValid() {
		return false;
	}

	public void removeAccount() {
	}

	public void showUser(String account) {
		cancel(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		cancel(ACTION_SHARE);
	}

	void cancel(final int action) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onCancel(Platform.this, action);
			}
		});
	}

	public static class ShareParams {

		public void setText(String text) {
		}

		public void setTitle(String title) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setUrl(String url) {
		}

		public void setShareType(int shareType) {
		}
	}
}
