/*
 * Renders one coupon row. onBind reads the Coupon in mContent, fills the validity period, and uses
 * couponType to pick a top background, an accent colour and a usage-scope suffix, which it passes
 * to setData. setData writes the price and threshold text, then chooses styling by status. The
 * type-based styling shows only while status is 0. Statuses 1 and 2 add a used or expired mark to
 * the name, and every status other than 0 greys all texts and uses the neutral background.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Coupon;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class CouponListItem extends BaseListItem {
	/**
	 * This constructor is the one that inflates vg_coupon_item into the view. onBind looks up
	 * every child by id on each call, so it depends on that layout being present.
	 */
	public CouponListItem(Context context, ImageWrapper imageWrapper) {
		super(context, imageWrapper);
		View.inflate(context, R.layout.vg_coupon_item, this);
	}

	public CouponListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onBind() {
		Coupon holder = (Coupon) mContent;

		TextView time = (TextView) findViewById(R.id.coupon_time);
		// The two dates are joined with "-" after the prefix. Java string concatenation prints a
		// null date as "null", so start A and end B give the prefix followed by "A-B".
		time.setText("有效期：" + holder.userStartDate + "-" + holder.useEndDate);

		TextView name = (TextView) findViewById(R.id.coupon_name);
		TextView price_sign = (TextView) findViewById(R.id.coupon_price_sign);
		TextView price = (TextView) findViewById(R.id.coupon_price);
		TextView description = (TextView) findViewById(R.id.coupon_description);
		LinearLayout topContainer = (LinearLayout) findViewById(R.id.coupon_top_container);

		// Each comparison puts the constant first, so a null couponType reaches the final branch
		// instead of throwing. Unknown or null types get the neutral background, the num_input
		// colour and an empty scope suffix.
		if ("ktv".equals(holder.couponType)) {
			setData(holder, topContainer, price_sign, price, name, description,time,R.drawable.activity_coupon_item_top_ktv,R.color.coupon_item_top_ktv,"仅限量贩KTV消费使用");
		}else if ("bar".equals(holder.couponType)) {
			setData(holder, topContainer, price_sign, price, name, description,time,R.drawable.activity_coupon_item_top_bar,R.color.coupon_item_top_bar,"仅限酒吧消费使用");
		}else if ("chamber".equals(holder.couponType)) {
			setData(holder, topContainer, price_sign, price, name, description,time,R.drawable.activity_coupon_item_top_chamber,R.color.coupon_item_top_chamber,"仅限商务会所消费");
		}else if ("all".equals(holder.couponType)) {
			setData(holder, topContainer, price_sign, price, name, description,time,R.drawable.activity_coupon_item_top_all,R.color.coupon_item_top_all,"全场均可使用");
		}else {
			setData(holder, topContainer, price_sign, price, name, description,time,R.drawable.activity_coupon_item_top_not_make,R.color.num_input,"");
		}

	}

	private void setData(Coupon holder ,LinearLayout topContainer, TextView price_sign, TextView price, TextView name ,TextView description,TextView time,int tag, int color,String subCouponType){
		
		// The description becomes "满" + userStartPrice + "可用，" + the scope suffix. For a threshold
		// of 100 on a ktv coupon, it reads 满100可用，仅限量贩KTV消费使用.
		price.setText(String.valueOf(holder.price));
		StringBuffer string = new StringBuffer();
		string.append("满").append(holder.userStartPrice).append("可用，").append(subCouponType);
		description.setText(string.toString());
		// Only status 0 uses the tag drawable and color passed in by onBind. In that case the time
		// line gets navigation_tabbar_color instead of the type colour.
		switch (holder.status) {
		case 0:
			name.setText(holder.couponName);
			topContainer.setBackgroundResource(tag);
			price_sign.setTextColor(getResources().getColor(color));
			price.setTextColor(getResources().getColor(color));
			name.setTextColor(getResources().getColor(color));
			description.setTextColor(getResources().getColor(color));
			time.setTextColor(getResources().getColor(R.color.navigation_tabbar_color));
			break;
			
		// Statuses 1 and 2 differ only in the suffix added to the name. Both drop the type styling
		// and paint every text with coupon_item_lose_efficacy.
		case 1:
			name.setText(holder.couponName+"（已使用）");
			topContainer.setBackgroundResource(R.drawable.activity_coupon_item_top_not_make);
			price_sign.setTextColor(getResources().getColor(R.color.coupon_item_lose_efficacy));
			price.setTextColor(getResources().getColor(R.color.coupon_item_lose_efficacy));
			name.setTextColor(getResources().getColor(R.color.coupon_item_lose_efficacy));
			description.setTextColor(getResources().getColor(R.color.coupon_item_lose_efficacy));
			time.setTextColor(getResources().getColor(R.color.coupon_item_lose_efficacy));
			break;
			
		case 2:
			name.setText(holder.couponName+"（已过期）");
			topContainer.setBackgroundResource(R.drawable.activity_coupon_item_top_not_make);
			price_sign.setTextColor(getResources().getColor(R.color.coupon_item_lose_efficacy));
			price.setTextColor(getResources().getColor(R.color.coupon_item_lose_efficacy));
			name.setTextColor(getResources().getColor(R.color.coupon_item_lose_efficacy));
			description.setTextColor(getResources().getColor(R.color.coupon_item_lose_efficacy));
			time.setTextColor(getResources().getColor(R.color.coupon_item_lose_efficacy));
			break;
			
		// Any other status keeps the plain name but is greyed out the same way as used or expired
		// coupons.
		default:
			name.setText(holder.couponName);
			topContainer.setBackgroundResource(R.drawable.activity_coupon_item_top_not_make);
			price_sign.setTextColor(getResources().getColor(R.color.coupon_item_lose_efficacy));
			price.setTextColor(getResources().getColor(R.color.coupon_item_lose_efficacy));
			name.setTextColor(getResources().getColor(R.color.coupon_item_lose_efficacy));
			description.setTextColor(getResources().getColor(R.color.coupon_item_lose_efficacy));
			time.setTextColor(getResources().getColor(R.color.coupon_item_lose_efficacy));
			break;
		}
	}

}
