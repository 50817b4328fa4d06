/*
 * Turns a list of Business records into list rows, each showing a logo, name, distance, optional
 * type badge, minimum price, a city-district-address line and a visitor count. getView inflates a
 * row only when no recycled view is given, and caches its child views in a ViewHolder stored as
 * the view's tag so later binds skip the lookups. The adapter starts with an empty list and shows
 * no rows until setData hands it one and requests a redraw.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.utils.BusinessTypeUtils;
import com.evrira.util.GeoUtils;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailServiceBusinessHeaderAdapter extends BaseAdapter {
	private Context context;
	private List<Business> list;
	private ImageWrapper imageWrapper;
	
	public ContactDetailServiceBusinessHeaderAdapter(Context context) {
		super();
		this.context = context;
		// Starting empty keeps getCount at 0 until setData is called.
		list = new ArrayList<Business>();
		imageWrapper = new ImageWrapper(context);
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
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_detail_service_business_header_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.hot = (ImageView) convertView.findViewById(R.id.hot);
			holder.type = (ImageView) convertView.findViewById(R.id.service_type);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.comed = (TextView) convertView.findViewById(R.id.comed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imageWrapper.displayImage(item.logo, holder.logo, imageWrapper.getDefaultBusinessLogo(context), null);
		// The logo height is reset on every bind, so a recycled row gets the same height as a
		// freshly inflated one.
		setShape(holder.logo);
		holder.name.setText(item.name);
		holder.distance.setText(GeoUtils.distance(item.latitude, item.longitude));
		// A null or empty shopType hides the badge with GONE so it takes no space; both branches
		// set visibility because a recycled row may still carry the previous item's state.
		if (TextUtils.isEmpty(item.shopType)) {
			holder.type.setVisibility(View.GONE);
		} else {
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setBackgroundResource(BusinessTypeUtils.getType(item.shopType));
		}
		holder.price.setText("¥ " + StringUtils.formatDecimal(item.minPrice));
		StringBuffer buffer = new StringBuffer();
		buffer.append(item.cityName).append(" ");
		buffer.append(item.districtName).append(" ");
		buffer.append(item.address);
		holder.address.setText(buffer.toString());
		holder.comed.setText(item.hasCamePeopleNum + "人来过");		
		return convertView;
	}
	
	private void setShape(ImageView iv) {
		// The cast requires the logo's parent to be a RelativeLayout; any other parent would throw
		// ClassCastException here.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
		params.height = getHeight();
		iv.setLayoutParams(params);
	}
	
	/**
	 * 获取宽度
	 * @return
	 */
	private int getWidth() {
		// Screen width minus the side margin taken once on each side.
		return DeviceConfig.mWidth - context.getResources().getDimensionPixelSize(R.dimen.contact_detail_service_business_margin) * 2;
	}
	
	/**
	 * 获取高度
	 * @return
	 */
	private int getHeight() {
		// Integer math sets the logo height to 54 percent of the available width: with a screen
		// width of 1080 and a margin of 30, the width is 1020 and 1020 * 54 / 100 = 550 after
		// truncation.
		return getWidth() * 54 / 100;
	}
	
	private class ViewHolder {
		ImageView logo,hot,type;
		TextView name,distance,address,price,comed;
	} 
	
	public void setData(List<Business> list) {
		// The caller's list object is kept as is, and it must be non-null because getCount calls
		// size() on it.
		this.list = list;
		notifyDataSetChanged();
	}
	
	
}
