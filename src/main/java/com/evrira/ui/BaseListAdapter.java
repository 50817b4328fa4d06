/*
 * Backs a list view with an in-memory list of Content. getView creates a row only when no recycled
 * view is given, using the overridable newView, and hands the row the shared ImageWrapper. Every
 * call then tags the row with its item and binds it through onBind, which unwraps ObjectWrapper
 * before calling BaseListItem.bind. Most mutators call notifyDataSetChanged, but addItemAll and
 * setCount do not. Radio selection is tracked in onCheckedChanged through the checked button's id.
 */
package com.evrira.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.data.ObjectWrapper;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.utils.ViewCache;
import com.evrira.base.data.Content;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter extends BaseAdapter implements AbsListView.RecyclerListener, CompoundButton.OnCheckedChangeListener {
	protected static final boolean DEBUG = true;
	protected static final String TAG = "BaseListAdapter";
	/**
	 * A value of -1 means nothing is selected; otherwise it holds the id of the checked button.
	 */
	protected int mSelected = -1;
	protected RadioButton mSelectedButton = null;
	protected final LayoutInflater mFactory;
	protected List<Content> mItems = new ArrayList<Content>();
	public List<Integer> selectedIds;
	public Context mContext;
	private int pos = -1;
	ViewCache mViewCache = new ViewCache();

	private String mTag;

	public ImageWrapper mImageWrapper;

	public BaseListAdapter(Context context) {
		mFactory = LayoutInflater.from(context);
		this.mContext = context;
		mImageWrapper = new ImageWrapper(context);
	}

	public void addItem(List<Content> items) {
		if (items != null) {
			mItems.addAll(items);
			notifyDataSetChanged();
		}
	}

	/**
	 * This does not notify the view, so the caller must call notifyDataSetChanged. A null list
	 * throws NullPointerException from addAll.
	 */
	public void addItemAll(List<Content> items) {
		mItems.addAll(items);
	}

	public void addItem(Content item) {
		mItems.add(item);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so changes made through it reach the adapter without a notification.
	 */
	public List<Content> getData() {
		return mItems;
	}

	public void clear() {
		mItems.clear();
		notifyDataSetChanged();
	}

	public void removeItem(Content mContent) {
		mItems.remove(mContent);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// This is equivalent to mItems.size().
		return (mItems.size() > 0) ? mItems.size() : 0;
	}

	public void setCount(int count) {
		try {
			// For example, 10 items with setCount(3) keeps the first 3. mItems then becomes a
			// subList view of the old list, and the view is not notified.
			mItems = mItems.subList(0, count);
		} catch (Exception e) {
			// out-of-range count leaves the list unchanged
		}
	}

	@Override
	public Object getItem(int position) {
		// Records the last requested position in pos.
		pos = position;
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused as it is. Only a new view gets the ImageWrapper.
		if (convertView == null) {
			BaseListItem listItemView = newView(mContext, parent, mItems.get(position));
			listItemView.setAdapter(mImageWrapper);
			convertView = listItemView;
		}
		convertView.setTag(mItems.get(position));
		onBind((BaseListItem) convertView, mItems.get(position));
		return convertView;
	}

	/**
	 * Subclasses must override this to return a BaseListItem, because getView calls setAdapter on
	 * the result.
	 */
	public BaseListItem newView(Context context, ViewGroup parent, Object mContent) {
		if (ModuleConfig.getInstance().isDebuggable())
			LogUtils.v(TAG, "newView");
		return null;
	}

	public void onBind(BaseListItem view, Content mContent) {
		if (ModuleConfig.getInstance().isDebuggable())
			LogUtils.v(TAG, "bindView");
		// view is already typed BaseListItem, so this branch is taken only for null.
		if (!(view instanceof BaseListItem)) {
			if (ModuleConfig.getInstance().isDebuggable())
				LogUtils.e(TAG, "Unexpected bound view: " + view);
			return;
		} else {
			if (ModuleConfig.getInstance().isDebuggable())
				LogUtils.d(TAG, "bindView.view." + view);
		}

		BaseListItem itemView = view;

		// The wrapped object, not the wrapper, is what reaches the row.
		if (mContent instanceof ObjectWrapper) {
			mContent = ((ObjectWrapper) mContent).getObject();
		}
		itemView.bind(mContext, mContent);
	}

	public int getCheckedPosition() {
		if (ModuleConfig.getInstance().isDebuggable())
			LogUtils.d(TAG, "getCheckedPosition:" + mSelected);
		return mSelected;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (ModuleConfig.getInstance().isDebuggable()) {
			LogUtils.d(TAG, "onCheckedChanged buttonView:" + buttonView);
			LogUtils.d(TAG, "onCheckedChanged isChecked:" + isChecked);
		}
		// When a new button is checked, the previously checked one is unchecked. That call
		// re-enters this method with isChecked false, which does nothing. Example: id 2 is
		// checked, then id 5; button 2 is cleared and mSelected becomes 5. Unchecking a button
		// never resets mSelected.
		if (isChecked) {
			if (mSelected != -1) {
				if (mSelectedButton != null && mSelectedButton.isChecked()) {
					mSelectedButton.setChecked(false);
					if (ModuleConfig.getInstance().isDebuggable()) {
						LogUtils.d(TAG, "unset old radio pos:" + mSelected);
						LogUtils.d(TAG, "unset old radio:" + mSelectedButton);
					}
				}
			}
			// The id is taken as the position, so rows must set their radio button's id for this
			// value to mean anything.
			mSelected = buttonView.getId();
			mSelectedButton = (RadioButton) buttonView;
			if (ModuleConfig.getInstance().isDebuggable()) {
				LogUtils.d(TAG, "get new radio pos to :" + mSelected);
				LogUtils.d(TAG, "get new radio to none:" + buttonView);
			}
		}
	}

	@Override
	public void onMovedToScrapHeap(View view) {
	}

	public void setTag(String tag) {
		mTag = tag;
	}

	public String getTag() {
		return mTag;
	}

	public void setData(List<? extends Content> items) {
		if (items != null) {
			mItems.clear();
			mItems.addAll(items);
			notifyDataSetChanged();
		}
	}

	/**
	 * A null list is replaced by an empty one; otherwise the given list is stored by reference.
	 */
	public void setSelectedIds(List<Integer> maps) {
		if (maps != null) {
			selectedIds = maps;
		} else {
			selectedIds = new ArrayList<Integer>();
		}
	}
}
