/*
 * Displays a contact's profile header with avatar, name, sex badge, age and tabs that depend on
 * verification. init inflates the header layout and registers this view as the click handler for
 * the service and dynamic tabs. setData copies fields from a Contact into the views, and a
 * registered listener is told when the dynamic tab is tapped. setData may be called repeatedly,
 * and a null contact leaves every view as it was.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.prilenix.biz.R;

/**
 * The view fields are found once in init and reused by every setData call.
 */
public class ContactDetailUserInfo extends LinearLayout implements View.OnClickListener {

	private Context context;
	private View view;

	private ImageView userLogoBig;
	private ImageView userLogo;
	private ImageView userVip;
	private TextView userName;
	private LinearLayout sexContainer;
	private ImageView userSex;
	private TextView userAge;
	private LinearLayout serviceContainer;
	private TextView serviceText;
	private ImageView serviceImage;
	private LinearLayout dynamicContainer;
	private TextView dynamicText;
	private ImageView dynamicImage;

	private TextView orderNumber;
	private TextView fansNumber;

	private ImageWrapper mImageWrapper;

	public ContactDetailUserInfo(Context context) {
		super(context);
		init(context);
	}

	public ContactDetailUserInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ContactDetailUserInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		view = LayoutInflater.from(context).inflate(R.layout.contact_detail_user_info_header, this);

		userLogoBig = (ImageView) view.findViewById(R.id.user_logo_big);
		userLogo = (ImageView) view.findViewById(R.id.user_logo);
		userVip = (ImageView) view.findViewById(R.id.user_vip);
		userName = (TextView) view.findViewById(R.id.user_name);
		sexContainer = (LinearLayout) view.findViewById(R.id.sex_container);
		userSex = (ImageView) view.findViewById(R.id.user_sex);
		userAge = (TextView) view.findViewById(R.id.user_age);
		orderNumber = (TextView) view.findViewById(R.id.order_number);
		fansNumber = (TextView) view.findViewById(R.id.fans_number);
		serviceContainer = (LinearLayout) view.findViewById(R.id.service_container);
		serviceText = (TextView) view.findViewById(R.id.service_text);
		serviceImage = (ImageView) view.findViewById(R.id.service_image);
		dynamicContainer = (LinearLayout) view.findViewById(R.id.dynamic_container);
		dynamicText = (TextView) view.findViewById(R.id.dynamic_text);
		dynamicImage = (ImageView) view.findViewById(R.id.dynamic_image);

		serviceContainer.setOnClickListener(this);
		dynamicContainer.setOnClickListener(this);
	}

	public void setData(Contact mContact) {
		if (null != mContact) {
			// A fresh ImageWrapper is made per call; the avatar goes into the large image view
			// with the default person logo as placeholder.
			mImageWrapper = new ImageWrapper(context);
			mImageWrapper.displayImage(mContact.logoUrl, userLogoBig, mImageWrapper.getDefaultPersonLogo(context), null);
			userName.setText(mContact.nickName);
			// Sex 0 selects the man badge and background; every other value, including unknown
			// ones, selects the woman style.
			if (mContact.sex == 0) {
				userSex.setBackgroundResource(R.drawable.dynamic_detail_man_tag);
				sexContainer.setBackgroundResource(R.drawable.dynamic_detail_man_container_bg);
			} else {
				userSex.setBackgroundResource(R.drawable.dynamic_detail_woman_tag);
				sexContainer.setBackgroundResource(R.drawable.dynamic_detail_woman_container_bg);
			}
			// Zero or negative ages render as blank text, so age 0 shows nothing while 25 shows
			// "25".
			userAge.setText(mContact.age <= 0 ? "" : String.valueOf(mContact.age));
			// Both counters are cleared here rather than filled from the contact.
			orderNumber.setText("");
			fansNumber.setText("");

			// verifyStatus 1 shows the VIP mark and the service tab styled as selected (white
			// text, indicator visible), with the dynamic tab dimmed. Any other value hides both
			// and styles the dynamic tab as selected. The dynamic container's own visibility is
			// not touched in either branch.
			if (mContact.verifyStatus == 1) {
				userVip.setVisibility(View.VISIBLE);
				serviceContainer.setVisibility(View.VISIBLE);
				serviceText.setTextColor(context.getResources().getColor(R.color.color_white));
				serviceImage.setVisibility(View.VISIBLE);
				dynamicText.setTextColor(context.getResources().getColor(R.color.contact_detail_text_white_half));
				dynamicImage.setVisibility(View.INVISIBLE);
			} else {
				userVip.setVisibility(View.GONE);
				serviceContainer.setVisibility(View.GONE);
				dynamicText.setTextColor(context.getResources().getColor(R.color.color_white));
				dynamicImage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Receives a type code from onClick; the only value this class sends is 2, for the dynamic
	 * tab.
	 */
	public interface OnContactDetailUserInfoListener {
		public void onContactDetailUserInfo(int type);
	}

	private OnContactDetailUserInfoListener listener;

	@Override
	public void onClick(View v) {
		// Both tabs route here, but only a dynamic tab tap reaches the listener. Service taps fall
		// through with no effect, and no selection styling changes on click.
		switch (v.getId()) {
		case R.id.dynamic_container:

			if (null != listener) {
				listener.onContactDetailUserInfo(2);
			}

			break;
		default:
			break;
		}
	}

	public void setOnContactDetailUserInfoListener(OnContactDetailUserInfoListener listener) {
		this.listener = listener;
	}

}
