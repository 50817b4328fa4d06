/*
 * Shows a mentor's set meals as a non-scrolling list inside a header. Tapping opens either the
 * full set-meal screen or one meal's detail screen. init inflates the layout into this view, binds
 * the list to its adapter and wires both click paths. setData fills or hides the block, and
 * setMemberId supplies the mentor id and name that both screens receive.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.ui.SetMealActivity;
import com.fenvonex.tybusiness.customer.ui.SetMealDetailActivity;
import com.fenvonex.tybusiness.customer.ui.adapter.ContactDetailSetMealHeaderAdapter;
import com.prilenix.biz.R;

import java.util.List;

public class ContactDetailSetMealHeader extends LinearLayout implements AdapterView.OnItemClickListener {

	private Context context;
	private View view;

	private LinearLayout allContainer;
	private Button wholeBtn;
	private NoScrollListView mListView;

	private ContactDetailSetMealHeaderAdapter mAdapter;
	private ImageWrapper mImageWrapper;

	/**
	 * Set only by setMemberId, and both click handlers read these at tap time. Call it before the
	 * user can tap, or the intents carry nulls; a later call changes where later taps lead.
	 */
	private String mentorId;
	private String mentorName;

	public ContactDetailSetMealHeader(Context context) {
		super(context);
		init(context);
	}

	public ContactDetailSetMealHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ContactDetailSetMealHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		mImageWrapper = new ImageWrapper(context);

		// Inflating with this as root attaches the layout as this view's child, which is why the
		// lookups below go through the returned view.
		view = LayoutInflater.from(context).inflate(R.layout.contact_detail_set_meal_header, this);

		allContainer = (LinearLayout) view.findViewById(R.id.container);
		wholeBtn = (Button) view.findViewById(R.id.whole_btn);
		mListView = (NoScrollListView) view.findViewById(R.id.listView);

		mAdapter = new ContactDetailSetMealHeaderAdapter(context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		wholeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(SetMealActivity.getIntent(context, mentorId, mentorName));
			}
		});
	}

	public void setData(List<SetMeal> list) {
		// A null or empty list hides the whole block and leaves the adapter's previous items in
		// place; otherwise the adapter gets the new list and redraws.
		if (null != list && list.size() > 0) {
			allContainer.setVisibility(View.VISIBLE);
			mAdapter.setData(list);
			mAdapter.notifyDataSetChanged();

		} else {
			allContainer.setVisibility(View.GONE);
		}
	}

	public void setMemberId(String mentorId, String mentorName) {
		this.mentorId = mentorId;
		this.mentorName = mentorName;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The position indexes the adapter's current list; any exception from the lookup or
			// the launch is caught and the tap has no effect.
			SetMeal setMeal = mAdapter.getItem(position);
			context.startActivity(SetMealDetailActivity.getIntent(context, mentorId, mentorName, setMeal.id,
					setMeal.title));
		} catch (Exception e) {

		}
	}

}
