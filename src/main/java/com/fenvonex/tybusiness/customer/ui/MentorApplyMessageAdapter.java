package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;

/**
 * The chosen places on the confirmation screen, shown as on the service-info screen.
 */
public class MentorApplyMessageAdapter extends MentorApplyBusinessAdapter {

	public MentorApplyMessageAdapter(Context context) {
		super(context);
	}
}
