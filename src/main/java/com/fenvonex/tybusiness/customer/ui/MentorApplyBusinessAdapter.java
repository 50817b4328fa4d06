package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Business;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for the places a mentor applicant serves in: the name kept in shopsName and the address,
 * as the search and add screens store them.
 */
public class MentorApplyBusinessAdapter extends BaseAdapter {

	private Context context;
	private List<Business> list;

	public MentorApplyBusinessAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<Business>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Business getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Business item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mentor_apply_search_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.address = (TextView) convertView.findViewById(R.id.shop_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(item.shopsName);
		holder.address.setText(item.address);
		return convertView;
	}

	/**
	 * Keeps the caller's list by reference and ignores null; the caller notifies.
	 */
	public void setData(List<Business> list) {
		if (list != null) {
			this.list = list;
		}
	}

	private class ViewHolder {
		TextView name;
		TextView address;
	}
}
