/*
 * Row view for the gallery contact list. It inflates its own layout, and on each bind it fills
 * name, verified badges, sex icon and age badge from a Contact. When the bound content is a
 * Favorite, it uses that Favorite's member. No image is loaded into the avatar here.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class ContactListGalleryItem extends BaseListItem {

    @SuppressWarnings("unused")
    private static final boolean DEBUG = true;
    private static final String TAG = ContactListGalleryItem.class.getSimpleName();

    /**
     * Only this constructor inflates the row layout; the AttributeSet constructor below leaves the
     * view without children.
     */
    public ContactListGalleryItem(Context context, ImageWrapper adapter) {
        super(context, adapter);
        if (DEBUG)
            LogUtils.v(TAG, "HotRecommendListItem");
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vg_contact_list_item_gallery, this, true);
    }

    public ContactListGalleryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (DEBUG)
            LogUtils.v(TAG, "HotRecommendListItem");
    }

    /**
     * view绑定数据 注意：这个方法会再每次view显示的时候调用
     */
    @Override
    public final void onBind() {
        if (DEBUG)
            LogUtils.v(TAG, "onBind");
        Contact content;
        // A Favorite carries its contact in member. Any other content must be a Contact, or the
        // cast throws.
        if (mContent instanceof Favorite) {
            content = ((Favorite) mContent).member;
        } else {
            content = (Contact) mContent;
        }

        ImageView avatarView = (ImageView) findViewById(R.id.person_avatar);

        TextView nameView = (TextView) findViewById(R.id.person_name);
        nameView.setText(content.nickName);

        ImageView vipImageView = (ImageView) findViewById(R.id.person_vip_img);
        TextView vipTextView = (TextView) findViewById(R.id.person_vip);
        // verifyStatus 1 shows both badge views. INVISIBLE rather than GONE keeps their space, so
        // the row layout does not shift.
        if (content.verifyStatus == 1) {
            vipImageView.setVisibility(View.VISIBLE);
            vipTextView.setVisibility(View.VISIBLE);
        } else {
            vipImageView.setVisibility(View.INVISIBLE);
            vipTextView.setVisibility(View.INVISIBLE);
        }
        ImageView sexImageView = (ImageView) findViewById(R.id.person_sex);
        // sex 0 selects the male icon and the blue age badge; any other value selects the female
        // icon and the red badge.
        sexImageView.setImageResource(content.sex == 0 ? R.drawable.ic_sex_male : R.drawable.ic_sex_female);

        TextView ageTextView = (TextView) findViewById(R.id.person_age);
        RoadApp app = (RoadApp) RoadApp.getApplication();
        // The shown age text comes from the application's age method applied to the raw age value.
        ageTextView.setText(app.age(content.age));
        ageTextView.setBackgroundResource(content.sex == 0 ? R.drawable.btn_blue_selector : R.drawable.btn_red_selector);
    }


}
