/*
 * List adapter for the coupon selection dialog: each row is a new OrderSelectCouponDialogItem
 * built with the adapter's ImageWrapper, which setAdapter then sets on the row a second time.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;

public class OrderSelectCouponDialogAdapter extends BaseListAdapter {

	public OrderSelectCouponDialogAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent,
			Object content) {
		OrderSelectCouponDialogItem listItemView = new OrderSelectCouponDialogItem(context, mImageWrapper);
		listItemView.setAdapter(mImageWrapper);
		return listItemView;
	}
}
