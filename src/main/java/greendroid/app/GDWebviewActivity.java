/*
 * Shows a web page or an HTML string below the action bar, with an optional logo and a title taken
 * from the launch intent. onCreate inflates the webview layout into the content area first,
 * because the logo and WebView lookups that follow depend on it. A subclass can take over loading
 * by returning true from onLoad. Otherwise the URL is loaded, then the HTML content extra, then a
 * bundled empty page. A custom WebViewClient passes links to other apps and reports page loading
 * through the progress callbacks under one fixed task id.
 */
package greendroid.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenix.biz.R;

/**
 * 网络浏览界面
 * 
 */

public class GDWebviewActivity extends GDActivity {
	private static final String TAG = GDWebviewActivity.class.getSimpleName();
	private static final boolean DEBUG = true;
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_LOGO = "logo";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_CONTENT = "content";
	protected static final int NET_REQ_WEBVIEW = 1234;
	protected WebView mDetailWebView;
	protected String mUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (ModuleConfig.getInstance().isDebuggable())
			LogUtils.v(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		onCreateLayout();
		String logo=getIntent().getStringExtra(EXTRA_LOGO);
		if(!TextUtils.isEmpty(logo)){
			// 创建图片处理器
			DisplayImageOptions options = new DisplayImageOptions.Builder(this)
					.showStubImage(R.drawable.image_loading)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.image_loading_failed)
					.cacheInMemory()
					.cacheOnDisc()
					.build();
			ImageView iv_logo= (ImageView) findViewById(R.id.logo);
			iv_logo.setVisibility(View.VISIBLE);
			// 加载图片
			ImageLoader.getInstance().displayImage(mApp.mPhotoPath+logo,iv_logo,options,null);
		}
		
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		if (TextUtils.isEmpty(title)) {
			title = "蓝桥出游";
		}
		setTitle(title);

		String url = getIntent().getStringExtra(EXTRA_URL);
		if (!TextUtils.isEmpty(url)) {
			// An empty or absent URL extra leaves mUrl as it was, so with no URL the content extra
			// or the empty page is shown.
			mUrl = url;
		}
		mDetailWebView = (WebView) findViewById(R.id.web_view);
		WebSettings webSettings = mDetailWebView.getSettings();
		webSettings.setBlockNetworkImage(false);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		mDetailWebView.setWebViewClient(new CustomWebViewClient());
		if (!onLoad(mUrl)) {
			mDetailWebView.scrollTo(0, 0);
			String content = getIntent().getStringExtra(EXTRA_CONTENT);
			if (mUrl != null)
				mDetailWebView.loadUrl(mUrl);
			else if (!TextUtils.isEmpty(content))
				mDetailWebView.loadData(content, "text/html; charset=UTF-8", null);
			else
				mDetailWebView.loadUrl("file:///android_asset/empty.html");
		}
	}
	
	protected void onCreateLayout(){
			setActionBarContentView(R.layout.vg_webview_layout);
	}

	@Override
	protected void onDestroy() {
		if (ModuleConfig.getInstance().isDebuggable())
			LogUtils.v(TAG, "onDestroy");
		synchronized (this) {
			// The content frame is cleared before destroy so the WebView is detached from the view
			// tree when it is destroyed.
			FrameLayout view = getContentView();
			view.removeAllViews();
			mDetailWebView.destroy();
			mDetailWebView = null;
		}
		super.onDestroy();
	}

	protected boolean onLoad(String url) {
		return false;
	}
	private  class CustomWebViewClient extends WebViewClient {
		private static final String TEL_PREFIX = "tel:";
		private static final String MAIL_PREFIX = "mailto:";
		private static final String BOOK_PREFIX = "book:";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// mailto:, tel: and book: links return true without any action, so the WebView neither
			// loads them nor opens another app. Any other URL is offered to an external activity.
			// Only when none can handle it does returning false let the WebView load the page
			// itself.
			boolean handled = true;
			if (url != null && url.toLowerCase().startsWith(MAIL_PREFIX)
					|| (url != null && url.toLowerCase().startsWith(TEL_PREFIX))
					|| (url != null && url.toLowerCase().startsWith(BOOK_PREFIX))) {
				// 对协议支持
			} else {
				handled = false;
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				try {
					startActivity(intent);
					handled = true;
				} catch (ActivityNotFoundException e) {
				}
			}
			return handled;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// data: and about: pages, such as HTML loaded from a string, start no progress.
			// onPageFinished still hides progress for every URL.
			if (!url.startsWith("data:")
					&& !url.startsWith("about:"))
				GDWebviewActivity.this.onShowProgress(NET_REQ_WEBVIEW);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			GDWebviewActivity.this.onHideProgress(NET_REQ_WEBVIEW );
		}
	}
}
