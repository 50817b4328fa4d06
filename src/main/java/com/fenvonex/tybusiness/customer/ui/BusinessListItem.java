/*
 * Binds one Business to a row inflated from vg_business_item: logo, name, distance from the item's
 * coordinates, area, type icon, price, address and visitor count. The logo height is derived from
 * the screen width less four business_margin units, kept at 54 percent of that width. The
 * attribute constructor does not inflate the layout, so only the other constructor yields a row
 * onBind can fill.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.utils.BusinessTypeUtils;
import com.evrira.ui.BaseListItem;
import com.evrira.util.GeoUtils;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

public class BusinessListItem extends BaseListItem{
	
	public BusinessListItem(Context ctx, ImageWrapper adapter) {
		super(ctx, adapter);
		View.inflate(ctx, R.layout.vg_business_item, this);
	}
	
	public BusinessListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onBind() {
		// mContent must hold a Business; any other type makes this cast throw.
		Business data = (Business) mContent;

		ImageView imageView = (ImageView) findViewById(R.id.business_logo);
		mImageWrapper.displayImage(data.logo, imageView,mImageWrapper.getDefaultBusinessLogo(getContext()),null);
		setShape(imageView);
		
		TextView textView = (TextView) findViewById(R.id.business_name);
		textView.setText(data.name);
		
		textView = (TextView) findViewById(R.id.business_distance);
		textView.setText(GeoUtils.distance(data.latitude, data.longitude));
		
		textView = (TextView) findViewById(R.id.business_area);
		textView.setText(data.businessArea);
		
		ImageView typeView = (ImageView) findViewById(R.id.business_type);
		// TextUtils.isEmpty treats null as empty, so a missing shopType hides the icon.
		if(TextUtils.isEmpty(data.shopType))typeView.setVisibility(View.GONE);
		else{
			typeView.setVisibility(View.VISIBLE);
			int type = BusinessTypeUtils.getType(data.shopType);
			typeView.setBackgroundResource(type);
		}
		
		textView = (TextView) findViewById(R.id.business_price);
		// The minimum price is formatted by StringUtils and shown after a "¥ " prefix.
		textView.setText("¥ " + StringUtils.formatDecimal(data.minPrice));
		
		textView = (TextView) findViewById(R.id.business_address);
		StringBuffer sb = new StringBuffer();
		// City, district and address are joined with single spaces into one line.
		sb.append(data.cityName);
		sb.append(" ");
		sb.append(data.districtName);
		sb.append(" ");
		sb.append(data.address);
		textView.setText(sb.toString());
		
		textView = (TextView) findViewById(R.id.comed);
		textView.setText(String.valueOf(data.hasCamePeopleNum)+"人来过");
	}
	
	private void setShape(ImageView imageView){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
		params.height = getLogoHeight();
		imageView.setLayoutParams(params);
	}
	
	private int getLogoWidth(){
		// With a 1080-pixel screen and a 20-pixel margin this is 1080 - 80 = 1000.
		return DeviceConfig.mWidth - getContext().getResources().getDimensionPixelSize(R.dimen.business_margin)*4;
	}
	
	private int getLogoHeight(){
		// Integer math keeps the logo at 54 percent of its width: 1000 * 54 / 100 = 540.
		return getLogoWidth()*54/100;
	}
}
