/*
 * List adapter for shop addresses. Each row is an AddressListItem that receives this adapter's
 * image wrapper and the optional addressId, so the row matching that id can show its selection
 * mark.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;

/**
 * 功能描述:地址列表适配器
 * <p>
 */

public class AddressListAdapter extends BaseListAdapter{

	private String addressId;

	/**
	 * With this constructor addressId stays null, so no row shows the selection mark.
	 */
	public AddressListAdapter(Context context) {
		super(context);
	}
	public AddressListAdapter(Context context,String addressId) {
		super(context);
		this.addressId=addressId;
	}
	@Override
	public BaseListItem newView(Context context, ViewGroup parent, Object content) {
		AddressListItem listItemView = new AddressListItem(context,mImageWrapper,addressId);
		listItemView.setAdapter(mImageWrapper);
		return listItemView;
	}
}
