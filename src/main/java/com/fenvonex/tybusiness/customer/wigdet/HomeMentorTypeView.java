/*
 * Renders three category tiles from a layout. On a tap it starts the mentor list screen with that
 * tile's fixed category code and display title. All three tiles route through the single onClick
 * switch by view id, and no data is set from outside.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.ui.MentorListActivity;
import com.prilenix.biz.R;

public class HomeMentorTypeView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private View view;
	private LinearLayout barContainer;
	private LinearLayout chamberContainer;
	private LinearLayout ktvContainer;
	private OnHomeMentorTypeViewListener listener;

	public HomeMentorTypeView(Context context) {
		super(context);
		init(context);
	}
	
	public HomeMentorTypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public HomeMentorTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Every constructor ends here, inflating the layout into this view and making it the click
	 * handler for all three tiles.
	 */
	private void init(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.home_mentor_type_view, this);
		barContainer = (LinearLayout) view.findViewById(R.id.bar_container);
		chamberContainer = (LinearLayout) view.findViewById(R.id.chamber_container);
		ktvContainer = (LinearLayout) view.findViewById(R.id.ktv_container);
		barContainer.setOnClickListener(this);
		chamberContainer.setOnClickListener(this);
		ktvContainer.setOnClickListener(this);
	}
	
	/**
	 * Each case passes a hard-coded category id string and title to MentorListActivity.getIntent.
	 * Any other view id falls through without starting anything.
	 */
	@Override
	public void onClick(View view) {
		Intent intent =new Intent();
		switch (view.getId()) {
		case R.id.bar_container:
			context.startActivity(MentorListActivity.getIntent(context, "2", "酒吧"));
			break;
		case R.id.chamber_container:
			context.startActivity(MentorListActivity.getIntent(context, "4", "商务会所"));
			break;
		case R.id.ktv_container:
			context.startActivity(MentorListActivity.getIntent(context, "3", "量贩KTV"));
			break;
		}
	}

	public void setOnHomeMentorTypeViewListener(OnHomeMentorTypeViewListener listener) {
		this.listener = listener;
	}

	public interface OnHomeMentorTypeViewListener {
		public void onHomeMentorTypeView(int type);
	}
}
