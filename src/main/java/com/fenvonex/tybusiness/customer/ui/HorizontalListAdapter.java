package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;

import com.fenvonex.tybusiness.customer.data.Contact;

import java.util.ArrayList;

/**
 * The venue's mentors in one sideways row, in the cells of the group detail grid. Avatars use the
 * given wrapper's mCircleImageOptions, which the venue screen sets. A null list shows no cells.
 */
public class HorizontalListAdapter extends GroupDetailAdapter {

	public HorizontalListAdapter(Context context, ArrayList<Contact> list, ImageWrapper imageWrapper) {
		super(context);
		mImageWrapper = imageWrapper;
		setData(list);
	}
}
