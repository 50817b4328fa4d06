/*
 * Builds a self-advancing image pager. setImageResources turns each ADInfo into a center-cropped
 * ImageView, sends its loading and clicks to the caller's listener, gives those views to a
 * ViewPager through a fixed adapter, and sizes the dot indicator to match. The mCycle runnable,
 * posted on this view, moves the pager one page every CYCLE_DELAY ms and wraps at the end. The
 * page-change listener keeps the active dot in step with the page, whether the timer or a swipe
 * turned it. The pending step is cancelled before each rebuild and when the view leaves the
 * window.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvonex.tybusiness.customer.data.ADInfo;

import greendroid.widget.PageIndicator;

import java.util.ArrayList;

/**
 * A carousel: one image per ADInfo, turning to the next every few seconds, with a dot per image.
 * The listener loads each image and hears of clicks.
 */
public class ImageCycleView extends FrameLayout {

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(ADInfo info, int position, View imageView);
	}

	private static final long CYCLE_DELAY = 3000;

	private final ViewPager mViewPager;
	private final PageIndicator mIndicator;
	/**
	 * Holds the pages in order. The adapter reads this list live, so it is cleared and refilled
	 * before a new adapter is set.
	 */
	private final ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();

	private final Runnable mCycle = new Runnable() {
		@Override
		public void run() {
			// With zero or one page the runnable neither turns the page nor reposts itself, so the
			// cycle stops. With three pages, item 2 becomes (2 + 1) % 3 = 0, back to the first.
			if (mImageViews.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageViews.size());
				postDelayed(this, CYCLE_DELAY);
			}
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mIndicator = new PageIndicator(context);
		// 8dp in pixels: at density 2.0 this is 16.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		mIndicator.setPadding(padding, padding, padding, padding);
		addView(mIndicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mIndicator.setActiveDot(position);
			}
		});
	}

	public void setImageResources(final ArrayList<ADInfo> infos, final ImageCycleViewListener listener) {
		// Cancelling first keeps a second call from leaving two step chains running at once.
		removeCallbacks(mCycle);
		mImageViews.clear();
		for (int i = 0; i < infos.size(); i++) {
			// Copied to finals so each click listener reports its own index and info.
			final int position = i;
			final ADInfo info = infos.get(i);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(info, position, v);
				}
			});
			listener.displayImage(info.getUrl(), imageView);
			mImageViews.add(imageView);
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = mImageViews.get(position);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mIndicator.setDotCount(mImageViews.size());
		mIndicator.setActiveDot(0);
		// Starts the first turn; each run then reposts itself while more than one page exists.
		postDelayed(mCycle, CYCLE_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mCycle);
		super.onDetachedFromWindow();
	}
}
