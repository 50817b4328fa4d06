/*
 * Adapter behind the group list. newView builds each row as a GroupListItem, which shares the
 * adapter's image wrapper and receives the click listener given at construction; the one-argument
 * constructor leaves that listener null.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;

public class GroupsListAdapter extends BaseListAdapter {

	private View.OnClickListener listener;

	public GroupsListAdapter(Context context, View.OnClickListener listener) {
		super(context);
		this.listener = listener;
	}
	
	public GroupsListAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup viewGroup, Object entityPoints) {
		BaseListItem view = new GroupListItem(context, mImageWrapper, listener);
		view.setAdapter(mImageWrapper);
		return view;
	}

}
