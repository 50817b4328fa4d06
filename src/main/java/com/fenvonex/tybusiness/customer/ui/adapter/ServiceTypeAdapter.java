/*
 * Lists ParamElement entries as gallery_item_type rows and marks one as selected. The selected
 * row's name takes the focus colour and its image shows; other rows use the normal colour and keep
 * the image hidden. Items are appended with addItem or addItems, all removed with clear, and the
 * mark moves with setSelectedIndex. Each of these calls notifyDataSetChanged.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.ParamElement;
import com.prilenix.biz.R;

import java.util.ArrayList;

public class ServiceTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Kept so getView can read colour resources.
	 */
	private Context context;
	private ArrayList<ParamElement> dataArr = new ArrayList<ParamElement>();
	/**
	 * Starts at 0, so the first item is marked until setSelectedIndex is called.
	 */
	private int selectedIndex = 0;

	public ServiceTypeAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(c);
	}

	/**
	 * Appends rather than replaces; call clear first to swap in a whole new list.
	 */
	public void addItems(ArrayList<ParamElement> arr) {
		for (ParamElement c : arr) {
			dataArr.add(c);
		}
		notifyDataSetChanged();
	}

	public void addItem(ParamElement c) {
		dataArr.add(c);
		notifyDataSetChanged();
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	/**
	 * 清除缓存
	 */
	public void clear() {
		dataArr.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataArr.size();
	}

	@Override
	public Object getItem(int position) {
		return dataArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.gallery_item_type, null);

			holder.itemName = (TextView) convertView.findViewById(R.id.item_name);

			holder.itemImg = (ImageView) convertView.findViewById(R.id.item_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ParamElement el = dataArr.get(position);

		holder.itemName.setText(el.paramName);
		
		// Both branches set colour and visibility because convertView may come back from a row
		// that was previously selected.
		if (selectedIndex == position) {
			holder.itemName.setTextColor(context.getResources().getColor(R.color.color_screen_font_focus));
			holder.itemImg.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the image's space in the layout, unlike GONE.
			holder.itemImg.setVisibility(View.INVISIBLE);
			holder.itemName.setTextColor(context.getResources().getColor(R.color.color_screen_font_normal));
		}

		return convertView;
	}

	private class ViewHolder {
		public ImageView itemImg;
		public TextView itemName;
	}
}
