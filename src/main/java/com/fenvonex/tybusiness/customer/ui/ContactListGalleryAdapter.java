/*
 * Gallery version of the contact list adapter. Each row is a ContactListGalleryItem with a square
 * avatar sized from the list width. onBind wires the avatar, info area, chat and follow controls
 * to the bound Contact, storing it as each control's tag so the click handlers can read it back.
 * Chat and follow actions are handed to the hosting GDActivity, and the follow label and icon
 * follow the Contact's isCollected flag.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

public class ContactListGalleryAdapter extends ContactListAdapter {

    /**
     * Replaced on every bind; the avatar and the info area share the instance created in that
     * bind.
     */
    private View.OnClickListener mAvatorListerner;

    public ContactListGalleryAdapter(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    @Override
    public BaseListItem newView(Context context, ViewGroup parent, Object content) {
        BaseListItem listItemView = new ContactListGalleryItem(context, mImageWrapper);
        listItemView.setAdapter(mImageWrapper);

        // The avatar is made square at 70% of the parent width: a 1080-pixel parent gives 756 by
        // 756. The parent must already be laid out, or its width reads 0.
        View view = listItemView.findViewById(R.id.person_avatar);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int w = parent.getWidth();

        lp.width = (int) (w * 0.7);
        lp.height = lp.width;
        view.setLayoutParams(lp);
        return listItemView;
    }

    @Override
    public void onBind(BaseListItem view, Content content) {
        view.bind(mContext, content);
        mAvatorListerner = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Contact contact = (Contact) v.getTag();
                // Both the avatar and the info area open the details screen for the tagged
                // Contact.
                ContactDetailsActivity.startDetailActivity(mContext, contact, 0, "");

            }

        };
        View subView = view.findViewById(R.id.person_avatar);
        subView.setTag(content);
        subView.setOnClickListener(mAvatorListerner);

        subView = view.findViewById(R.id.person_info_container);
        subView.setTag(content);
        subView.setOnClickListener(mAvatorListerner);

        subView = view.findViewById(R.id.chat);
        subView.setTag(content);
        subView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Contact contact = (Contact) v.getTag();
                ((GDActivity) mContext).chat(contact, true);

            }

        });

        subView = view.findViewById(R.id.favorite);
        subView.setTag(content);
        Drawable drawable = null;
        // Content is cast straight to Contact here, so this adapter expects Contact items.
        // isCollected of 1 selects the selected icon and its label; any other value shows the
        // plain follow state.
        if (((Contact) content).isCollected == 1) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_favorite_sel);
            ((TextView) subView).setText("取消关注");
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_favorite);
            ((TextView) subView).setText("关注");
        }
        // The icon is shrunk to three fifths of its intrinsic size. setCompoundDrawables uses the
        // bounds already set, so setBounds has to come first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() * 3 / 5, drawable.getMinimumHeight() * 3 / 5);
        ((TextView) subView).setCompoundDrawables(null, drawable, null, null);
        subView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Contact contact = (Contact) v.getTag();
                ((GDActivity) mContext).favarite(contact);

            }

        });

    }

}
