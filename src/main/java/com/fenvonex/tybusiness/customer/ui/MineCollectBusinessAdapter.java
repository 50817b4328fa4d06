/*
 * Supplies the rows for the collected-shops list: whatever the item, each row is a new
 * MineCollectBusinessItem that shares the adapter's image wrapper.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;

public class MineCollectBusinessAdapter extends BaseListAdapter {
	
	public MineCollectBusinessAdapter(Context context) {
		super(context);
	}
	
	@Override
	public BaseListItem newView(Context mContext, ViewGroup parent,
			Object item) {
		BaseListItem i = new MineCollectBusinessItem(mContext, mImageWrapper);
		i.setAdapter(mImageWrapper);
		return i;
	}

}
