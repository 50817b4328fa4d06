/*
 * Section showing a member's items in a non-scrolling list, with a button that opens the full list
 * for that member. Data passes from setData into ContactDetailFavourableAdapter. The count, item,
 * notify and remove methods pass straight through to that adapter. Tapping a row opens a detail
 * page, but only for rows that are Dynamic objects.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.ui.DynamicDetailsActivity;
import com.fenvonex.tybusiness.customer.ui.DynamicListActivity;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.ui.adapter.ContactDetailFavourableAdapter;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.List;

public class ContactDetailFavourable extends LinearLayout implements AdapterView.OnItemClickListener {

	private View view;
	private Context context;
	private Button wholeBtn;
	private NoScrollListView mListView;
	private ContactDetailFavourableAdapter mAdapter;
	private ImageWrapper mImageWrapper;
	private int memberId;
	private LinearLayout allContainer;

	public ContactDetailFavourable(Context context) {
		super(context);
		init(context);
	}

	public ContactDetailFavourable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ContactDetailFavourable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		mImageWrapper = new ImageWrapper(context);
		// The root is this, so the returned view is this section and both lookups search the same
		// tree.
		view = LayoutInflater.from(context).inflate(R.layout.contact_detail_favourable, this);
		allContainer = (LinearLayout) this.findViewById(R.id.container);
		wholeBtn = (Button) view.findViewById(R.id.whole_btn);
		mListView = (NoScrollListView) view.findViewById(R.id.listView);
		mAdapter = new ContactDetailFavourableAdapter(context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// memberId is read when the button is clicked, so setMemberId may be called after init;
		// until then the id is 0.
		wholeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GDListActivity.startListActivity(context, DynamicListActivity.class, 5,
						memberId);
			}
		});

	}

	public void setData(List<Content> list) {
		// A null or empty list hides the whole section but leaves whatever the adapter already
		// holds; a non-empty list is passed to addItem.
		if (list != null && list.size() > 0) {
			allContainer.setVisibility(View.VISIBLE);
			mAdapter.addItem(list);
		} else {
			allContainer.setVisibility(View.GONE);
		}
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public int getCount() {
		return mAdapter.getCount();
	}

	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Notify after removing so the list redraws without the item.
	 */
	public void removeItem(Content item) {
		mAdapter.removeItem(item);
		this.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only Dynamic rows open details, using their id and type; other rows, and any exception
		// thrown while opening, are ignored.
		try {
			Object item = mAdapter.getItem(position);
			if (item instanceof Dynamic) {
				context.startActivity(DynamicDetailsActivity.getIntent(context, ((Dynamic) item).dynamicId,
						((Dynamic) item).type));
			}
		} catch (Exception e) {
			
		}
	}

}
