package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;

import java.util.List;

/**
 * The function grid of the personal centre: its Items are cells like the share targets', an icon
 * over a title.
 */
public class PersonCenterAdapter extends TYShareListAdapter {

	public PersonCenterAdapter(Context context, List<Object> items) {
		super(context, items);
	}
}
