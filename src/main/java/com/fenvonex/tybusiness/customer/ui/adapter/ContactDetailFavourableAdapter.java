/*
 * Adapter for a feed of posts shown on a contact's detail screen, where each row is a
 * ContactDetailFavourableItem. The constructor sets two image option sets on the shared image
 * wrapper: one with a single placeholder logo for loading, empty and failed images, and a circular
 * variant of it. getView binds the row's data and then wires three controls. Praise and delete
 * call back into the hosting GDActivity, and comment opens a detail screen chosen by the item's
 * type. Position and item are stored as view tags, so each listener reads the row it is bound to
 * at click time.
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

public class ContactDetailFavourableAdapter extends BaseListAdapter {
	
	public ContactDetailFavourableAdapter(Context context) {
		super(context);
		
		// Stub, empty-URI and failure images all use the same logo, and images are cached in
		// memory and on disk.
		mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(context)
		.showStubImage(R.drawable.busslogo)
		.showImageForEmptyUri(R.drawable.busslogo)
		.showImageOnFail(R.drawable.busslogo).cacheInMemory().cacheOnDisc().build();

		// Same settings, but bitmaps are drawn round by CircleBitmapDisplayer.
		mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(context)
		.showStubImage(R.drawable.busslogo)
		.showImageForEmptyUri(R.drawable.busslogo)
		.showImageOnFail(R.drawable.busslogo).cacheInMemory().cacheOnDisc()
		.displayer(new CircleBitmapDisplayer(context)).build();
	}

	@Override
	public BaseListItem newView(Context context, ViewGroup root, Object data) {
		BaseListItem listItemView = new ContactDetailFavourableItem(context, mImageWrapper);
		listItemView.setAdapter(mImageWrapper);
		return listItemView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and only a null convertView creates a new item.
		if (convertView == null) {
			convertView = new ContactDetailFavourableItem(mContext,mImageWrapper);
		}
		final Content item = mItems.get(position);
		onBind((BaseListItem) convertView, item);
		// NullListItem rows are bound but get no button listeners.
		if (!(convertView instanceof NullListItem)) {
			LinearLayout praiseContainer = (LinearLayout) convertView.findViewById(R.id.praise_layout);
			// Tags are rewritten on every bind. A recycled row's listener then acts on its current
			// position and item, not the ones it was first built for.
			praiseContainer.setTag(R.id.tag_id,Integer.valueOf(position));
			praiseContainer.setTag(R.id.tag_content,item);
			praiseContainer.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Integer index = (Integer) v.getTag(R.id.tag_id);
					Content item = (Content) v.getTag(R.id.tag_content);
					// Assumes the adapter's context is a GDActivity. Login is confirmed first,
					// keyed by the clicked view's id, and only then is the praise sent with the
					// row index and item.
					GDActivity activity = (GDActivity) mContext;
					if (activity.confirmLogin(v.getId())) {
						activity.praiset(index, item);
					}
				}
			});
			
			TextView commentBtn = (TextView) convertView.findViewById(R.id.bt_comment);
			commentBtn.setTag(R.id.tag_id,Integer.valueOf(position));
			commentBtn.setTag(R.id.tag_content,item);
			commentBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Integer index = (Integer) v.getTag(R.id.tag_id);
					Content item = (Content) v.getTag(R.id.tag_content);
					// A Dynamic opens its detail screen by id and type, and a Party opens the
					// process detail screen by party id. Any other type does nothing.
					if (item instanceof Dynamic) {
						mContext.startActivity(DynamicDetailsActivity.getIntent((Activity)mContext, ((Dynamic)item).dynamicId, ((Dynamic)item).type));
					} else if (item instanceof Party) {
						ProcessDetailsActivity.startDetailActivity((Activity)mContext, ((Party)item).partyId);
					}
				}
			});
			
			LinearLayout deleteDynamic = (LinearLayout) convertView.findViewById(R.id.delete_container);
			deleteDynamic.setTag(R.id.tag_id,Integer.valueOf(position));
			deleteDynamic.setTag(R.id.tag_content,item);
			deleteDynamic.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					final Integer position = (Integer) v.getTag(R.id.tag_id);
					Content item = (Content) v.getTag(R.id.tag_content);
					// Only Dynamic items can be deleted, and only after the dialog's OK button is
					// pressed. Any other button id falls to the default case and nothing happens.
					if (item instanceof Dynamic) {
						final Dynamic dynamic = (Dynamic) item;
						new ReminderDialog(mContext, "确认删除此动态", "确认", "取消",
								true, new ReminderDialog.OnReminderClickListener() {
									@Override
									public void onReminderClick(View view) {
										switch (view.getId()) {
										case R.id.dialog_ok:
											((GDActivity)mContext).deleteDynamic(position,dynamic);
											break;

										default:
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
