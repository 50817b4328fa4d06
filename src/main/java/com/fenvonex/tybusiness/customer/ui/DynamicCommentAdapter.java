/*
 * Supplies comment rows for a list. The constructor sets image loading options on the image
 * wrapper inherited from the base adapter, and newView builds a DynamicCommentItem around that
 * wrapper, so every row loads avatars with the same settings.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

/**
 * 评论adapter
 * 
 * 
 */
public class DynamicCommentAdapter extends BaseListAdapter {

	public DynamicCommentAdapter(Context context) {
		super(context);
		// The same placeholder shows while loading, for an empty URI and on failure, and images
		// are cached both in memory and on disc.
		mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(context)
				.showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo).cacheInMemory()
				.cacheOnDisc().build();

		// These are the same settings as above, plus a displayer that draws the bitmap as a
		// circle.
		mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(
				context).showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo).cacheInMemory()
				.cacheOnDisc().displayer(new CircleBitmapDisplayer(context))
				.build();

	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent, Object content) {
		BaseListItem listItemView = new DynamicCommentItem(context,
				mImageWrapper);
		listItemView.setAdapter(mImageWrapper);
		return listItemView;
	}

}
