/*
 * Inflates one merchandise row per item and gives each row the adapter's shared image wrapper. The
 * wrapper is set up once in the constructor. Logos show the same drawable while loading, for an
 * empty URI and on failure. Images are cached in memory and on disc and drawn with rounded
 * corners.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class MerchandiseListAdapter extends BaseListAdapter {

    public MerchandiseListAdapter(Context context) {
        super(context);
        mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(context)
                .showStubImage(R.drawable.busslogo)
                .showImageForEmptyUri(R.drawable.busslogo)
                .showImageOnFail(R.drawable.busslogo)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(context, 8, 12))
                .build();
    }


    @Override
    public BaseListItem newView(Context context, ViewGroup parent, Object content) {
        // Inflated with no parent and not attached; the base adapter decides where the row goes.
        BaseListItem listItemView = (BaseListItem) mFactory.inflate(R.layout.vg_merchandise_item, null, false);

        // Every row shares the one wrapper and therefore the options set in the constructor.
        listItemView.setAdapter(mImageWrapper);

        return listItemView;
    }
}
