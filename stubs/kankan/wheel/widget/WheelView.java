package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Stands in for android-wheel's WheelView, a small working picker: it shows visibleItems rows of
 * its adapter centred on the current item, and a vertical drag moves the current item one row per
 * row height (wrapping when cyclic). A disabled wheel ignores touches.
 */
public class WheelView extends LinearLayout {

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private int itemHeight;
	private float lastY;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Cyclic wheels wrap the index; otherwise an index outside the items is ignored. */
	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		if (index != currentItem) {
			currentItem = index;
			rebuild();
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	/** The row height: the fixed one if set, else the laid-out height of a row (0 before layout). */
	public int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
	}

	public void setItemHeight(int height) {
		itemHeight = height;
		rebuild();
	}

	private void rebuild() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			int index = cyclic && count > 0 ? (i % count + count) % count : i;
			View row = index >= 0 && index < count ? viewAdapter.getItem(index, null, this) : viewAdapter.getEmptyItem(null, this);
			if (row == null) {
				row = new View(getContext());
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight > 0 ? itemHeight : LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return isEnabled();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int rowHeight = getItemHeight();
			if (rowHeight > 0) {
				int rows = (int) ((lastY - event.getY()) / rowHeight);
				if (rows != 0) {
					setCurrentItem(currentItem + rows);
					lastY -= rows * rowHeight;
				}
			}
			return true;
		default:
			return true;
		}
	}
}
