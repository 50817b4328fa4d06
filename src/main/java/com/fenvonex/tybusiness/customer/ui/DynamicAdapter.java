/*
 * Adapter for the dynamic feed, where each row is a DynamicListItemNew built with the adapter's
 * image wrapper and city. getView binds the row through onBind and then wires three controls per
 * row: praise, comment and delete. The row position and content are stored in view tags, so each
 * listener reads the item the row shows at click time. Praise and delete go to the hosting
 * GDActivity and comment opens a detail screen chosen by content type, so mContext must be a
 * GDActivity.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

public class DynamicAdapter extends BaseListAdapter {
	/**
	 * city is passed to each row and to DynamicDetailsActivity when a comment is opened.
	 */
	private String city;
	public DynamicAdapter(Context context,String city) {
		super(context);
		this.city=city;
		mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(context)
				.showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo)
				.cacheInMemory().cacheOnDisc().build();
		mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(
				context).showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo)
				.cacheInMemory().cacheOnDisc().displayer(new CircleBitmapDisplayer(context))
				.build();
	}
	public DynamicAdapter(Context context) {
		super(context);
		this.city=city;
		mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(context)
				.showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo)
				.cacheInMemory().cacheOnDisc().build();
		mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(
				context).showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo)
				.cacheInMemory().cacheOnDisc().displayer(new CircleBitmapDisplayer(context))
				.build();
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent,
			Object content) {
		BaseListItem listItemView = new DynamicListItemNew(context, mImageWrapper,city);
		listItemView.setAdapter(mImageWrapper);
		return listItemView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is created only when convertView is null. A recycled row is rebound, which is
		// why its tags and listeners are set again on every call.
		if (convertView == null) {
			convertView = new DynamicListItemNew(mContext, mImageWrapper,city);
		}
		Content content = mItems.get(position);
		onBind((BaseListItem) convertView, content);
		// NullListItem rows get no listeners. Every other row must contain praise_layout,
		// bt_comment and delete_container, because a missing view would make the calls below
		// throw.
		if (!(convertView instanceof NullListItem)) {
			LinearLayout person_info = (LinearLayout) convertView
					.findViewById(R.id.praise_layout);
			// Position and content are stored under two separate tag keys, tag_id and tag_content,
			// so both fit on one view.
			person_info.setTag(R.id.tag_id, Integer.valueOf(position));
			person_info.setTag(R.id.tag_content, content);
			person_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer position = (Integer) v.getTag(R.id.tag_id);
					Content content = (Content) v.getTag(R.id.tag_content);
					GDActivity activity = (GDActivity) mContext;
					// confirmLogin receives the clicked view's id, and praiset runs only when it
					// returns true.
					if (activity.confirmLogin(v.getId())) {
						activity.praiset(position, content);
					}

				}
			});

			TextView bt_comment = (TextView) convertView
					.findViewById(R.id.bt_comment);
			bt_comment.setTag(R.id.tag_id, Integer.valueOf(position));
			bt_comment.setTag(R.id.tag_content, content);
			bt_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer position = (Integer) v.getTag(R.id.tag_id);
					Content content = (Content) v.getTag(R.id.tag_content);
					// A Dynamic opens DynamicDetailsActivity with its id, type and the adapter's
					// city. A Party opens ProcessDetailsActivity, which requires mContext to be an
					// Activity. Any other content type does nothing.
					if (content instanceof Dynamic) {
						mContext.startActivity(DynamicDetailsActivity
								.getIntent(mContext,
										((Dynamic) content).dynamicId,
										((Dynamic) content).type,city));
					} else if (content instanceof Party) {
						ProcessDetailsActivity.startDetailActivity(
								(Activity) mContext, ((Party) content).partyId);
					}

				}
			});

			LinearLayout delete = (LinearLayout) convertView
					.findViewById(R.id.delete_container);
			delete.setTag(R.id.tag_id, Integer.valueOf(position));
			delete.setTag(R.id.tag_content, content);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is final because the dialog listener created below reads it later.
					final Integer position = (Integer) v.getTag(R.id.tag_id);
					Content content = (Content) v.getTag(R.id.tag_content);

					// Only Dynamic items can be deleted. A confirmation dialog appears first, and
					// deleteDynamic runs only when the pressed button is dialog_ok; any other
					// button does nothing here.
					if (content instanceof Dynamic) {
						final Dynamic holder = (Dynamic) content;
						new ReminderDialog(mContext, "确认删除此动态", "确认", "取消",
								true, new ReminderDialog.OnReminderClickListener() {
									@Override
									public void onReminderClick(View v) {
										switch (v.getId()) {
										case R.id.dialog_ok:
											((GDActivity) mContext)
													.deleteDynamic(position,
															holder);
											break;
										}
									}
								}).show();
					}
				}
			});
		}
		return convertView;
	}
}
