/*
 * Renders one collected-shop row from a Favorite's shop: logo, name, distance, area, type badge,
 * lowest price, address and visitor count. The logo's height follows the screen width, computed
 * through setShape, getLogoHeight and getLogoWidth.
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
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.utils.BusinessTypeUtils;
import com.evrira.ui.BaseListItem;
import com.evrira.util.GeoUtils;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

public class MineCollectBusinessItem extends BaseListItem {

	public MineCollectBusinessItem(Context context, ImageWrapper wrapper) {
		super(context, wrapper);
		// Only this constructor inflates the row layout that the findViewById calls in onBind rely
		// on.
		View.inflate(context, R.layout.vg_business_item, this);
	}

	public MineCollectBusinessItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final void onBind() {
		
		Favorite content = (Favorite) mContent;
		// 商家logo
		ImageView logo = (ImageView) findViewById(R.id.business_logo);
		mImageWrapper.displayImage(content.shop.logo, logo, mImageWrapper.getDefaultBusinessLogo(getContext()), null);
		setShape(logo);

		// 商家名称
		TextView nameText = (TextView) findViewById(R.id.business_name);
		nameText.setText(content.shop.name);

		// 到商家的距离
		TextView distanceText = (TextView) findViewById(R.id.business_distance);
		distanceText.setText(GeoUtils.distance(
				
				content.shop.latitude,
				content.shop.longitude));

		// 区域
		TextView areaText = (TextView) findViewById(R.id.business_area);
		areaText.setText(content.shop.businessArea);
		

		// 类型
		ImageView typeImage = (ImageView) findViewById(R.id.business_type);
		 // The type badge is shown only for a non-empty shopType; otherwise it is removed from the
		 // layout.
		 if(!TextUtils.isEmpty(content.shop.shopType)){
			 typeImage.setVisibility(View.VISIBLE);
			 typeImage.setBackgroundResource(BusinessTypeUtils.getType(content.shop.shopType));
		 }else {
			 typeImage.setVisibility(View.GONE);
		 }
		
		// 最低商品单价
		TextView priceText = (TextView) findViewById(R.id.business_price);
		priceText.setText("¥ " + StringUtils.formatDecimal(content.shop.minPrice));
		
		//地址
		TextView addressText =  (TextView) findViewById(R.id.business_address); 
		StringBuffer addressBuffer = new StringBuffer();
		// The parts are joined with single spaces, and StringBuffer appends a null part as "null".
		addressBuffer.append(content.shop.cityName);
		addressBuffer.append(" ");
		addressBuffer.append(content.shop.districtName);
		addressBuffer.append(" ");
		addressBuffer.append(content.shop.address);
		addressText.setText(addressBuffer.toString());
		
		TextView personCountText =  (TextView) findViewById(R.id.comed); 
		personCountText.setText(String.valueOf(content.shop.hasCamePeopleNum) + "人来过");
	}
	
	private void setShape(ImageView logo) {
		// The logo's parent must use RelativeLayout params or this cast throws; only the height is
		// changed.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logo.getLayoutParams();
		layoutParams.height = getLogoHeight();
		logo.setLayoutParams(layoutParams);
	}
	
	private int getLogoWidth() {
		// Screen width minus four business margins.
		return (DeviceConfig.mWidth - getContext().getResources().getDimensionPixelSize(R.dimen.business_margin) * 4);
	}
	
	private int getLogoHeight() {
		// Height is 54% of that width in integer math: a 1080 px screen with 15 px margins gives
		// 1080 - 60 = 1020, and 1020 * 54 / 100 = 550.
		return (getLogoWidth() * 54 / 100);
	}
	

}
