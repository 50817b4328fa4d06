/*
 * Lays out the adapter's pages side by side, each measured to exactly this view's size, and pages
 * by scrolling horizontally. A drag past the touch slop starts tracking, either in
 * onInterceptTouchEvent, which takes the gesture from a child, or in onTouchEvent. Moves then
 * scroll within the pages, and a release picks a page by fling direction or by nearest position.
 * snapToPage animates the Scroller, which computeScroll steps each frame, and reports page
 * changes.
 */
package greendroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Shows the pages of a {@link PagedAdapter} side by side, one screen wide each; a horizontal
 * swipe moves to the next or previous page.
 */
public class PagedView extends ViewGroup {

	public interface OnPagedViewChangeListener {
		void onPageChanged(PagedView pagedView, int previousPage, int newPage);

		void onStartTracking(PagedView pagedView);

		void onStopTracking(PagedView pagedView);
	}

	private PagedAdapter mAdapter;
	private OnPagedViewChangeListener mOnPageChangeListener;
	private int mCurrentPage;
	private final Scroller mScroller;
	private final int mTouchSlop;
	private final int mMinimumVelocity;
	private VelocityTracker mVelocityTracker;
	private float mLastX;
	private float mDownX;
	private boolean mTracking;

	public PagedView(Context context) {
		this(context, null);
	}

	public PagedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public void setOnPageChangeListener(OnPagedViewChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	public void setAdapter(PagedAdapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		// Every page view is built up front, with no recycled view passed in. The adapter must not
		// be null, and an empty adapter leaves no children.
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		mCurrentPage = 0;
		scrollTo(0, 0);
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Page i spans x from i*width to (i+1)*width. With width 480, page 2 sits at 960-1440,
			// and scrollX 960 shows it.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (changed) {
			scrollTo(mCurrentPage * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mTracking = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startTracking(ev);
			}
			break;
		}
		// Returning true only once the drag passes the slop lets taps still reach the child pages.
		return mTracking;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mTracking && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startTracking(ev);
			}
			if (mTracking) {
				// Clamping the scroll to 0..(count-1)*width stops the drag at the first and last
				// page. With one page or none, it stays at 0.
				int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
				int x = (int) (getScrollX() + mLastX - ev.getX());
				scrollTo(Math.max(0, Math.min(maxScroll, x)), 0);
				mLastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int page = mCurrentPage;
			if (mTracking) {
				// Velocity is in pixels per second. A positive x velocity (swipe right) goes back
				// a page and a negative one goes forward, each only past the minimum fling speed.
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				if (velocity > mMinimumVelocity) {
					page = mCurrentPage - 1;
				} else if (velocity < -mMinimumVelocity) {
					page = mCurrentPage + 1;
				} else if (getWidth() > 0) {
					// A slow release rounds to the nearest page: width 480 and scrollX 700 give
					// (700+240)/480 = 1.
					page = (getScrollX() + getWidth() / 2) / getWidth();
				}
				mTracking = false;
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onStopTracking(this);
				}
			}
			// This also runs for an untracked tap, which snaps back to the current page.
			snapToPage(page);
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	private void startTracking(MotionEvent ev) {
		mScroller.abortAnimation();
		mTracking = true;
		mLastX = ev.getX();
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onStartTracking(this);
		}
	}

	private void snapToPage(int page) {
		// Targets outside the pages are clamped, so flinging past the last page stays on it. With
		// no children, min gives -1 and max then gives 0.
		page = Math.max(0, Math.min(getChildCount() - 1, page));
		int dx = page * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 400));
		invalidate();
		if (page != mCurrentPage) {
			int previous = mCurrentPage;
			mCurrentPage = page;
			if (mOnPageChangeListener != null) {
				mOnPageChangeListener.onPageChanged(this, previous, page);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
