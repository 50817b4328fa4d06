/*
 * Supplies bank rows for a list. The constructor sets up image options on the shared
 * mImageWrapper, and newView builds each row as a WalletBackedBankItem tied to that wrapper.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class WalletBackedBankAdapter extends BaseListAdapter {
	
	public WalletBackedBankAdapter(Context aContext) {
		super(aContext);
		
		// Square images show the bank placeholder while loading, for an empty URI and on failure,
		// and are cached in memory and on disc.
		mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(aContext)
		.showStubImage(R.drawable.busslogo)
		.showImageForEmptyUri(R.drawable.busslogo)
		.showImageOnFail(R.drawable.busslogo)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		
		// The circular variant uses the same placeholder and caching but draws through
		// CircleBitmapDisplayer.
		mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(
				aContext).showStubImage(R.drawable.busslogo)
				.showImageForEmptyUri(R.drawable.busslogo)
				.showImageOnFail(R.drawable.busslogo).cacheInMemory()
				.cacheOnDisc().displayer(new CircleBitmapDisplayer(aContext))
				.build();
	}


	@Override
	public BaseListItem newView(Context context, ViewGroup parent, Object content) {
		// Every row shares the adapter's wrapper, so both option sets apply to all rows.
		BaseListItem listItemView = new WalletBackedBankItem(context, mImageWrapper);
		listItemView.setAdapter(mImageWrapper);
		return listItemView;
	}


}
