/*
 * List adapter for payment records: it keeps ContactListAdapter's constructor and listener
 * handling but builds each row as an OrderOfPaymentListItem.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrira.ui.BaseListItem;

public class OrderOfPaymentAdapter extends ContactListAdapter {

	public OrderOfPaymentAdapter(Context context,
			View.OnClickListener onClickListener) {
		super(context, onClickListener);

	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent,
			Object content) {
		// Every row shares this adapter's image wrapper, and the content argument plays no part in
		// choosing the row type.
		OrderOfPaymentListItem listItemView = new OrderOfPaymentListItem(
				context, mImageWrapper);
		return listItemView;
	}
}
