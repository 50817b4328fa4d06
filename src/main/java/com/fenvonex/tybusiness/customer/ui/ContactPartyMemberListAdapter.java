/*
 * Contact list adapter whose rows are ContactPartyMemberListItem views. Only row creation differs;
 * binding and list handling come from ContactListAdapter.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrira.ui.BaseListItem;

public class ContactPartyMemberListAdapter extends ContactListAdapter {

	public ContactPartyMemberListAdapter(Context context, View.OnClickListener listener) {
		super(context, listener);
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent, Object content) {
		BaseListItem item = new ContactPartyMemberListItem(context, mImageWrapper);
		item.setAdapter(mImageWrapper);
		return item;
	}
}
