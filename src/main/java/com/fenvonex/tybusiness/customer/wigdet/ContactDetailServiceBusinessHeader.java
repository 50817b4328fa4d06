/*
 * Section listing businesses in a non-scrolling list. setData shows or hides the section and
 * passes the list to its adapter. Tapping a row opens BusinessActivity for that row's shop.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.ui.BusinessActivity;
import com.fenvonex.tybusiness.customer.ui.adapter.ContactDetailServiceBusinessHeaderAdapter;
import com.prilenix.biz.R;

import java.util.List;

public class ContactDetailServiceBusinessHeader extends LinearLayout implements AdapterView.OnItemClickListener {

	private View view;
	private Context context;
	private NoScrollListView mListView;
	private ContactDetailServiceBusinessHeaderAdapter mAdapter;
	private LinearLayout businessContainer;

	public ContactDetailServiceBusinessHeader(Context context) {
		super(context);
		init(context);
	}

	public ContactDetailServiceBusinessHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ContactDetailServiceBusinessHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.contact_detail_service_business_header, this);
		// The layout is inflated into this, so view is this header and the lookups search its own
		// tree.
		businessContainer = (LinearLayout) view.findViewById(R.id.business_container);
		mListView = (NoScrollListView) view.findViewById(R.id.listView);
		mAdapter = new ContactDetailServiceBusinessHeaderAdapter(context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	public void setData(List<Business> list) {
		// A null or empty list hides the section without clearing the adapter, so earlier rows
		// remain if it is shown again.
		if (list != null && list.size() > 0) {
			businessContainer.setVisibility(View.VISIBLE);
			mAdapter.setData(list);
		} else {
			businessContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes straight into the adapter's data; the shop id is passed to the
		// activity as a string.
		Business mBusiness = mAdapter.getItem(position);
		context.startActivity(BusinessActivity.getIntent(context, String.valueOf(mBusiness.shopId)));
	}

}
