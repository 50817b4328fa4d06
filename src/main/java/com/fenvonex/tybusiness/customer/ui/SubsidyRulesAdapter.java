/*
 * Behaves like ContactListAdapter, except that each row it creates is a SubsidyRulesListItem
 * sharing the adapter's inherited image wrapper.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrira.ui.BaseListItem;

public class SubsidyRulesAdapter extends ContactListAdapter {

    public SubsidyRulesAdapter(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    @Override
    public BaseListItem newView(Context context, ViewGroup parent, Object content) {
        SubsidyRulesListItem listItemView = new SubsidyRulesListItem(context, mImageWrapper);
        return listItemView;
    }

}
