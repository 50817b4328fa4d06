package com.fenvonex.tybusiness.customer.wigdet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.ui.TYAccountInfoActivity;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.util.ViewUtils;
import com.prilenix.biz.R;

import java.util.List;

/**
 * There are three row types: Category is 0, the account_avator Item is 2, and every other Item is
 * 1. getViewTypeCount must match this.
 */
@SuppressLint("NewApi")
public class AccountMenuAdapter extends MenuAdapter {
    private Contact mUserInfo;

    public AccountMenuAdapter(Context context, List<Object> menu, Contact userInfo) {
        super(context, menu);
        mUserInfo = userInfo;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        final Object data = getItem(position);
        if (data instanceof Item) {
            final Item item = (Item) data;
            return item.mId == R.string.account_avator ? 2 : 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        final Object data = getItem(position);
        if (data instanceof Category) {
            if (v == null) {
                v = LayoutInflater.from(mContext).inflate(R.layout.menu_row_category,
                        parent, false);
            }

            // A Category with an empty title becomes a blank 10dp spacer row.
            if (TextUtils.isEmpty(((Category) data).mTitle)) {
                final AbsListView.LayoutParams lp = (AbsListView.LayoutParams) v.getLayoutParams();
                lp.width = AbsListView.LayoutParams.MATCH_PARENT;
                lp.height = ViewUtils.dpToPx(mContext, 10);

                v.setLayoutParams(lp);

                ((TextView) v).setText("");
            } else {
                ((TextView) v).setText(((Category) data).mTitle + "");
            }

        } else {
            if (v == null) {
                v = LayoutInflater.from(mContext).inflate(R.layout.menu_row_item_custom,
                        parent, false);
            }

            // Anything that is not a Category is treated as an Item.
            final Item content = (Item) data;

            // Blanks empty fields so the concatenations below show "" instead of "null".
            if (null != content && TextUtils.isEmpty(content.mTitle)) {
                content.mTitle = "";
            }
            if (null != content && TextUtils.isEmpty(content.mSubTitle)) {
                content.mSubTitle = "";
            }
            if (null != content && TextUtils.isEmpty(content.mHint)) {
                content.mHint = "";
            }

            // onBind runs before the texts below are set, so those setters override it for title,
            // subtitle and hint.
            if (mContext instanceof TYAccountInfoActivity) {
                ((TYAccountInfoActivity) mContext).onBind((ViewGroup) v, content);
            }

            final TextView tvTitle = (TextView) v.findViewById(R.id.menu_item_title);
            tvTitle.setText(content.mTitle + "");

            TextView tvSubTitle = (TextView) v.findViewById(R.id.menu_item_sub_title);
            if (content.mIconRes > 0) {
                tvSubTitle.setBackgroundColor(0xff0000ff);
                LogUtils.e("HHHHH", "===> " + tvSubTitle.toString());
                ViewUtils.setCompoundDrawablesRelativeWithIntrinsicBounds(tvSubTitle, 0, 0,
                        content.mIconRes, 0);
            }
            final TextView tvUnread = (TextView) v.findViewById(R.id.unread_msg_number);
            // The badge shows only for a positive count.
            if (content.mHotCount > 0) {
                tvUnread.setVisibility(View.VISIBLE);
                tvUnread.setText(String.valueOf(content.mHotCount));
            } else {
                tvUnread.setVisibility(View.GONE);
            }

            final int type = getItemViewType(position);
            tvSubTitle = (TextView) v.findViewById(R.id.menu_item_sub_title);

            // The avatar row keeps whatever subtitle text is already in its view. Only the hint is
            // applied.
            if (type != 2) {
                tvSubTitle.setText(content.mSubTitle + "");
            }

            if (tvSubTitle != null) {
                tvSubTitle.setHint(content.mHint + "");
            }

        }

        // Let the view holla if it's activated or not.
        v.setTag(R.id.mdActiveViewPosition, position);
        // The listener receives only the row at mActivePosition.
        if (position == mActivePosition && mListener != null) {
            mListener.onActiveViewChanged(v);
        }

        return v;
    }
}
