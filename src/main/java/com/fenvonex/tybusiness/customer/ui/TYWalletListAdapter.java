package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.evrira.ui.BaseListAdapter;
import com.evrira.ui.BaseListItem;

/**
 * Creates a TYWalletListItem for each row and hands it the adapter's image wrapper, both in the
 * constructor and through setAdapter.
 */
public class TYWalletListAdapter extends BaseListAdapter {

    public TYWalletListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseListItem newView(Context context, ViewGroup parent, Object content) {
        TYWalletListItem listItemView = new TYWalletListItem(context, mImageWrapper);
        listItemView.setAdapter(mImageWrapper);
        return listItemView;
    }
}
