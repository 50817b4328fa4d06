/*
 * Supplies like rows. The constructor sets image options on the base adapter's shared wrapper, and
 * newView creates a DynamicDetailPraiseItem with that wrapper, so all rows load avatars the same
 * way.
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
 * 动态点赞adapter
 * 
 * 
 */
public class DynamicDetailPraiseAdapter extends BaseListAdapter {

	public DynamicDetailPraiseAdapter(Context context) {
		super(context);
		// The placeholder shows while loading, for an empty URI and on failure; images are cached
		// in memory and on disc.
		mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(context)
				.showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo).cacheInMemory()
				.cacheOnDisc().build();

		// These are the same settings, with a displayer that draws the image as a circle.
		mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(
				context).showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo).cacheInMemory()
				.cacheOnDisc().displayer(new CircleBitmapDisplayer(context))
				.build();

	}

	@Override
	public BaseListItem newView(Context context, ViewGroup parent,
			Object content) {
		// A new item is created on every call and receives the wrapper both through its
		// constructor and through setAdapter.
		BaseListItem listItemView = new DynamicDetailPraiseItem(context,
				mImageWrapper);
		listItemView.setAdapter(mImageWrapper);
		return listItemView;
	}

}
