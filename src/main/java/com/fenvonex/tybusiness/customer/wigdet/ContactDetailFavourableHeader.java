/*
 * Header that inflates its layout into itself, creates an ImageWrapper and binds the
 * NoScrollListView from that layout to a new DynamicAdapter.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.ui.DynamicAdapter;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.prilenix.biz.R;

import java.util.List;

public class ContactDetailFavourableHeader extends LinearLayout {

	@SuppressWarnings("unused")
	private View view;
	@SuppressWarnings("unused")
	private Context context;
	private NoScrollListView mListView;
	private DynamicAdapter mAdapter;
	@SuppressWarnings("unused")
	private ImageWrapper mImageWrapper;

	public ContactDetailFavourableHeader(Context context) {
		super(context);
		init(context);
	}

	public ContactDetailFavourableHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ContactDetailFavourableHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// The root is this, so view is this header and the later lookup searches its own tree.
		view = LayoutInflater.from(context).inflate(R.layout.contact_detail_favourable_header, this);
		mImageWrapper = new ImageWrapper(context);
		mListView = (NoScrollListView) view.findViewById(R.id.listView);
		mAdapter = new DynamicAdapter(context);
		mListView.setAdapter(mAdapter);
	}

	public void setData(List<Dynamic> list) {
	}

}
