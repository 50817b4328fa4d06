/*
 * A list row for one group member, whose layout is inflated into the row itself by both
 * constructors. It holds a click listener handed in from code, and a delete flag set from outside
 * through setDelete. getImageWidth works out the width of one cell when four cells share a row.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class GroupMemberItem extends BaseListItem {

	private static final String TAG = TYOrderOfReceiveListItem.class
			.getSimpleName();
	private static final boolean DEBUG = true;
	private View.OnClickListener mListener;
	private boolean isDelete;

	/**
	 * Constructor for rows built in code; the listener is stored for later use.
	 */
	public GroupMemberItem(Context context, ImageWrapper imageWrapper,
			View.OnClickListener listener) {
		super(context, imageWrapper);
		mListener = listener;
		inflate(context, R.layout.activity_group_member_item, this);
	}

	/**
	 * Constructor used when inflating from XML, so mListener stays null here.
	 */
	public GroupMemberItem(Context context, AttributeSet attr) {
		super(context, attr);
		inflate(context, R.layout.activity_group_member_item, this);
	}

	@Override
	public final void onBind() {
		if (DEBUG) {
			LogUtils.v(TAG, "onBind");
		}
		try {
			Contact contact = (Contact) mContent;
		} catch (Exception e) {
		}
	}

	/**
	 * Takes screen width, subtracts two side margins and three gaps between four cells, then
	 * divides by four; e.g. 720 - 2*20 - 3*10 = 650, and 650 / 4 = 162 with integer division.
	 */
	private int getImageWidth() {
		int width = DeviceConfig.mWidth
				- ((Context) mContent).getResources()
						.getDimensionPixelOffset(R.dimen.margin_left) * 2
				- ((Context) mContent).getResources().getDimensionPixelOffset(
						R.dimen.member_horizontalSpacing) * 3;
		return width / 4;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

}
