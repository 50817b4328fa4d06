package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilenix.biz.R;

import java.util.List;

/**
 * The weekly figures over the personal centre's grid: each {@link Item} shows its title (the
 * figure) over its subtitle (what it counts).
 */
public class PersonHeadAdapter extends MenuAdapter {

	public PersonHeadAdapter(Context context, List<Object> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gallery_item, parent, false);
		}
		Item item = (Item) getItem(position);
		((TextView) convertView.findViewById(R.id.item_imgvalue)).setText(item.mTitle);
		((TextView) convertView.findViewById(R.id.item_value)).setText(item.mSubTitle);
		return convertView;
	}
}
