/*
 * Standard contact row, inflated by both constructors and bound to a Contact or to a Favorite's
 * member. It shows a round avatar, a verified badge, age and sex badges, nickname and signature.
 * Each view is looked up again on every bind and kept in a field.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class ContactListItem extends BaseListItem {

    @SuppressWarnings("unused")
    private static final boolean DEBUG = true;
    private static final String TAG = ContactListItem.class.getSimpleName();

    /**
     * All these view fields are set only in onBind, so they are null before the first bind.
     */
    private TextView mPersonNicknameTv;
    private TextView mPersonSignatureTv;
    private CircleImageView mPersonLogoIv;
    private TextView mPersonAgeTv;
    private ImageView mPersonVipTv;

    public ContactListItem(Context context, ImageWrapper adapter) {
        super(context, adapter);
        if (DEBUG)
            LogUtils.v(TAG, "HotRecommendListItem");
        View.inflate(context, R.layout.vg_contact_list_item, this);
    }


    public ContactListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (DEBUG) LogUtils.v(TAG, "HotRecommendListItem");
        View.inflate(context, R.layout.vg_contact_list_item, this);
    }

    /**
     * view绑定数据 注意：这个方法会再每次view显示的时候调用
     */
    @Override
    public final void onBind() {
        if (DEBUG)
            LogUtils.v(TAG, "onBind");
        Contact content;
        if (mContent instanceof Favorite) {
            content = ((Favorite) mContent).member;
        } else {
            content = (Contact) mContent;
        }

        mPersonLogoIv = (CircleImageView) findViewById(R.id.person_avatar);

        // logoUrl is loaded when it is non-empty, otherwise memberLogo, both with the wrapper's
        // shared image options.
        if (!TextUtils.isEmpty(content.logoUrl))
            mImageWrapper.displayImage(content.logoUrl, mPersonLogoIv, mImageWrapper.mImageOptions,null);
        else
            mImageWrapper.displayImage(content.memberLogo, mPersonLogoIv, mImageWrapper.mImageOptions,null);

        mPersonVipTv = (ImageView) findViewById(R.id.person_vip);

        if (content.verifyStatus == 1) {
            mPersonVipTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so names stay aligned between verified and other
            // rows.
            mPersonVipTv.setVisibility(View.INVISIBLE);
        }

        mPersonAgeTv = (TextView) findViewById(R.id.person_age);
        RoadApp app = (RoadApp) RoadApp.getApplication();
        mPersonAgeTv.setText(app.age(content.age));
        // sex 0 gives the blue age badge and male icon; any other value gives red and female.
        mPersonAgeTv.setBackgroundResource(content.sex == 0 ? R.drawable.btn_blue_selector : R.drawable.btn_red_selector);

        ImageView sexImageView = (ImageView) findViewById(R.id.person_sex);
        sexImageView.setImageResource(content.sex == 0 ? R.drawable.ic_sex_male : R.drawable.ic_sex_female);

        mPersonNicknameTv = (TextView) findViewById(R.id.person_name);
        mPersonNicknameTv.setText(content.nickName);

        mPersonSignatureTv = (TextView) findViewById(R.id.person_signature);
        // A null or empty signature is shown as a single space, so the text view is never left
        // empty.
        if (TextUtils.isEmpty(content.personsign)) {
            mPersonSignatureTv.setText(" ");
        } else {
            mPersonSignatureTv.setText(content.personsign);
        }
    }

}
