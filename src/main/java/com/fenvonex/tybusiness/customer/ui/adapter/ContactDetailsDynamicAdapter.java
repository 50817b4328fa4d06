/*
 * Shows a feed of Content items, both dynamics and parties, as ContactDetailsDynamicItem rows on
 * top of BaseListAdapter, and wires three actions on each row: praise, comment and delete. Each
 * clickable view carries its row position and item as tags, which are rewritten on every bind, so
 * a click on a recycled row reads the current item rather than an old one. The click handlers cast
 * the context to GDActivity and to Activity, so the adapter must be built with an activity that is
 * both.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.ui.DynamicDetailsActivity;
import com.fenvonex.tybusiness.customer.ui.NullListItem;
import com.fenvonex.tybusiness.customer.ui.ProcessDetailsActivity;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

public class ContactDetailsDynamicAdapter extends BaseListAdapter {
	
	public ContactDetailsDynamicAdapter(Context context) {
		super(context);
		
		// Stub, empty-URI and failed loads all show busslogo, and images are cached in memory and
		// on disk; the circle variant differs only in its CircleBitmapDisplayer.
		mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(context)
			.showStubImage(R.drawable.busslogo)
			.showImageForEmptyUri(R.drawable.busslogo)
			.showImageOnFail(R.drawable.busslogo).cacheInMemory().cacheOnDisc()
			.build();
		
		mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(context)
			.showStubImage(R.drawable.busslogo)
			.showImageForEmptyUri(R.drawable.busslogo)
			.showImageOnFail(R.drawable.busslogo).cacheInMemory().cacheOnDisc()
			.displayer(new CircleBitmapDisplayer(context))
			.build();
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent, Object content) {
		BaseListItem listItemView = new ContactDetailsDynamicItem(context, mImageWrapper);
		// Both the constructor and setAdapter receive the adapter's single image wrapper.
		listItemView.setAdapter(mImageWrapper);
		return listItemView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is built only when there is no recycled view; otherwise the given view is
			// rebound.
			convertView = new ContactDetailsDynamicItem(mContext, mImageWrapper);
		}
		
		Content item = mItems.get(position);
		onBind((BaseListItem) convertView, item);
		// 加载更多项不绑定点击事件
		if (!(convertView instanceof NullListItem)) {
			LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.praise_layout);
			layout.setTag(R.id.tag_id, position);
			layout.setTag(R.id.tag_content, item);
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Integer index = (Integer) v.getTag(R.id.tag_id);
					Content item = (Content) v.getTag(R.id.tag_content);
					GDActivity activity = (GDActivity) mContext;
					// The praise call goes through only when confirmLogin, given the clicked
					// view's id, returns true.
					if (activity.confirmLogin(v.getId())) {
						((GDActivity) mContext).praiset(index, item); 
					}
				}
			});
			
			TextView comment = (TextView) convertView.findViewById(R.id.bt_comment);
			comment.setTag(R.id.tag_id, position);
			comment.setTag(R.id.tag_content, item);
			comment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Integer i = (Integer) v.getTag(R.id.tag_id);
					Content content = (Content) v.getTag(R.id.tag_content);
					// A Dynamic opens its details by id and type, and a Party opens by partyId;
					// any other Content type does nothing.
					if (content instanceof Dynamic) {
						mContext.startActivity(DynamicDetailsActivity.getIntent((Activity)mContext, ((Dynamic) content).dynamicId, ((Dynamic)content).type));
					} else if (content instanceof Party) {
						ProcessDetailsActivity.startDetailActivity((Activity)mContext, ((Party) content).partyId);
					}
				}
			});
			
			LinearLayout deleteDynamic = (LinearLayout) convertView.findViewById(R.id.delete_container);
			deleteDynamic.setTag(R.id.tag_id, position);
			deleteDynamic.setTag(R.id.tag_content, item);
			deleteDynamic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Declared final so the dialog callback can still use it after onClick
					// returns.
					final Integer position = (Integer) v.getTag(R.id.tag_id);
					Content content = (Content) v.getTag(R.id.tag_content);
					
					// Only Dynamic items can be deleted; for other content the click does nothing.
					if (content instanceof Dynamic) {
						final Dynamic dynamic = (Dynamic) content;

						ReminderDialog dialog = new ReminderDialog(mContext, "确认删除此动态", "确认", "取消", true, new ReminderDialog.OnReminderClickListener() {

							@Override
							public void onReminderClick(View v) {
								// Deletion runs only for the dialog_ok button; any other id does
								// nothing here.
								switch (v.getId()) {
								case R.id.dialog_ok:
									((GDActivity)mContext).deleteDynamic(position, dynamic);
									break;

								default:
									break;
								}
							}
						});
						dialog.show();
					}
					
				}
			});
		}
		return convertView;
	}
}
