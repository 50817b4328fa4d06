/*
 * Binds one party-member row: avatar, nickname, sex icon, an age badge colored by sex, a
 * verification flag and a shop line. onBind casts mContent to PartyMember directly, with no try
 * block, so any other content type throws out of onBind. The shop line shows the first shop's
 * name, with a left icon chosen by verification status. A right-hand "more" icon is added when
 * there are two or more shops. With no shops, the line reads "尚无足迹" (no footprints yet).
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.PartyMember;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

/**
 * @Description: 联系人列表项目
 */
public class ContactPartyMemberListItem extends BaseListItem {

    private static final boolean DEBUG = true;

    private static final String TAG = ContactListItem.class.getSimpleName();

    public ContactPartyMemberListItem(Context context, ImageWrapper adapter) {
        super(context, adapter);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Reuses the mentor row layout, so the view ids looked up in onBind are the same as in
        // ContactMentorListItem.
        inflater.inflate(R.layout.vg_contact_list_item_mentor, this);
    }

    public ContactPartyMemberListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onBind() {
    	
    	if(DEBUG){
    		LogUtils.v(TAG, "onBind");
    	}

    	PartyMember content;
        content = (PartyMember) mContent;
       
        ImageView logoImageView = (ImageView) findViewById(R.id.person_logo);
        // The avatar uses the wrapper's shared image options rather than an explicit default logo.
        mImageWrapper.displayImage(content.memberLogo, logoImageView, mImageWrapper.mImageOptions, null);

        TextView nameView = (TextView) findViewById(R.id.person_name);
        nameView.setText(content.nickname);

        ImageView sexImageView = (ImageView) findViewById(R.id.person_sex);
        sexImageView.setImageResource(content.sex == 0 ? R.drawable.ic_sex_male : R.drawable.ic_sex_female);

        TextView ageView = (TextView) findViewById(R.id.person_age);
        RoadApp app = (RoadApp) RoadApp.getApplication();
        ageView.setText(app.age(content.age));
        // Sex code 0 gives the blue age badge; any other value gives the red one, matching the
        // icon chosen above.
        ageView.setBackgroundResource(content.sex == 0 ? R.drawable.btn_blue_selector : R.drawable.btn_red_selector);


        TextView supplyView = (TextView) findViewById(R.id.person_address);

        
        TextView locationView = (TextView) findViewById(R.id.person_append_info);
        Drawable bottomDrawable = null;
        ImageView flagImageView = (ImageView) findViewById(R.id.person_vip);
        // Verified members (status 1) get the business icon and a visible flag. Everyone else gets
        // the foot icon, and the flag is made INVISIBLE, which keeps its space in the layout.
        if (content.verifyStatus == 1) {
            bottomDrawable = getResources().getDrawable(R.drawable.ic_business_tiny);
            flagImageView.setVisibility(View.VISIBLE);
           
        } else {
            bottomDrawable = getResources().getDrawable(R.drawable.ic_foot);
            flagImageView.setVisibility(View.INVISIBLE);
           
        }
        // setCompoundDrawables draws only drawables whose bounds are set, so bounds are required.
        // They scale the icon to 3/5 of its minimum size with integer division. For example, 40x30
        // becomes 40*3/5=24 by 30*3/5=18.
        bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth() * 3 / 5,
		        bottomDrawable.getMinimumHeight() * 3 / 5);
        
       
        // The arrow needs more than one shop, while the name below needs at least one. One shop
        // shows its name without the arrow; three shops show the first name with the arrow; null
        // or empty shows the placeholder and only the left icon.
        if(content.shops != null && content.shops.size() > 1){
        	Drawable more = getResources().getDrawable(R.drawable.ic_more);
        	// The "more" icon takes its bounds from bottomDrawable's size, not its own, so both
        	// icons render at the same size.
        	more.setBounds(0, 0, bottomDrawable.getMinimumWidth() * 3 / 5,
      		        bottomDrawable.getMinimumHeight() * 3 / 5);
        	supplyView.setCompoundDrawables(bottomDrawable, null, more, null);
        }else{
        	supplyView.setCompoundDrawables(bottomDrawable, null, null, null);
        }
        
        if(content.shops != null && content.shops.size() >= 1){
	        supplyView.setText(content.shops.get(0).name);
	        
	    
        }else{
        	 supplyView.setText("尚无足迹");
        }
    }

}
