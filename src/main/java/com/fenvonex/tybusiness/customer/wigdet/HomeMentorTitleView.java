package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.widget.LinearLayout;

import com.prilenix.biz.R;

/**
 * The title above the home screen's list of guides.
 */
public class HomeMentorTitleView extends LinearLayout {

	public HomeMentorTitleView(Context context) {
		super(context);
		inflate(context, R.layout.home_mentor_title_view, this);
	}
}
