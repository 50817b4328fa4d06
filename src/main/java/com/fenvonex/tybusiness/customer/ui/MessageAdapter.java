/*
 * Builds message rows from the vg_my_message_item layout, all sharing one image wrapper. Images
 * use a rounded displayer and a placeholder drawable for loading, empty and failed images. onBind
 * passes each row its content through MessageListItem.bind and attaches the optional listener
 * given to the constructor.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

/**
 * 消息列表的适配器
 */

public class MessageAdapter extends BaseListAdapter {

    /**
     * The listener passed to the constructor. It may be null.
     */
    View.OnClickListener mViewListener;

    public MessageAdapter(Context context, View.OnClickListener listener) {
        super(context);

        mViewListener = listener;
        mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(context)
                .showStubImage(R.drawable.busslogo)
                .showImageForEmptyUri(R.drawable.busslogo)
                .showImageOnFail(R.drawable.busslogo)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(context, 16))
                .build();
    }

    @Override
    public BaseListItem newView(Context context, ViewGroup parent, Object content) {
        // The cast requires the layout's root view to be a MessageListItem.
        MessageListItem listItemView = (MessageListItem) mFactory.inflate(R.layout.vg_my_message_item, null, false);

        listItemView.setAdapter(mImageWrapper);

        return listItemView;
    }

    @Override
    public void onBind(BaseListItem view, Content content) {
        MessageListItem itemView = (MessageListItem) view;
        // The row fills itself from the content using the adapter's context.
        itemView.bind(mContext, content);
        // With a null listener, no detail-click listener is set on the row.
        if (mViewListener != null) {
            itemView.setOnViewDetailClickListener(mViewListener);
        }
    }
}
