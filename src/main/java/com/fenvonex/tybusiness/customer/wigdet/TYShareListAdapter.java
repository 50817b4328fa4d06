package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilenix.biz.R;

import java.util.List;

/**
 * A grid of {@link Item}s, each cell its icon over its title: the share targets. The screens match
 * a tapped cell on the Item's mId.
 */
public class TYShareListAdapter extends MenuAdapter {

	public TYShareListAdapter(Context context, List<Object> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.share_list_item, parent, false);
		}
		Item item = (Item) getItem(position);
		((ImageView) convertView.findViewById(R.id.item_img)).setImageResource(item.mIconRes);
		((TextView) convertView.findViewById(R.id.item_name)).setText(item.mTitle);
		return convertView;
	}
}
