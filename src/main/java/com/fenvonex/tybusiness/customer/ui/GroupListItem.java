/*
 * A list row that inflates row_group into itself and, on bind, shows the bound Group's avatar
 * image and name.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.wigdet.Group;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class GroupListItem extends BaseListItem {
    private static final String TAG = GroupListItem.class.getSimpleName();
    private static final boolean DEBUG = true;

    private View.OnClickListener mListener;

    /**
     * Keeps the click listener. The XML constructor below sets none, so rows built that way have a
     * null mListener.
     */
    public GroupListItem(Context context, ImageWrapper adapter, View.OnClickListener listener) {
        super(context, adapter);
        mListener = listener;
        inflate(context, R.layout.row_group, this);
    }

    public GroupListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.row_group, this);
    }

    @Override
    public final void onBind() {
        if (DEBUG) {
            LogUtils.v(TAG, "onBind");
        }
        try {
            Group group = (Group) mContent;
            ImageView avatarView = (ImageView) findViewById(R.id.avatar);
            TextView name = (TextView) findViewById(R.id.group_name);
            mImageWrapper.displayImage(group.avatar, avatarView, mImageWrapper.mImageOptions, null);
            name.setText(group.groupName);
        } catch (Exception e) {
        }
    }

}
