/*
 * Lays out every adapter item side by side in one row, all created at once by rebuild with no
 * recycling. The scroll position lives in mScrollX, which onLayout subtracts from each child's
 * left. Drags move it directly, and flings run through a Scroller that computeScroll steps. A
 * GestureDetector sees each touch after the children, and taps are matched to children by
 * hit-testing. Adapter changes trigger a full rebuild through the registered observer.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out in one row that scrolls and flings sideways. A tap on a row reaches the item
 * click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Current offset in pixels, kept between 0 and mMaxScrollX by scrollToX.
	 */
	private int mScrollX;
	/**
	 * Largest offset at which the content still fills the view; set in onLayout and 0 before the
	 * first layout.
	 */
	private int mMaxScrollX;
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any change, or invalidation, rebuilds all children.
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling, so a drag starts from where the fling
				// stopped.
				mScroller.forceFinished(true);
				// True makes dispatchTouchEvent report the down as handled, so the rest of the
				// gesture keeps coming here.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the old x minus the new x, so dragging 30 px left moves mScrollX
				// from 100 to 130.
				scrollToX(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because the offset grows as content moves left; the fling is
				// bounded to 0..mMaxScrollX, and invalidate starts the computeScroll steps.
				mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// The child index is used as the position, which matches the adapter
						// position because rebuild adds every item in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregistering stops the old adapter's changes from rebuilding this view.
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter always starts scrolled to the beginning.
		mScrollX = 0;
		rebuild();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void rebuild() {
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// Each item is made fresh with no convert view, so every view of the adapter
				// exists at once.
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// Items without params get their natural width and the full height.
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				// addViewInLayout adds without a layout request for each child; a single
				// requestLayout follows.
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxHeight = 0;
		// Children get the exact height when this view's height is exact, otherwise no height
		// limit; widths are never limited, so each item takes its natural width.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Width comes from the spec; height is the tallest child fitted to the spec, so children
		// of 80 and 120 under AT_MOST 100 give 100.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child starts where the previous one ended, shifted left by mScrollX; widths 100
			// and 150 with mScrollX 40 put their left edges at -40 and 60.
			child.layout(x - mScrollX, 0, x - mScrollX + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Content width minus visible width; 250 px of children in a 200 px view allow 50, and
		// content narrower than the view allows 0.
		mMaxScrollX = Math.max(0, x - (right - left));
	}

	private void scrollToX(int x) {
		mScrollX = Math.max(0, Math.min(mMaxScrollX, x));
		// The offset only takes effect in onLayout, so a layout pass is requested.
		requestLayout();
	}

	@Override
	public void computeScroll() {
		// While a fling runs, each frame moves to the scroller's x, clamped by scrollToX, and asks
		// for another frame.
		if (mScroller.computeScrollOffset()) {
			scrollToX(mScroller.getCurrX());
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first; the detector still sees every event, and the event counts
		// as handled if either side handled it.
		boolean handled = super.dispatchTouchEvent(ev);
		return mGesture.onTouchEvent(ev) || handled;
	}
}
