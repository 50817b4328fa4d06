/*
 * Backs a list of cities that can be narrowed by a case-insensitive substring of each city's area
 * name. Items are added through addItems or addItem into the full list dataArr. Every change
 * reruns fliter with the last key, which rebuilds fliterArr and notifies the list. getCount,
 * getItem and getView read only fliterArr, so rows always come from the filtered copy.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.City;
import com.fenvonex.tybusiness.customer.wigdet.Sidebar;
import com.bravobex.studio.util.StringUtil;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityAdapter extends BaseAdapter {
	/**
	 * Full list in insertion order. Filtering casts each entry to City, so every entry must be a
	 * City.
	 */
	private ArrayList<Content> dataArr = new ArrayList<Content>();
	/**
	 * Entries of dataArr that match mKey. This is the only list the view methods read.
	 */
	private ArrayList<Content> fliterArr = new ArrayList<Content>();
	private Sidebar sidebar;
	private LayoutInflater inflater;
	/**
	 * Last filter key, stored lowercased. It is kept so that items added later are filtered by the
	 * same key.
	 */
	private String mKey="";

	public ChooseCityAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}
	
	
	public void addItems(List<Content> arr) {
		try {
			for (Content el : arr) {
				this.dataArr.add(el);
			}
			// Refilter so the new items obey the current key. fliter notifies by itself, and the
			// call below notifies again.
			fliter(mKey);
		} catch (Exception e) {

		}
		this.notifyDataSetChanged();
	}
	
	public void addItem(City city){
		dataArr.add(city);
		fliter(mKey);
	}
	
	public void clear() {
		dataArr.clear();
		fliterArr.clear();
		this.notifyDataSetChanged();
	}


	public void fliter(String s) {
		// Both the key and each name are lowercased, so the match ignores case: key "BEI" matches
		// area name "Beijing".
		mKey = s.toLowerCase();
		fliterArr.clear();

		// When StringUtil.isNull accepts the key, every item is copied unfiltered.
		if (StringUtil.isNull(mKey)) {
			for (Content el : dataArr) {
				fliterArr.add(el);
			}
		} else {
			for (Content el : dataArr) {
				if (((City)el).areaName.toLowerCase()
						.contains(mKey)) {
					fliterArr.add(el);
				}
			}
		}
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return this.fliterArr.size();
	}

	@Override
	public Object getItem(int position) {
		return this.fliterArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the filtered list, so ids change whenever the key changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Holder pattern: the layout is inflated once and its TextView cached in the tag, so
		// reused rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_city, null);
			holder.itemName = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		City city = (City) this.fliterArr.get(position);
		holder.itemName.setText(city.areaName);

		return convertView;
	}

	private class ViewHolder {
		public TextView itemName;
	}

}
