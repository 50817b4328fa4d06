/*
 * List adapter for orders: each row is a fresh view inflated from vg_order_list_item and handed
 * the base adapter's image wrapper.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class OrderListAdapter extends BaseListAdapter {

    private View.OnClickListener listener;


    public OrderListAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseListItem newView(Context context, ViewGroup parent, Object content) {
        // The layout root must be a BaseListItem, or this cast throws ClassCastException; a new
        // item is built on every call.
        BaseListItem listItemView = (BaseListItem) mFactory.inflate(R.layout.vg_order_list_item, null, false);
        listItemView.setAdapter(mImageWrapper);
        return listItemView;
    }
}
