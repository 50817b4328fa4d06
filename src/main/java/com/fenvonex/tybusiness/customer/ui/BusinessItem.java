/*
 * Binds one Business to a list row, showing its logo, name, distance from its coordinates, area,
 * type, average price and address.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Business;
import com.evrira.ui.BaseListItem;
import com.evrira.util.GeoUtils;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

/**
 *
 * 场所列表项
 *
 */
public class BusinessItem extends BaseListItem {

	/**
	 * Inflates the row layout into this view, which onBind's lookups rely on.
	 */
	public BusinessItem(Context context, ImageWrapper wrapper) {
		super(context, wrapper);
		inflate(context, R.layout.vg_business_item, this);
	}

	/**
	 * Unlike the other constructor, inflates no layout.
	 */
	public BusinessItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onBind() {
		Business business = (Business) mContent;
		ImageView logo = (ImageView) findViewById(R.id.business_logo);
		mImageWrapper.displayImage(business.logo, logo);
		TextView name = (TextView) findViewById(R.id.business_name);
		name.setText(business.name);
		TextView business_distance = (TextView) findViewById(R.id.business_distance);
		// The distance text comes from GeoUtils, computed from the business coordinates.
		business_distance.setText(GeoUtils.distance(business.latitude, business.longitude));
		TextView area = (TextView) findViewById(R.id.business_area);
		area.setText(business.businessArea);
		TextView type =  (TextView) findViewById(R.id.business_type);
		// A null type shows as an empty label.
		type.setText(business.shopType == null ? "" : String.valueOf(business.shopType));
		TextView price = (TextView) findViewById(R.id.business_price);
		
		// Prices below 0.01 are hidden with INVISIBLE, which keeps the label's space so the row
		// layout does not shift.
		if (business.minPrice < 0.01) {
			price.setVisibility(View.INVISIBLE);
		} else {
			price.setVisibility(View.VISIBLE);//展示消费价格
			price.setText("人均:\u00A0\u00A5" + StringUtils.formatDecimal(business.minPrice));//display the consumption price of the current entertainment. 
		}
		TextView address = (TextView) findViewById(R.id.business_address);
		address.setText(business.address);
	}
}
