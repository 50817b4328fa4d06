/*
 * Lists guide entries; each row is a TYGuiderListItem sharing the adapter's image wrapper. Tapping
 * a row's rl_index area opens TYGuiderDetailsActivity for that row's favorite.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvonex.tybusiness.customer.data.Favorite;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

/**
 * 向导
 */
public class TYGuiderAdapter extends BaseListAdapter {
	public TYGuiderAdapter(Context context) {
		super(context);
	}
	
	@Override
	public BaseListItem newView(Context ctx, ViewGroup parent,
			Object content) {
		// The same image wrapper is passed to the constructor and to setAdapter.
		BaseListItem view = new TYGuiderListItem(ctx, mImageWrapper);
		view.setAdapter(mImageWrapper);
		return view;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		RelativeLayout rlProductItem = (RelativeLayout) v.findViewById(R.id.rl_index);
		Object content = getItem(position);
		// Position and item are stored as tags on the row area, so the click handler reads the
		// row's current item even when the view is recycled.
		rlProductItem.setTag(R.id.tag_id, position);
		rlProductItem.setTag(R.id.tag_content, content);
		rlProductItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag(R.id.tag_id);
				// Items must be Favorite objects, or this cast fails when the row is clicked.
				Favorite contact = (Favorite) v.getTag(R.id.tag_content);
				Intent intent = new Intent(mContext, TYGuiderDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The details screen receives type "guider" and the favorite's member as a
				// parcelable "contact".
				bundle.putString("type", "guider");
				bundle.putParcelable("contact", contact.member);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return v;
	}
}
