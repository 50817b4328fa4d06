/*
 * Renders one list row that shows a Contact's icon and name. Both constructors inflate
 * service_list_item into this view, and onBind later fills it from mContent, which the
 * BaseListItem base holds. Content of any other type leaves the row as it was.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class ServiceItemList extends BaseListItem {
    private final static boolean DEBUG = true;
    private final static String TAG = ContactListItem.class.getSimpleName();
    private ImageView mPersonLogoIv;
    private TextView mPersonNicknameTv;

    public ServiceItemList(Context context, ImageWrapper imageWrapper) {
        super(context, imageWrapper);

        LogUtils.v(TAG, "HotRecommendListItem");

        // Passing this as the root attaches the inflated row to this item, so findViewById in
        // onBind can reach its children.
        View.inflate(context, R.layout.service_list_item, this);
    }

    public ServiceItemList(Context context, AttributeSet attrs) {
        super(context, attrs);

        LogUtils.v(TAG, "HotRecommendListItem");

        View.inflate(context, R.layout.service_list_item, this);
    }
    @Override
    public final void onBind() {
        try {
            // Views are looked up again on every bind. Any exception thrown while binding is
            // caught and dropped, so the row may stay partly filled.
            if (mContent instanceof Contact) {
                Contact content = (Contact) mContent;
                mPersonLogoIv = (ImageView) findViewById(R.id.service_logo);
                mImageWrapper.displayImage(content.itemIcon, mPersonLogoIv, mImageWrapper.mImageOptions, null);

                mPersonNicknameTv = (TextView) findViewById(R.id.service_name);
                mPersonNicknameTv.setText(content.itemName);
            }
        } catch (Exception e) {
            // Nothing
        }
    }
}
