/*
 * Feeds the merchant drop-down with one text row per Business, showing its name field. The list
 * starts empty and is swapped by setData. getView reuses rows by storing the TextView itself as
 * the row's tag.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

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
 * Rows of the merchant drop-down for quick collection: one business name a row.
 */
public class QuickCollectionSelectMerchantAdapter extends BaseAdapter {

	private Context context;
	private List<Business> list;

	public QuickCollectionSelectMerchantAdapter(Context context) {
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name;
		if (convertView == null) {
			// Inflating with a null parent means the root layout params of the row layout are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.quick_collection_select_merchant_item, null);
			name = (TextView) convertView.findViewById(R.id.shop_name);
			// The tag is the TextView itself, not a holder, so the recycled branch casts it
			// straight back.
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		// Shows the Business name field, where the mentor apply rows show shopsName.
		name.setText(getItem(position).name);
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
}
