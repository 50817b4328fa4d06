/*
 * Lists service entries and always reports at least one row. With no items, getCount is 1, getItem
 * is null and getView returns a NullListItem placeholder. The constructor replaces both image
 * option sets so that stub, empty-URI and failed loads all show the business logo, with the second
 * set drawing it as a circle. addItem unwraps ObjectWrapper contents before storing them, and
 * getView unwraps again before binding them to ServListItem rows. There is a single view type, so
 * placeholder and item rows are recycled together.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonex.tybusiness.customer.data.NullContent;
import com.fenvonex.tybusiness.customer.data.ObjectWrapper;
import com.fenvonex.tybusiness.customer.data.ServList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import java.util.List;

public class MentorServListAdapter extends BaseListAdapter {

	public MentorServListAdapter(Context context) {
		super(context);
		mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(context)
				.showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo).cacheInMemory()
				.cacheOnDisc()
				.build();
		mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(
				context).showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo).cacheInMemory()
				.cacheOnDisc()
				.displayer(new CircleBitmapDisplayer(context)).build();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// With 0 items this gives 1 for the placeholder row; with 5 items it gives 5.
		return mItems.size() <= 0 ? 1 : mItems.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {

		// Placeholder position 0 gets null instead of indexing an empty list.
		return mItems.size() == 0 ? null : super.getItem(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mItems.size() > 0) {
			// the placeholder row (kept by the list when it was empty) is not reused for an item
			if (!(convertView instanceof ServListItem))
				convertView = new ServListItem(mContext,mImageWrapper);
			Content currentData = mItems.get(position);
			if (currentData instanceof ObjectWrapper<?>) {
				currentData = ((ObjectWrapper<?>) currentData)
						.getObject();
			}
			// Binds through the base class's onBind with the unwrapped content.
			onBind((BaseListItem) convertView, currentData);

		} else { 
			// A new placeholder is built on every call, and convertView is not reused.
			convertView = new NullListItem(mContext,mImageWrapper); 
		}
		return convertView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evrira.ui.BaseListAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		// Placeholders and item rows share this one type, so either can come back as convertView,
		// which is why getView checks the instance.
		return 1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evrira.ui.BaseListAdapter#addItem(java.util.List)
	 */
	@Override
	public void addItem(List<Content> data) {
		// A null list is ignored and sends no change notification.
		if (data != null) {
			for (Content content : data) {
				if (content instanceof ObjectWrapper<?>) {
					content = ((ObjectWrapper<?>) content)
							.getObject();
				}
				mItems.add(content);
			}
			notifyDataSetChanged();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evrira.ui.BaseListAdapter#newView(android.content.Context,
	 * android.view.ViewGroup, java.lang.Object)
	 */
	@Override
	public BaseListItem newView(Context context, ViewGroup parent,
			Object content) {
		// This class's getView builds its rows directly and does not call this. It returns null
		// for content that is neither ServList nor NullContent.
		BaseListItem layout = null;
		if (content instanceof ServList) {
			layout = new ServListItem(mContext, mImageWrapper);
		} else if (content instanceof NullContent) {
			layout = new NullListItem(mContext,mImageWrapper);
		}
		return layout;
	}
 
}
