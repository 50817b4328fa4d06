/*
 * A list row that shows a single name in item_name, chosen by the type of the bound content. A
 * District shows its areaName and a BusinessArea shows its businessAreaName.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.BusinessArea;
import com.fenvonex.tybusiness.customer.data.District;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class DistrictListItem extends BaseListItem {

	private static final String TAG = DistrictListItem.class.getSimpleName();
	private static final boolean DEBUG = true;
	private TextView mNameTv;
	

	public DistrictListItem(Context ctx, ImageWrapper controller) {
		super(ctx, controller);
		if (DEBUG)
			LogUtils.v(TAG, "ActivityListItem");
	}

	public DistrictListItem(Context ctx, AttributeSet atts) {
		super(ctx, atts);
		if (DEBUG)
			LogUtils.v(TAG, "DistrictListItem");
	}

	@Override
	public final void onBind() {
		if (DEBUG)
			LogUtils.v(TAG, "onBind");
		// The TextView is looked up again on every bind, not cached in a constructor.
		mNameTv = (TextView) findViewById(R.id.item_name);
		
		// For content of any other type, the text keeps whatever an earlier bind set on this
		// reused row.
		if(mContent instanceof District){
			District content = (District) mContent;
			mNameTv.setText(content.areaName);
		} else if(mContent instanceof BusinessArea){
			BusinessArea content = (BusinessArea) mContent;
			mNameTv.setText(content.businessAreaName);
		}
		
	}
	
}
