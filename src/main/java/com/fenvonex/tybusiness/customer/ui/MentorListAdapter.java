/*
 * Builds mentor rows as MentorListItem views and adds two click actions to each row. The base
 * getView produces the bound row, and this override tags the row's container and schedule button
 * with the position and the item, so the listeners read the item from the clicked view. A
 * container click opens contact details. The schedule button first asks the hosting activity to
 * confirm login, then opens the details for the logged-in member's own entry and the order editor
 * for anyone else. The button path casts the context to GDActivity, so the adapter needs such an
 * activity as its context.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

public class MentorListAdapter extends BaseListAdapter {

	public MentorListAdapter(Context context) {
		super(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evrira.ui.BaseListAdapter#newView(android.content.Context,android
	 * .view.ViewGroup, java.lang.Object)
	 */
	@Override
	public BaseListItem newView(Context context, ViewGroup parent,
			Object content) {
		// Creates a new row for each call, sharing the adapter's image wrapper.
		BaseListItem item = new MentorListItem(context,mImageWrapper);
		item.setAdapter(mImageWrapper);
		return item;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evrira.ui.BaseListAdapter#getView(int, android.view.View,android
	 * .view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		LinearLayout container = (LinearLayout) convertView
				.findViewById(R.id.container);
		Button scheduleBtn = (Button) convertView
				.findViewById(R.id.schedule_btn);
		Object object = getItem(position);
		// Tags are set again on every getView because rows are recycled; this way a click always
		// reads the item now shown in that row.
		container.setTag(R.id.tag_id, position);
		container.setTag(R.id.tag_content, object);
		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag_id =  (Integer) v.getTag(R.id.tag_id);
				Contact tag_content = (Contact) v
						.getTag(R.id.tag_content);
				ContactDetailsActivity.startActivity(mContext,
						String.valueOf(tag_content.memberId)
						, tag_content.shopId
						, tag_content.shopName);
			}
		});
		scheduleBtn.setTag(R.id.tag_id, position);
		scheduleBtn.setTag(R.id.tag_content, object);
		scheduleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag_id = (Integer) v.getTag(R.id.tag_id);
				Contact tag_content = (Contact) v
						.getTag(R.id.tag_content);
				// When the login check returns false, nothing else happens.
				if (((GDActivity) mContext).confirmLogin(v.getId())) {

					// Compares member ids so that the logged-in member opens their own details
					// instead of placing an order with themselves.
					if (((GDActivity) mContext).mApp.mUserInfo.memberId == tag_content.memberId) {
						ContactDetailsActivity.startActivity(mContext,
								String.valueOf(tag_content.memberId)
								, tag_content.shopId
								,  tag_content.shopName);
					} else {
						mContext.startActivity(OrderEditActivity.getIntent(
								mContext, tag_content.memberId,
								tag_content.nickName,
								tag_content.shopId, tag_content.shopName,0));
					}
				}
			}
		});
		return convertView;
	}

}
