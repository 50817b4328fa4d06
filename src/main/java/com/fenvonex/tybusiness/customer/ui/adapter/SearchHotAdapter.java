/*
 * Backs a grid of hot search keywords. Callers fill it with clear and then addItems, each of which
 * notifies the grid. getView shows each entry's mKeyName. Entries are held as Content but read
 * back as KeywordElement, so every entry added must be a KeywordElement.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.KeywordElement;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot keywords of a search screen, one KeywordElement a cell of the grid.
 */
public class SearchHotAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Content> dataArr = new ArrayList<Content>();

	public SearchHotAdapter(Context c) {
		inflater = LayoutInflater.from(c);
	}

	/**
	 * Appends; call clear first to replace the keywords.
	 */
	public void addItems(List<Content> arr) {
		// arr must not be null.
		dataArr.addAll(arr);
		notifyDataSetChanged();
	}

	public void clear() {
		dataArr.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataArr.size();
	}

	@Override
	public KeywordElement getItem(int position) {
		// The cast throws ClassCastException for any entry that is not a KeywordElement.
		return (KeywordElement) dataArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the cell keeps its layout params;
			// a recycled cell only has its text reset.
			convertView = inflater.inflate(R.layout.grid_item_search_hot, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_name)).setText(getItem(position).mKeyName);
		return convertView;
	}
}
