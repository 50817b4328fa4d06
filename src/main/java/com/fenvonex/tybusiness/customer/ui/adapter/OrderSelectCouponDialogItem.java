/*
 * Row view for one coupon in the selection dialog, showing its end date with an expiry suffix, its
 * name, and its price followed by a currency unit, all read from the bound Coupon.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Coupon;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class OrderSelectCouponDialogItem extends BaseListItem {

	public OrderSelectCouponDialogItem(Context context, ImageWrapper adapter) {
		super(context, adapter);
		inflate(context, R.layout.order_select_coupon_dialog_item, this);
	}

	/**
	 * Unlike the other constructor this one inflates no layout, so the views onBind looks up must
	 * already be children of this view.
	 */
	public OrderSelectCouponDialogItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onBind() {
		// There is no try/catch here, so a non-Coupon mContent or a missing view throws out of
		// onBind.
		final Coupon content = (Coupon) mContent;

		TextView timeView = (TextView) findViewById(R.id.coupon_time);
		timeView.setText("(" + content.useEndDate + ")到期");

		TextView nameView = (TextView) findViewById(R.id.coupon_name);
		nameView.setText(content.couponName);

		TextView priceView = (TextView) findViewById(R.id.coupon_price);
		// The price is turned into text with String.valueOf, with no rounding or decimal
		// formatting.
		priceView.setText(String.valueOf(content.price) + "元");
	}

}
