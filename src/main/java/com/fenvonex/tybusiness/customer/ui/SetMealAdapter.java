/*
 * Backs a list of set meals with an in-memory list that callers fill through getData or setData
 * before calling notifyDataSetChanged. getView recycles rows through a ViewHolder kept in each
 * view's tag and fills them from the SetMeal at that position.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class SetMealAdapter extends BaseAdapter {
	
	private Context context;
	private List<SetMeal> list;
	private ImageWrapper mImageWrapper;

	public SetMealAdapter(Context context) {
		this.context = context;
		list = new ArrayList<SetMeal>();
		mImageWrapper = new ImageWrapper(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SetMeal getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SetMeal item = getItem(position);
		ViewHolder holder;
		if(convertView == null) { 
			holder = new ViewHolder();
			// Inflated without a parent. The holder caches the child lookups so recycled rows skip
			// findViewById.
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_detail_set_meal_header_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.set_meal_logo);
			holder.name = (TextView) convertView.findViewById(R.id.set_meal_name);
			holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
			holder.sellsNumberText = (TextView) convertView.findViewById(R.id.sells_number_text);
			holder.originalPriceText = (TextView) convertView.findViewById(R.id.original_price_text);
			holder.reallyPriceText = (TextView) convertView.findViewById(R.id.really_price_text);
			holder.bottomShortLine = convertView.findViewById(R.id.bottom_short_line);
			holder.bottomLongLine = convertView.findViewById(R.id.bottom_long_line);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		mImageWrapper.displayImage(item.picUrl, holder.logo, mImageWrapper.getDefaultPersonLogo(context), null);
		holder.name.setText(item.title);
		holder.shopName.setText(item.shopsName);
		// Prices get a ¥ prefix, and the original price is drawn struck through.
		holder.reallyPriceText.setText("¥" + String.valueOf(item.reallyPrice));
		holder.originalPriceText.setText("¥" + String.valueOf(item.originalPrice));
		holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		holder.originalPriceText.getPaint().setAntiAlias(true);
		holder.sellsNumberText.setText("已售出" + String.valueOf(item.sellsNumber) + "份");
		// Both lines are set on every call because views are recycled. With 3 items, position 2
		// shows the long line and positions 0 and 1 show the short one.
		if(position == getCount() - 1){
			holder.bottomShortLine.setVisibility(View.GONE);
			holder.bottomLongLine.setVisibility(View.VISIBLE);
		}
		else {
			holder.bottomShortLine.setVisibility(View.VISIBLE);
			holder.bottomLongLine.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public void setData(List<SetMeal> list) {
		// Appends rather than replaces, and a null list is ignored.
		if(list != null) {
			this.list.addAll(list);
		}
	}
	public List<SetMeal> getData() {
		// Returns the adapter's own list, so changes made to it, such as the clear and addAll in
		// SetMealActivity, change what the adapter shows.
		return list;
	}
	
	private class ViewHolder {
		public ImageView logo;
		public TextView name;
		public TextView shopName;
		public TextView sellsNumberText;
		public TextView originalPriceText;
		public TextView reallyPriceText;
		public View bottomShortLine;
		public View bottomLongLine;
	}
}
