/*
 * List adapter for a venue's rooms. The constructor sets up the shared image options: busslogo is
 * used for the stub, an empty URI and a failed load, images are cached in memory and on disc, and
 * they are drawn with rounded corners. newView inflates each room row and hands it the shared
 * image wrapper. A title and click listener supplied by the caller are kept for other code to read
 * back through the getters.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

/**
 * 场所包厢列表适配器
 *
 */

public class BusinessRoomAdapter extends BaseListAdapter {

    private CharSequence mTitle;
    private View.OnClickListener mListener;

    public BusinessRoomAdapter(Context context, String title, View.OnClickListener listener) {
        super(context);
        RoadApp app = (RoadApp) RoadApp.getApplication();
        // One placeholder drawable covers all three cases, so a loading, missing and broken image
        // look the same.
        mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(context).showStubImage(R.drawable.busslogo)
                .showImageForEmptyUri(R.drawable.busslogo).showImageOnFail(R.drawable.busslogo).cacheInMemory()
                .cacheOnDisc().displayer(new RoundedBitmapDisplayer(context, 8, 12)).build();
        mListener = listener;
        mTitle = title;
    }

    View.OnClickListener getListener() {
        return mListener;
    }

    @Override
    public BaseListItem newView(Context context, ViewGroup group, Object item) {
        // Inflated with no parent and not attached; the list attaches the returned row itself.
        BaseListItem listItemView = (BaseListItem) mFactory.inflate(R.layout.list_item_shoproom, null, false);
        listItemView.setAdapter(mImageWrapper);
        return listItemView;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }

}
