package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.widget.LinearLayout;

import com.prilenix.biz.R;

/**
 * The row that closes the header part of a guide's page.
 */
public class ContactDetailsFooter extends LinearLayout {

	public ContactDetailsFooter(Context context) {
		super(context);
		inflate(context, R.layout.contact_details_footer, this);
	}
}
