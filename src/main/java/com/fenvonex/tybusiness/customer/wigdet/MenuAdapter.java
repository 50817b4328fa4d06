/*
 * Backs a ListView from a mixed list. Entries that are Items are inflated from menu_row_item and
 * filled with their title, icon, subtitle and hint; every other entry is cast to Category and
 * shown as a plain text row. Only Item rows are enabled. Each built row is tagged with its
 * position, so the MenuListener, called whenever the active row is built, can read it.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilenix.biz.R;

import java.util.List;

/**
 * Rows of a menu: a {@link Category} is a section title, an {@link Item} a row with its title,
 * subtitle (or hint) and icon. The row at the active position is reported to mListener.
 */
public class MenuAdapter extends BaseAdapter {

	public interface MenuListener {
		void onActiveViewChanged(View v);
	}

	protected Context mContext;
	protected List<Object> mItems;
	/**
	 * -1 marks no active row.
	 */
	protected int mActivePosition = -1;
	protected MenuListener mListener;

	public MenuAdapter(Context context, List<Object> items) {
		mContext = context;
		mItems = items;
	}

	/**
	 * Does not refresh the list; the listener hears of the new row only when getView next builds
	 * it.
	 */
	public void setActivePosition(int activePosition) {
		mActivePosition = activePosition;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, so ListView only recycles an item row as an item row: type 0 for Item, 1
		// otherwise.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position) instanceof Item ? 0 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItem(position) instanceof Item;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes ListView ask isEnabled for each row, which keeps Category rows
		// from being clicked.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Object data = getItem(position);
		if (data instanceof Item) {
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(R.layout.menu_row_item, parent, false);
			}
			Item item = (Item) data;
			TextView title = (TextView) v.findViewById(R.id.menu_item_title);
			title.setText(item.mTitle);
			title.setCompoundDrawablesWithIntrinsicBounds(item.mIconRes, 0, 0, 0);
			TextView subTitle = (TextView) v.findViewById(R.id.menu_item_sub_title);
			subTitle.setText(item.mSubTitle);
			subTitle.setHint(item.mHint);
		} else {
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(R.layout.menu_row_category, parent, false);
			}
			((TextView) v).setText(((Category) data).mTitle);
		}
		v.setTag(R.id.mdActiveViewPosition, position);
		if (position == mActivePosition && mListener != null) {
			mListener.onActiveViewChanged(v);
		}
		return v;
	}
}
