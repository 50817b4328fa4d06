/*
 * List adapter whose rows are CouponListItem views, each given the adapter's image wrapper.
 * Everything else comes from BaseListAdapter; CouponActivity uses it for its coupon list.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;

public class CouponAdapter extends BaseListAdapter {

    public CouponAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseListItem newView(Context context, ViewGroup parent, Object content) {
    	CouponListItem item = new CouponListItem(context, mImageWrapper);
        item.setAdapter(mImageWrapper);
        return item;
    }
}
