/*
 * Renders one party row from the bound content, which may be a Party or a Favorite wrapping one.
 * The first constructor inflates vg_process_item into this view. onBind then looks up each child
 * view and fills in the avatar, badges, name, times, title, payment label, address and counters.
 * The avatar area stores the party as its tag, so its click listener can open the publisher's
 * contact details.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class ProcessListItem extends BaseListItem {
	
	private static final String TAG = ProcessListItem.class.getSimpleName();
	
	/**
	 * Always true, so both constructors and every onBind write a verbose log.
	 */
	private static final boolean DEBUG = true;

	public ProcessListItem(Context context, ImageWrapper imageWrapper) {
		super(context, imageWrapper);
		if (DEBUG) {
			LogUtils.v(TAG, "ActivityListItem");
		}
		inflate(context, R.layout.vg_process_item, this);
	}

	/**
	 * Unlike the other constructor, this one does not inflate the row layout.
	 */
	public ProcessListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (DEBUG) {
			LogUtils.v(TAG, "ActivityListItem");
		}
	}

	@Override
	public final void onBind() {
		if (DEBUG) {
			LogUtils.v(TAG, "onBind");
		}
		// Any exception ends binding silently. Views not yet reached keep whatever they showed
		// before.
		try {
			Party content = null;
			if (mContent instanceof Favorite) {
				content = ((Favorite) mContent).party;
			}else {
				content = (Party)mContent;
			}
			// Null content, or a Favorite without a party, leaves the row unbound.
			if (content == null) {
				return;
			}
			CircleImageView imgLogo = (CircleImageView) findViewById(R.id.person_avatar);
	        mImageWrapper.displayImage(content.memberLogo, imgLogo,
	        		mImageWrapper.getDefaultPersonLogo(getContext()), null);
	        
	        ImageView vip = (ImageView) findViewById(R.id.person_vip);
	        // Only verifyStatus 1 shows the badge. INVISIBLE keeps the badge's space, so the row
	        // layout does not shift.
	        if (content != null && content.verifyStatus == 1) {
	        	vip.setVisibility(View.VISIBLE);
			}else {
				vip.setVisibility(View.INVISIBLE);
			}
	        
	        TextView tvName = (TextView) findViewById(R.id.person_name);
	        tvName.setText(content.nickname);
	        
	        ImageView ivSex = (ImageView) findViewById(R.id.sex);
			LinearLayout sexContainer = (LinearLayout) findViewById(R.id.sex_container);
			
			// Sex 0 selects the man drawables; every other value, including unknown ones, selects
			// the woman drawables.
			if (0 == content.sex) {//man
				ivSex.setBackgroundResource(R.drawable.dynamic_detail_man_tag);
				sexContainer.setBackgroundResource(R.drawable.dynamic_detail_man_container_bg);
			}else {//woman
				ivSex.setBackgroundResource(R.drawable.dynamic_detail_woman_tag);
				sexContainer.setBackgroundResource(R.drawable.dynamic_detail_woman_container_bg);
			}
			
	        LinearLayout deleteContent = (LinearLayout) findViewById(R.id.delete_container);
	        // The delete control is always hidden in this row.
	        deleteContent.setVisibility(View.INVISIBLE);
	        
	        TextView tvAge = (TextView) findViewById(R.id.person_age);
	        RoadApp app = (RoadApp) RoadApp.getApplication();
	        // The raw age goes through the application's age helper before it is displayed.
	        tvAge.setText(app.age(content.age));
	        
	        TextView tvTime = (TextView) findViewById(R.id.time);
	        tvTime.setText(content.publishTime);
	        
	        TextView tvEndTime = (TextView) findViewById(R.id.end_time);
	        tvEndTime.setText("报名截止："+content.deadlineStr);
	        
	        TextView tvTitle = (TextView) findViewById(R.id.title);
	        tvTitle.setText(content.title);
	        
			TextView type = (TextView) findViewById(R.id.type);
	        // Only values 1 to 3 set a label. Any other value leaves the text as the layout or an
	        // earlier bind left it.
	        switch (content.consumType) {
			case 1:
				type.setText("AA制");
				break;
			case 2:
				type.setText("男A女免");
				break;
			case 3:
				type.setText("我买单");
				break;

			default:
				break;
			}
	        
	        TextView tvPartyTime = (TextView) findViewById(R.id.party_time);
	        tvPartyTime.setText("活动开始："+content.partyTime);
	        
	        TextView tvAddress = (TextView) findViewById(R.id.address);
	        tvAddress.setText(content.address);
	        
	        View itemContainer = findViewById(R.id.person_avatar_container);
			// Storing the party as the tag lets the listener read it at click time from the
			// clicked view.
			itemContainer.setTag(content);
			itemContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Object v = view.getTag();
					// A Dynamic tag uses its member and returns early when that member is null. A
					// Party tag uses its memberId and nickname. Each case opens
					// ContactDetailsActivity with false, 0 and an empty string.
					if (v instanceof  Dynamic){
						if (((Dynamic) v).member==null){
							return;
						}
						ContactDetailsActivity.startDetailActivity(getContext(), ((Dynamic) v).member.memberId,
								((Dynamic) v).member.nickName, false, 0, "");
					}
					if (v instanceof Party) {
						ContactDetailsActivity.startDetailActivity(getContext(), ((Party) v).memberId,
								((Party) v).nickname, false, 0, "");
					}
					if(v instanceof Favorite) {
						ContactDetailsActivity.startDetailActivity(getContext(), ((Favorite) v).party.memberId,
								((Party) v).nickname, false, 0, "");
					}
				}
			});
			
			TextView ac = (TextView) findViewById(R.id.bt_comment);
			// A count above zero replaces the placeholder word, while zero or a negative value
			// shows the word. For example, reviewCount 3 shows 3.
			if (content.reviewCount > 0) {
				ac.setText(String.valueOf(content.reviewCount));
				
			}else {
				ac.setText("评论");
			}
			
			TextView tvPraise = (TextView) findViewById(R.id.praise);
			if (content.praisetCount > 0) {
				tvPraise.setText(String.valueOf(content.praisetCount));
				
			}else {
				tvPraise.setText("赞");
			}
			
			ImageView praiseLogo = (ImageView) findViewById(R.id.praise_logo);
			// isPraised 1 selects the praised icon; any other value shows the not-praised icon.
			if (1 == content.isPraised) {
				praiseLogo.setBackgroundResource(R.drawable.friends_circle_item_praised);
			}else {
				praiseLogo.setBackgroundResource(R.drawable.friends_circle_item_no_praise);
			}
			
		} catch (Exception e) {

		}
	}
}
