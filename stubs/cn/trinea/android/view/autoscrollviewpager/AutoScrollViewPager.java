package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stands in for Trinea's AutoScrollViewPager: a ViewPager that moves to the next page on a timer,
 * from the last page back to the first. The timer stops when the view leaves its window.
 */
public class AutoScrollViewPager extends ViewPager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval = 1500;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				setCurrentItem((getCurrentItem() + 1) % count, true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The first step comes after delayTimeInMills, then one every interval. */
	public void startAutoScroll(int delayTimeInMills) {
		handler.removeCallbacks(step);
		handler.postDelayed(step, delayTimeInMills);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(step);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setBorderAnimation(boolean isBorderAnimation) {
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		super.onDetachedFromWindow();
	}
}
