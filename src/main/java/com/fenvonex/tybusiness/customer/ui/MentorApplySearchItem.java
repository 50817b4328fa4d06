/*
 * Row view for shop search results. Both constructors inflate mentor_apply_search_item into the
 * row itself. onBind shows the bound Business's name and puts its address into the shop_distance
 * view.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Business;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class MentorApplySearchItem extends BaseListItem {

    private TextView shopName;
    private TextView shopAddress;

    public MentorApplySearchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.mentor_apply_search_item, this);
    }

    public MentorApplySearchItem(Context context, ImageWrapper imageWrapper) {
        super(context, imageWrapper);
        View.inflate(context, R.layout.mentor_apply_search_item, this);
    }

    @Override
    public final void onBind() {
        // mContent must be a Business; any other type makes this cast throw a ClassCastException.
        Business content = (Business) mContent;
        shopName = (TextView) findViewById(R.id.shop_name);
        shopName.setText(content.name);
        shopAddress = (TextView)findViewById(R.id.shop_distance);
        shopAddress.setText(content.address);
    }
}
