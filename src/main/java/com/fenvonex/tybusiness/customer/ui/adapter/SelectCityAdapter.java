/*
 * Shows a list of City entries by their areaName, one row each. The list is kept by reference as
 * passed in, so the caller's changes show after notifyDataSetChanged; it must not be null.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.City;
import com.prilenix.biz.R;

import java.util.List;

/**
 * The cities of CitySelectActivity, one name a row (the row of ChooseCityAdapter).
 */
public class SelectCityAdapter extends BaseAdapter {
	private List<City> mCitys;
	private LayoutInflater inflater;

	public SelectCityAdapter(List<City> citys, Context context) {
		mCitys = citys;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mCitys.size();
	}

	@Override
	public Object getItem(int position) {
		return mCitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row keeps its layout params; a
			// recycled row only has its text reset.
			convertView = inflater.inflate(R.layout.list_item_city, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_name)).setText(mCitys.get(position).areaName);
		return convertView;
	}
}
