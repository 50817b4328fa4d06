/*
 * Adapter for the special-price room list: each row is a BaseListItem inflated from
 * list_item_special and given the adapter's mImageWrapper for its preview image.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

/**
 * 特价房列表适配器
 */
public class BusinessSpecialAdapter extends BaseListAdapter {

	public BusinessSpecialAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent,
			Object obj) {
		BaseListItem listItemView = (BaseListItem) mFactory.inflate(
				R.layout.list_item_special, null, false);
		listItemView.setAdapter(mImageWrapper);
		return listItemView;
	}

}
