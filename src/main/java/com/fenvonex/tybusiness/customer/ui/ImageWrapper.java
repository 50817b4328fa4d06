/*
 * Resolves image paths to URLs under the app's photo path and displays them through Universal
 * Image Loader. It picks a size variant (nail, small or full) from the view's pixel area measured
 * against the screen size, and steps up to the next larger variant when a load fails. Each display
 * call stores the original path, the chosen step and the options as view tags before loading.
 * onLoadingFailed reads those tags back to retry, so the wrapper registers itself as the loader's
 * listener. A view that is already tagged with the same path is not reloaded.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.evrira.util.ImageHelper;
import com.prilenix.biz.R;

public class ImageWrapper implements ImageLoadingListener {
	private static final String TAG = null;

//公用
	public DisplayImageOptions	mImageOptions;

	public DisplayImageOptions	mCircleImageOptions;
	public ImageLoader			mImageLoader;
	private Context             mContext;

	/**
	 * Copied from the application's mPhotoPath when the wrapper is built. Every relative path
	 * resolved by getPath and getLogoUrl is prefixed with it.
	 */
	private String				mImagePath;
	/**
	 * These are the step values. IMAGE_LARGE is the retry ceiling, and getPath(String,int) treats
	 * any value other than 1 or 2 as full size.
	 */
	static final int			IMAGE_NAIL	= 1;
	static final int			IMAGE_SMALL	= 2;
	static final int			IMAGE_LARGE	= 3;

	public ImageWrapper(Context context, DisplayImageOptions imageOptions) {
		mImageLoader = ImageLoader.getInstance();
		RoadApp app = (RoadApp) RoadApp.getApplication();

		mImagePath = app.mPhotoPath;
		this.mImageOptions = imageOptions;
	}

	public ImageWrapper(Context context) {
		mImageLoader = ImageLoader.getInstance();
		RoadApp app = (RoadApp) RoadApp.getApplication();
        mContext = context ;
		mImagePath = app.mPhotoPath;
		this.mImageOptions = ImageHelper.initImageOptions(context,
				5, 100);
	}

	/**
	 * Each of these getters also overwrites mImageOptions, so a later displayImage(path, view)
	 * uses whichever options were chosen last.
	 */
	public DisplayImageOptions getDefaultBusinessLogo(Context context) {

		return mImageOptions = ImageHelper.initImageOptions(context,
				5, 100);
	}

	public DisplayImageOptions getDefaultPersonLogo(Context context) {

		return mImageOptions = ImageHelper.initImageOptions(context,
				1, 100);
	}

	public DisplayImageOptions getHomeActivitysDefaultLogo(Context context) {

		return mImageOptions = ImageHelper.initImageOptions(context,
				4, 100);
	}

	public DisplayImageOptions getDefaultFront(Context context) {

		return mImageOptions = ImageHelper.initImageOptions(context,
				2, 100);
	}

	public DisplayImageOptions getDefaultBack(Context context) {

		return mImageOptions = ImageHelper.initImageOptions(context,
				3, 100);
	}

	/**
	 * The step is chosen from the view's size. The wrapper itself is passed as listener, so a
	 * failed load can be retried at a larger step.
	 */
	public void displayImage(String path, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listen) {
		if (!TextUtils.isEmpty(path)) {
			ImageSize size = getImageSizeScaleTo(imageView);
			String old = null;
			// If the tag holds something other than a String, the cast fails and old stays null,
			// so the load still goes ahead.
			try {
				old = (String) imageView.getTag(R.id.tag_url);
			} catch (Exception e) {
			}
			try {
				// Skips the load when the view already shows this path. A recycled view that is
				// given a new path is reloaded.
				if (old == null || !old.equals(path)) {
					int step = getPath(size);
					String url = getPath(path, step);
					// The tags must be written before the load starts, because onLoadingFailed
					// reads the path, step and options back from the view.
					imageView.setTag(R.id.tag_url, path);
					imageView.setTag(R.id.tag_step, step);
					imageView.setTag(R.id.tag_option, options);
					this.mImageLoader.displayImage(url, imageView, options,
							this);
					LogUtils.i("aaaaaaaaaaaaaaaaaaaaaaaa", url);
				
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Works like displayImage, but the caller's listener is also notified, through withRetry.
	 */
	public void displayImageContactDetail(String path, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listen) {
		if (!TextUtils.isEmpty(path)) {
			ImageSize size = getImageSizeScaleTo(imageView);
			String old = null;
			try {
				old = (String) imageView.getTag(R.id.tag_url);
			} catch (Exception e) {
			}
			try {
				if (old == null || !old.equals(path)) {
					int step = getPath(size);
					String url = getPath(path, step);
					imageView.setTag(R.id.tag_url, path);
					imageView.setTag(R.id.tag_step, step);
					imageView.setTag(R.id.tag_option, options);
					// 同时通知调用方的监听器
					this.mImageLoader.displayImage(url, imageView, options,
							withRetry(listen));
					LogUtils.i("aaaaaaaaaaaaaaaaaaaaaaaa", url);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the wrapper itself when listen is null or is the wrapper. Otherwise it returns a
	 * listener that runs the wrapper's callback first, which starts any retry, and then the
	 * caller's callback.
	 */
	private ImageLoadingListener withRetry(final ImageLoadingListener listen) {
		if (listen == null || listen == this) {
			return this;
		}
		return new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				ImageWrapper.this.onLoadingStarted(imageUri, view);
				listen.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				ImageWrapper.this.onLoadingFailed(imageUri, view, failReason);
				listen.onLoadingFailed(imageUri, view, failReason);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				ImageWrapper.this.onLoadingComplete(imageUri, view, loadedImage);
				listen.onLoadingComplete(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				ImageWrapper.this.onLoadingCancelled(imageUri, view);
				listen.onLoadingCancelled(imageUri, view);
			}
		};
	}

	/**
	 * Loads the path unchanged, with no size variant and no photo-path prefix. No step tag is
	 * written here, and onLoadingFailed only retries when that tag is present.
	 */
	public void displayBankLogo(String path, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listen) {
		if (!TextUtils.isEmpty(path)) {
			ImageSize size = getImageSizeScaleTo(imageView);
			String old = null;
			try {
				old = (String) imageView.getTag(R.id.tag_url);
			} catch (Exception e) {
			
			}
			try {
				if (old == null || !old.equals(path)) {
					int step = getPath(size);
					String url = path;
					imageView.setTag(R.id.tag_url, path);
					imageView.setTag(R.id.tag_option, options);
					this.mImageLoader.displayImage(url, imageView, options,
							this);
					LogUtils.i("aaaaaaaaaaaaaaaaaaaaaaaa", url);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The caller gives the starting step directly instead of having it derived from the view size.
	 */
	public void displayImage(int size, String path, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listen) {
		if (!TextUtils.isEmpty(path)) {
			ImageSize imgSize = getImageSizeScaleTo(imageView);
			String old = null;
			try {
				old = (String) imageView.getTag(R.id.tag_url);
			} catch (Exception e) {
			}
			try {
				if (old == null || !old.equals(path)) {
					String url = getPath(path, size);
					imageView.setTag(R.id.tag_url, path);
					imageView.setTag(R.id.tag_step, size);
					imageView.setTag(R.id.tag_option, options);
					this.mImageLoader.displayImage(url, imageView, options,
							this);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void displayImage(String path, ImageView imageView,
			DisplayImageOptions options) {
		displayImage(path, imageView, options, this);
	}

	public void displayImage(String path, ImageView imageView) {
		displayImage(path, imageView, mImageOptions);
	}

	/**
	 * Compares the area in pixels against fractions of DeviceConfig.mScreenSize. For example, with
	 * mScreenSize 2,073,600, a 300x300 view (90,000) is at most 10% and gives 1. An 800x600 view
	 * (480,000) is at most 50% and gives 2. A full-screen view gives 3.
	 */
	public int getPath(ImageSize size) {
		int value = size.getWidth() * size.getHeight();
		if (value <= (DeviceConfig.mScreenSize * 0.1)) {
			return 1;
		} else if (value <= (DeviceConfig.mScreenSize * 0.5)) {
			return 2;
		}
		return 3;
	}

	/**
	 * Any URL starting with "http" (https included) is returned unchanged. Otherwise a leading
	 * slash is ensured, so "a.jpg" at step 1 becomes mImagePath + "/nail/a.jpg". A null url
	 * throws, and the display methods catch and print that exception.
	 */
	public String getPath(String url, int size) {
		if (url.startsWith("http")) {
			return url;
		}

		if (!url.startsWith("/")) {
			url = "/" + url;
		}
		switch (size) {
		case IMAGE_NAIL:
			return mImagePath + "/nail" + url;
		case IMAGE_SMALL:
			return mImagePath + "/small" + url;
		default:
			return mImagePath + url;
		}
	}
	
	/**
	 * Gives the same result as getPath(url, IMAGE_SMALL).
	 */
	public String getLogoUrl(String url) {
		if (url.startsWith("http")) {
			return url;
		}

		if (!url.startsWith("/")) {
			url = "/" + url;
		}
		return mImagePath + "/small" + url;
		
	}

	/**
	 * Falls back from the measured size to the layout parameter, and then to the screen dimension.
	 * MATCH_PARENT and WRAP_CONTENT are negative, so they also fall through to the screen size. An
	 * unmeasured view must have layout params.
	 */
	public static ImageSize getImageSizeScaleTo(ImageView imageView) {
		DisplayMetrics displayMetrics = imageView.getContext().getResources()
				.getDisplayMetrics();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();

		int width = imageView.getWidth(); // Get actual image width
		if (width <= 0)
			width = params.width; // Get layout width parameter
		if (width <= 0)
			width = displayMetrics.widthPixels;

		int height = imageView.getHeight(); // Get actual image height
		if (height <= 0)
			height = params.height; // Get layout height parameter
		if (height <= 0)
			height = displayMetrics.heightPixels;

		return new ImageSize(width, height);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		LogUtils.d(TAG, "onLoadingFailed:  "+imageUri);
		// A missing step tag means the view was not loaded through a step-based call, so no retry
		// is made.
		Object stepTag = view.getTag(R.id.tag_step);
		if (stepTag == null) {
			return;
		}
		int size = (Integer) stepTag;
		// Retries at the next larger step, rebuilt from the tagged path rather than from imageUri.
		// A view that starts at 1 therefore tries nail, then small, then full, and stops after the
		// full size fails.
		if (size < IMAGE_LARGE) {
			size++;
			String path = (String) view.getTag(R.id.tag_url);
			DisplayImageOptions options = (DisplayImageOptions) view
					.getTag(R.id.tag_option);
			String url = getPath(path, size);
			view.setTag(R.id.tag_step, size);
			this.mImageLoader.displayImage(url, (ImageView) view, options, this);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	public void cancelDisplayTask(ImageView imageView){
		this.mImageLoader.cancelDisplayTask(imageView);
	}
}
