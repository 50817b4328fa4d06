/*
 * Supplies the client-management rows: the base adapter asks newView for each row, and each row is
 * a TYMyClientListItem tied to the adapter's mImageWrapper.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;

/**
 * 客户管理: one TYMyClientListItem a Contact.
 */
public class TYMyClientListAdapter extends BaseListAdapter {

	public TYMyClientListAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent, Object content) {
		// The same mImageWrapper goes into the row's constructor and setAdapter.
		BaseListItem view = new TYMyClientListItem(context, mImageWrapper);
		view.setAdapter(mImageWrapper);
		return view;
	}
}
