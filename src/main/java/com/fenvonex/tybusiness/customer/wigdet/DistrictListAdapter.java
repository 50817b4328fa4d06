package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.view.ViewGroup;

import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class DistrictListAdapter extends BaseListAdapter {

	public DistrictListAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent, Object content) {
		// The layout root must be a BaseListItem, or the cast throws.
		BaseListItem view = (BaseListItem) mFactory.inflate(R.layout.list_item_district, null, false);
		
		// very important to setup the Adapter of the view to reuse itself for
		// maintaining the view state
		view.setAdapter(mImageWrapper);
		return view;

	}
}
