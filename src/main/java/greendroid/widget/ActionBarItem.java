package greendroid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * An item of an {@link ActionBar}. The ActionBar creates items through
 * {@link ActionBar#newActionBarItem(Class)}, which sets mContext and mActionBar, and builds the
 * item view the first time the item is added.
 */
public abstract class ActionBarItem {

	/**
	 * The predefined items; each shows its own drawable.
	 */
	public enum Type {
		Search, Locate
	}

	protected Context mContext;
	protected ActionBar mActionBar;
	protected View mItemView;

	protected Drawable mDrawable;
	protected CharSequence mContentDescription;
	private int mItemId;

	public int getItemId() {
		return mItemId;
	}

	void setItemId(int itemId) {
		mItemId = itemId;
	}

	public ActionBarItem setDrawable(Drawable drawable) {
		mDrawable = drawable;
		if (mItemView != null) {
			prepareItemView();
		}
		return this;
	}

	/**
	 * Text items show their content description as their label, so a change updates the label.
	 */
	public ActionBarItem setContentDescription(String contentDescription) {
		mContentDescription = contentDescription;
		if (mItemView != null) {
			prepareItemView();
		}
		return this;
	}

	/**
	 * Builds the view on first use and prepares it.
	 */
	public View getItemView() {
		if (mItemView == null) {
			mItemView = createItemView();
			prepareItemView();
		}
		return mItemView;
	}

	protected abstract View createItemView();

	protected void prepareItemView() {
		if (mItemView != null) {
			mItemView.setContentDescription(mContentDescription);
		}
	}

	/**
	 * Called by the ActionBar before the click reaches its listener.
	 */
	protected void onItemClicked() {
	}
}
