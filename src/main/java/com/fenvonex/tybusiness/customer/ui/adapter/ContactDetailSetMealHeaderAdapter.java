/*
 * Binds SetMeal records to list rows showing a picture, title, shop name, current price,
 * struck-through original price and number sold. Rows are inflated once, and their child views are
 * cached in a ViewHolder kept in the view's tag. Only the last row shows the long bottom divider;
 * every other row shows the short one. setData swaps the list without requesting a redraw, so a
 * change shows only after notifyDataSetChanged or another redraw.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailSetMealHeaderAdapter extends BaseAdapter {
	private Context context;
	private List<SetMeal> list;
	private ImageWrapper mImageWrapper;

	public ContactDetailSetMealHeaderAdapter(Context context) {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SetMeal item = getItem(position);
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			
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
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The picture uses the wrapper's own default image options.
		mImageWrapper.displayImage(item.picUrl, holder.logo, mImageWrapper.mImageOptions, null);
		holder.name.setText(item.title);
		holder.shopName.setText(item.shopsName);
		// Prices and the sold count are turned into text with String.valueOf, with no decimal
		// formatting.
		holder.reallyPriceText.setText("¥" + String.valueOf(item.reallyPrice));
		
		holder.originalPriceText.setText("¥" +String.valueOf(item.originalPrice));
		// setFlags replaces the paint's flags with just strike-through and anti-aliasing.
		holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  
		holder.originalPriceText.getPaint().setAntiAlias(true);  
		holder.sellsNumberText.setText("已售出" + String.valueOf(item.sellsNumber) + "份");
		
		// With three items, position 2 shows the long line and positions 0 and 1 show the short
		// one; both lines are set each time because rows are recycled.
		if (position == (getCount() - 1)) {
			holder.bottomShortLine.setVisibility(View.GONE);
			holder.bottomLongLine.setVisibility(View.VISIBLE);
		} else {
			holder.bottomShortLine.setVisibility(View.VISIBLE);
			holder.bottomLongLine.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private class ViewHolder {
		ImageView logo;
		TextView name, shopName, reallyPriceText, originalPriceText, sellsNumberText;
		View bottomShortLine, bottomLongLine;
	}
	
	public void setData(List<SetMeal> list) {
		// A null list is ignored, and the current list stays in place.
		if (list != null) {
			this.list = list;
		}
	}
	
	public List<SetMeal> getData() {
		// Returns the same list object the adapter draws from.
		return list;
	}

}
