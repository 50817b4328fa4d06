/*
 * Binds one contact row showing avatar, nickname, sex badge, age, personal signature and
 * verification flag. The bound content may be a Favorite, whose member field supplies the Contact,
 * or a Contact itself. Any exception while binding goes to a reset block. That block blanks the
 * text and image views and hides the flag, so a reused row does not keep the previous contact's
 * data.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.evrira.ui.BaseListItem;
import com.evrira.util.GeoUtils;
import com.prilenix.biz.R;

/**
 * @Description: 联系人列表项目
 */
public class ContactMentorListItem extends BaseListItem {

    private static final boolean DEBUG = true;

    private static final String TAG = ContactListItem.class.getSimpleName();

    /**
     * Inflates vg_contact_list_item_mentor into this view so that the findViewById calls in onBind
     * find their children. The AttributeSet constructor inflates nothing, so lookups on such an
     * instance return null and binding ends in the reset block.
     */
    public ContactMentorListItem(Context context, ImageWrapper adapter) {
        super(context, adapter);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vg_contact_list_item_mentor, this);
    }

    public ContactMentorListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onBind() {
    	
    	if(DEBUG){
    		LogUtils.v(TAG, "onBind");
    	}

    	Contact content;

        try {
            // A Favorite wraps the contact in its member field. Any other content is cast
            // directly, and a wrong type throws ClassCastException into the reset block.
            if (mContent instanceof Favorite) {
                content = ((Favorite) mContent).member;
            } else {
                content = (Contact) mContent;
            }

            CircleImageView logoImageView = (CircleImageView) findViewById(R.id.person_logo);

            // Prefers logoUrl. Only when it is null or empty does it fall back to memberLogo. The
            // default person logo is passed as the placeholder in both cases.
            if (!TextUtils.isEmpty(content.logoUrl)) {
                mImageWrapper.displayImage(content.logoUrl, logoImageView, 
                		mImageWrapper.getDefaultPersonLogo(getContext()), null );
            } else {
            	mImageWrapper.displayImage(content.memberLogo, logoImageView, 
                		mImageWrapper.getDefaultPersonLogo(getContext()), null);
            }

            TextView nameView = (TextView) findViewById(R.id.person_name);
            nameView.setText(content.nickName);

            ImageView sexImageView = (ImageView) findViewById(R.id.person_sex);
            // Sex code 0 picks the man tag here and the man background below. Every other value,
            // including unknown codes, picks the woman variants.
            sexImageView.setImageResource(content.sex == 0 ? R.drawable.dynamic_detail_man_tag : R.drawable.dynamic_detail_woman_tag);

            TextView ageView = (TextView) findViewById(R.id.person_age);
            RoadApp app = (RoadApp) RoadApp.getApplication();
            // The age text is formatted by the application object from the raw age field.
            ageView.setText(app.age(content.age));

            
            LinearLayout sexLinear =  (LinearLayout)findViewById(R.id.sex_container);
            sexLinear.setBackgroundResource(content.sex == 0 ? 
            		R.drawable.dynamic_detail_man_container_bg : R.drawable.dynamic_detail_woman_container_bg);
            
            TextView supplyView = (TextView) findViewById(R.id.person_address);

            
            TextView locationView = (TextView) findViewById(R.id.person_append_info);
            locationView.setVisibility(View.GONE);
            ImageView flagImageView = (ImageView) findViewById(R.id.person_vip);
           
            // Only verifyStatus 1 shows the VIP flag; every other value hides it. The signature
            // text written is the same in both branches.
            if (content.verifyStatus == 1) {
                flagImageView.setVisibility(View.VISIBLE);
               
                supplyView.setText(content.personsign);
            } else {
                flagImageView.setVisibility(View.GONE);
               
                supplyView.setText(content.personsign);
            }
            
            
            // The distance text is computed by GeoUtils from the contact's latitude and longitude.
            // It is written into the append-info view, which was set to GONE above.
            locationView.setText(GeoUtils.distance(content.latitude, content.longitude));
            Drawable bottomDrawable = getResources().getDrawable(R.drawable.ic_foot);
        } catch (Exception e) {
            // Reset path: clears the name, age, signature and append-info text and the logo and
            // sex images. The helpers skip any id whose view is missing or of another type, so the
            // reset itself does not throw on those.
            LogUtils.v(TAG, "onBind failed: " + e);
            clearText(R.id.person_name);
            clearText(R.id.person_age);
            clearText(R.id.person_address);
            clearText(R.id.person_append_info);
            clearImage(R.id.person_logo);
            clearImage(R.id.person_sex);
            View flagView = findViewById(R.id.person_vip);
            if (flagView != null) {
                flagView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets null text on the view with this id. It does nothing when no view is found or the view
     * is not a TextView.
     */
    private void clearText(int id) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(null);
        }
    }

    /**
     * Sets a null drawable on the view with this id. It does nothing when no view is found or the
     * view is not an ImageView.
     */
    private void clearImage(int id) {
        View view = findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }

}
