/*
 * A list row that inflates a fixed layout into itself in both constructors and binds no data.
 * onBind is final and only logs, and since DEBUG is a true constant the constructor and bind logs
 * are always emitted.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class NullListItem extends BaseListItem {

	private static final String TAG = NullListItem.class.getSimpleName();
	private static final boolean DEBUG = true;

	public NullListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (DEBUG)
			LogUtils.v(TAG,"ActivityListItem");
		View.inflate(context, R.layout.vg_null_item, this);

	}
	public NullListItem(Context context,ImageWrapper wrapper) {

		super(context,wrapper);
		if (DEBUG)
			LogUtils.v(TAG,"ActivityListItem");
		View.inflate(context, R.layout.vg_null_item, this);


	}

	@Override
	public final void onBind() {

		if (DEBUG)
			LogUtils.v(TAG,"onBind");

	}



}
