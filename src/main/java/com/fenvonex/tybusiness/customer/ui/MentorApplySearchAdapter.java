/*
 * Builds each search-result row as a MentorApplySearchItem, passing the adapter's mImageWrapper
 * both to the row's constructor and to its setAdapter.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;

public class MentorApplySearchAdapter extends BaseListAdapter{

    public MentorApplySearchAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseListItem newView(Context context, ViewGroup parent, Object content) {
        BaseListItem listItemView = new MentorApplySearchItem(context, mImageWrapper);
        listItemView.setAdapter(mImageWrapper);
        return listItemView;
    }
}
