/*
 * Reuses ContactListAdapter unchanged except that each row is built as a WalletWithdrawalsItem
 * sharing the inherited mImageWrapper.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrira.ui.BaseListItem;

public class WalletWithdrawalsAdapter extends ContactListAdapter {

	public WalletWithdrawalsAdapter(Context context, View.OnClickListener menuCtrl) {
		super(context, menuCtrl);
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent, Object content) {
		BaseListItem listItemView = new WalletWithdrawalsItem(context,mImageWrapper);
		return listItemView;
	}
}
