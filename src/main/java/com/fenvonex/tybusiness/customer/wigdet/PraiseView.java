/*
 * Shows who praised a dynamic: a praise button, a count, and one row of user avatars built from a
 * list of Discuss entries. setData fills the row, adding each avatar only while its width fits
 * into the space left once fixed margins are taken from the screen width. updatePraiseState
 * switches the button image, inserts or removes the current user's entry in the list, then
 * rebuilds the row through setData. Tapping the row opens the praise list for dynamicId. The
 * praise button and both update helpers cast the context to DynamicDetailsActivity, so those paths
 * require that activity as the context.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.Discuss;
import com.fenvonex.tybusiness.customer.ui.DynamicDetailPraiseActivity;
import com.fenvonex.tybusiness.customer.ui.DynamicDetailsActivity;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.evrira.util.ViewUtils;
import com.prilenix.biz.R;

import java.util.List;

public class PraiseView extends LinearLayout implements OnClickListener {

	private Context context;
	private View view;
	private LinearLayout praiseContainer;
	private LinearLayout userContainer;
	private RelativeLayout contentContainer;
	private Button praisBtn;
	private Button countBtn;
	private TextView remiandText;

	private ImageWrapper mImageWrapper;

	private List<Discuss> list;

	
	private int dynamicId;

	public PraiseView(Context context) {
		super(context);
		init(context);
		setListener();
	}
	
	public PraiseView(Context context,AttributeSet attrs){
		super(context,attrs);
		init(context);
		setListener();
	}
	
	public PraiseView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		init(context);
		setListener();
	}
	

	private void init(Context context) {
		this.context = context;
		mImageWrapper = new ImageWrapper(context);
		view = LayoutInflater.from(context).inflate(R.layout.praise_view, this);
		praiseContainer = (LinearLayout) view
				.findViewById(R.id.praise_container);
		userContainer = (LinearLayout) view.findViewById(R.id.user_container);

		countBtn = (Button) view.findViewById(R.id.praise_more_btn);
		// The count button only displays a number; taps on it do nothing.
		countBtn.setClickable(false);

		praisBtn = (Button) view.findViewById(R.id.praise_btn);

		remiandText = (TextView) view.findViewById(R.id.remiand_text);
		
		contentContainer = (RelativeLayout)view.findViewById(R.id.content_container);
		
	}
	
	private void setListener(){
		praisBtn.setOnClickListener(this);
		praiseContainer.setOnClickListener(this);
	}

	/**
	 * A null list hides the whole praise area, and an empty list shows the reminder text and hides
	 * the date container. The list reference is kept, so later praise toggles edit this same list.
	 */
	public void setData(List<Discuss> list, int dynamicId) {
		this.dynamicId = dynamicId;
		if (list == null) {
			this.praiseContainer.setVisibility(View.GONE);
		} else {
			praiseContainer.setVisibility(View.VISIBLE);
			this.list = list;
			// Cleared first so each call rebuilds the row instead of appending a second copy.
			userContainer.removeAllViews();
			if (list.size()!=0) {
				remiandText.setVisibility(View.GONE);
				view.findViewById(R.id.date_container).setVisibility(View.VISIBLE);
				// Shows the list size; setPraiseState and updatePraiseState later set this text
				// from their own count argument instead.
				countBtn.setText(String.valueOf(list.size()));
				// The loop does not stop at the first avatar that fails to fit; every remaining
				// entry is still inflated and tested.
				for (int i = 0; i < list.size(); i++) {
					View itemView = LayoutInflater.from(context).inflate(R.layout.praise_view_item, null);
					LinearLayout userContainerItem = (LinearLayout)itemView.findViewById(R.id.user_container);
					
					CircleImageView logoView = (CircleImageView) itemView
							.findViewById(R.id.user_logo);
					logoView.setId(i);
					
					mImageWrapper.displayImage(list.get(i).memberLogo, logoView,
							mImageWrapper.getDefaultPersonLogo(context), null);
					logoView.setTag(i);
					int width = ViewUtils.getViewWidth(userContainerItem);
					
					// only add avatars that still fit into the remaining row width
					if(width<=surplusWidth(userContainer)){
						userContainer.addView(itemView);
					}
				}
			}else {
				remiandText.setVisibility(View.VISIBLE);
				view.findViewById(R.id.date_container).setVisibility(View.GONE);
			}
		}
	}

	private int getUserLogoWidth() {
		return context.getResources().getDimensionPixelOffset(
				R.dimen.praise_user_logo_width_height);
	}
	
	/**
	 * Returns the width still free in the row. For example, with a maximum of 600 px and two
	 * avatars of 80 px already added, it returns 600 - 160 = 440.
	 */
	private int surplusWidth(LinearLayout linearLayout){
		int width = 0;
		for(int i=0;i<linearLayout.getChildCount();i++){
			width += ViewUtils.getViewWidth(linearLayout.getChildAt(i));
		}
		return getMaxContainerWidth()-width;
	}
	
	/**
	 * For example, a 720 px screen and the five margins 20, 20, 60, 10 and 10 leave 720 - 120 =
	 * 600 px for avatars.
	 */
	private int getMaxContainerWidth(){
		int maxWidth = DeviceConfig.mWidth
				- context.getResources().getDimensionPixelOffset(R.dimen.praise_btn_left)
				- context.getResources().getDimensionPixelOffset(R.dimen.praise_btn_right)
				- context.getResources().getDimensionPixelOffset(R.dimen.praise_more_btn)
				- context.getResources().getDimensionPixelOffset(R.dimen.praise_more_btn_left)
				- context.getResources().getDimensionPixelOffset(R.dimen.praise_more_btn_right);
		return maxWidth;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.praise_container:
            // Opens the full praise list for the dynamic last passed to setData.
            context.startActivity(DynamicDetailPraiseActivity.getIntent(context,dynamicId));
			break;
		case R.id.praise_btn:
			// Praise is sent only when confirmLogin returns true.
			if(((DynamicDetailsActivity)context).confirmLogin(R.id.praise_btn)){
				((DynamicDetailsActivity)context).praise(1);
			}
			
			break;
		default:
			break;
		}		
	}	
	
	
	/**
	 * Unlike updatePraiseState, this only sets the buttons and the count and leaves the avatar row
	 * untouched.
	 */
	public void setPraiseState(Boolean isPraised,int praiseCount){
		praisBtn.setVisibility(View.VISIBLE);
		countBtn.setVisibility(View.VISIBLE);
		countBtn.setText(String.valueOf(praiseCount));
		if(isPraised){
			praisBtn.setBackgroundResource(R.drawable.dynamic_detail_praised);
		}else {
			praisBtn.setBackgroundResource(R.drawable.dynamic_detail_prais);
		}
	}
	
	public void updatePraiseState(Boolean isPraised,int praiseCount){
		countBtn.setText(String.valueOf(praiseCount));
		if (isPraised) {
			praisBtn.setBackgroundResource(R.drawable.dynamic_detail_praised);
			addPraise();
		}else {
			praisBtn.setBackgroundResource(R.drawable.dynamic_detail_prais);
			cancelPraise();
		}
		
	}
	
	
	/**
	 * Skipped when setData never received a list or the app holds no user info. The new entry goes
	 * in at index 0, so the current user's avatar comes first in the row; no check for an existing
	 * entry is made here.
	 */
	private void addPraise(){
		if (list!=null&&((DynamicDetailsActivity)context).mApp.mUserInfo!=null) {
			Discuss discuss = new Discuss();
			discuss.memberId = ((DynamicDetailsActivity)context).mApp.mUserInfo.memberId;
			discuss.memberLogo = ((DynamicDetailsActivity)context).mApp.mUserInfo.logoUrl;
			
			list.add(0, discuss);
			setData(list, dynamicId);
		}
	}
	
	private void cancelPraise(){
		if (list!=null&&((DynamicDetailsActivity)context).mApp.mUserInfo!=null) {
			for(int i=0;i<list.size();i++){
				// Only the first entry with the current user's memberId is removed.
				if(list.get(i).memberId==((DynamicDetailsActivity)context).mApp.mUserInfo.memberId){
					list.remove(i);
					break;
				}
			}
			// Rebuilds the row even when no entry matched.
			setData(list, dynamicId);
		}
		
	}

}
