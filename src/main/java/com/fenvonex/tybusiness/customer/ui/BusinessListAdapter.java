/*
 * Adapter whose rows are BusinessListItem views, each given the adapter's mImageWrapper for
 * loading logos.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;

public class BusinessListAdapter extends BaseListAdapter {

	public BusinessListAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup viewGroup, Object data) {
		BaseListItem item = new BusinessListItem(context, mImageWrapper);
		item.setAdapter(mImageWrapper);
		return item;
	}
}
