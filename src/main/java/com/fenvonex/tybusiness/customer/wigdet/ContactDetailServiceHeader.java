/*
 * Section showing service items in a non-scrolling list. setData reveals the container and gives
 * the list to ContactDetailServiceHeaderAdapter, or hides the container when there is nothing to
 * show. No row click handling is set up here.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.data.ServItem;
import com.fenvonex.tybusiness.customer.ui.ContactDetailServiceHeaderAdapter;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.prilenix.biz.R;

import java.util.List;

public class ContactDetailServiceHeader extends LinearLayout {

	@SuppressWarnings("unused")
	private View view;
	private NoScrollListView mListView;
	private ContactDetailServiceHeaderAdapter mAdapter;
	@SuppressWarnings("unused")
	private ImageWrapper mImageWrapper;
	private LinearLayout allContainer;

	public ContactDetailServiceHeader(Context context) {
		super(context);
		init(context);
	}

	public ContactDetailServiceHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ContactDetailServiceHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.contact_detail_service_header, this);
		mImageWrapper = new ImageWrapper(context);
		// The layout was inflated into this, so this lookup and the list lookup search the same
		// tree.
		allContainer = (LinearLayout) findViewById(R.id.container);
		mListView = (NoScrollListView) view.findViewById(R.id.listView);
		mAdapter = new ContactDetailServiceHeaderAdapter(context);
		mListView.setAdapter(mAdapter);
	}

	public void setData(List<ServItem> list) {
		// A non-empty list is set and the adapter notified so the rows redraw; a null or empty
		// list only hides the container and leaves the previous adapter data.
		if (list != null && list.size() > 0) {
			allContainer.setVisibility(View.VISIBLE);
			mAdapter.setData(list);
			mAdapter.notifyDataSetChanged();
		} else {
			allContainer.setVisibility(View.GONE);
		}

	}
}
