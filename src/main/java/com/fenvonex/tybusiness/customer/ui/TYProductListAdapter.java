/*
 * Adapts Content items into TYProductListItem rows and makes each Product row open its details
 * screen. Rows are created through newView only when no recycled view is given, and bind then
 * fills them from the item at that position.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonex.tybusiness.customer.data.Product;
import com.fenvonex.tybusiness.customer.listener.ItemClickListener;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;

public class TYProductListAdapter extends BaseListAdapter {

	private ItemClickListener listener;
	int pos = -1;

	private Context context;
	public TYProductListAdapter(Context context,
			ItemClickListener listener) {
		super(context);
		this.context = context; 
		this.listener = listener;
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent, Object content) {
		BaseListItem listItemView = null;
		listItemView = new TYProductListItem(context,mImageWrapper);
		listItemView.setAdapter(mImageWrapper);
		return listItemView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused as it is. A new row is built only when convertView is
		// null.
		if (convertView == null) {
			BaseListItem view = newView(mContext, parent, mItems.get(position));
			view.setAdapter(mImageWrapper);
			convertView = view;
		}
		final Content content = mItems.get(position);
		BaseListItem view = (BaseListItem) convertView;
		// The click listener is replaced on every call, because a recycled view would otherwise
		// keep the listener for the item it showed before.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows whose content is not a Product ignore clicks. A Product opens
				// TYProductDetailsActivity with its id under "productId".
				if (content instanceof Product) {
					Intent intent = new Intent(TYProductListAdapter.this.context, TYProductDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("productId", ((Product) content).id);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		view.bind(mContext,content);
		return convertView;
	}

}
