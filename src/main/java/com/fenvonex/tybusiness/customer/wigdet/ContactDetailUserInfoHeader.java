/*
 * Profile header for a contact detail screen that, unlike ContactDetailUserInfo, blurs the avatar
 * into a backdrop and shows follower, order or followed counts. It also switches between a service
 * tab and a dynamic tab and reports a title alpha driven by scrolling. init inflates the shared
 * header layout, wires tab clicks to this view and caches mStart and the status bar height used by
 * getTitleAlpha. setData fills everything from a Contact, while onClick moves the selection
 * between tabs and notifies the listener with 1 for service or 2 for dynamic.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.prilenix.biz.R;

public class ContactDetailUserInfoHeader extends LinearLayout implements View.OnClickListener {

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

	private LinearLayout concernedNumberContainer;
	private LinearLayout orderNumberContainer;
	private LinearLayout fansNumberContainer;
	private TextView orderNumber;
	private TextView fansNumber;
	private TextView concernedNumber;

	/**
	 * Its on-screen y position drives getTitleAlpha.
	 */
	private View bottomLine;
	/**
	 * Pixel distance from R.dimen.aaaa over which the title alpha ramps from 0 to 255;
	 * getTitleAlpha uses it as the divisor.
	 */
	private int mStart;
	/**
	 * Read once at construction; it is -1 if the reflective lookup in getStatusHeight fails.
	 */
	private int statusHeight;

	private ImageWrapper mImageWrapper;

	public ContactDetailUserInfoHeader(Context context) {
		super(context);
		init(context);
	}

	public ContactDetailUserInfoHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ContactDetailUserInfoHeader(Context context, AttributeSet attrs, int defStyle) {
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

		concernedNumberContainer = (LinearLayout) view.findViewById(R.id.concerned_number_container);
		orderNumberContainer = (LinearLayout) view.findViewById(R.id.order_number_container);
		fansNumberContainer = (LinearLayout) view.findViewById(R.id.fans_number_container);
		orderNumber = (TextView) view.findViewById(R.id.order_number);
		concernedNumber = (TextView) view.findViewById(R.id.concerned_number);
		fansNumber = (TextView) view.findViewById(R.id.fans_number);
		serviceContainer = (LinearLayout) view.findViewById(R.id.service_container);
		serviceText = (TextView) view.findViewById(R.id.service_text);
		serviceImage = (ImageView) view.findViewById(R.id.service_image);
		dynamicContainer = (LinearLayout) view.findViewById(R.id.dynamic_container);
		dynamicText = (TextView) view.findViewById(R.id.dynamic_text);
		dynamicImage = (ImageView) view.findViewById(R.id.dynamic_image);

		serviceContainer.setOnClickListener(this);
		dynamicContainer.setOnClickListener(this);

		bottomLine = view.findViewById(R.id.bottom_line);

		mStart = context.getResources().getDimensionPixelSize(R.dimen.aaaa);
		statusHeight = getStatusHeight(context);
	}

	public void setData(Contact mContact) {
		if (null != mContact) {
			mImageWrapper = new ImageWrapper(context);
			// The same logo URL loads twice: plainly into the small avatar, and into the large
			// view, where the completion callback replaces it with a blurred copy.
			mImageWrapper.displayImage(mContact.logoUrl, userLogo, mImageWrapper.getDefaultPersonLogo(context), null);
			mImageWrapper.displayImageContactDetail(mContact.logoUrl, userLogoBig, null, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					// Runs once the bitmap has loaded; it passes the image and 80 to fastblur and
					// sets the result on the view the loader handed in, which is the large avatar.
					final Bitmap bitmap = ImageViewFuzzyEffectUtil.fastblur(context, loadedImage, 80);
					((ImageView) view).setImageBitmap(bitmap);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			userName.setText(mContact.nickName);
			if (mContact.sex == 0) {
				userSex.setBackgroundResource(R.drawable.dynamic_detail_man_tag);
				sexContainer.setBackgroundResource(R.drawable.dynamic_detail_man_container_bg);
			} else {
				userSex.setBackgroundResource(R.drawable.dynamic_detail_woman_tag);
				sexContainer.setBackgroundResource(R.drawable.dynamic_detail_woman_container_bg);
			}
			userAge.setText(mContact.age <= 0 ? "" : String.valueOf(mContact.age));

			// The fans count is shown for every contact; setFansCount can later refresh just this
			// number.
			fansNumber.setText(String.valueOf(mContact.fansCount));

			// Verified contacts (status 1) show the accepted order count, hide the followed count
			// and start with the service tab selected. Others show collectCount as the followed
			// count, hide the order and service containers and start with the dynamic tab
			// selected. The dynamic container is made visible in both branches.
			if (mContact.verifyStatus == 1) {
				userVip.setVisibility(View.VISIBLE);
				orderNumberContainer.setVisibility(View.VISIBLE);
				orderNumber.setText(String.valueOf(mContact.acceptOrderNum));
				concernedNumberContainer.setVisibility(View.GONE);
				serviceContainer.setVisibility(View.VISIBLE);
				serviceText.setTextColor(context.getResources().getColor(R.color.color_white));
				serviceImage.setVisibility(View.VISIBLE);
				dynamicContainer.setVisibility(View.VISIBLE);
				dynamicText.setTextColor(context.getResources().getColor(R.color.contact_detail_text_white_half));
				dynamicImage.setVisibility(View.INVISIBLE);
			} else {
				userVip.setVisibility(View.GONE);
				concernedNumberContainer.setVisibility(View.VISIBLE);
				concernedNumber.setText(String.valueOf(mContact.collectCount));
				orderNumberContainer.setVisibility(View.GONE);
				serviceContainer.setVisibility(View.GONE);
				dynamicContainer.setVisibility(View.VISIBLE);
				dynamicText.setTextColor(context.getResources().getColor(R.color.color_white));
				dynamicImage.setVisibility(View.VISIBLE);
			}
		}

	}

	public interface OnContactDetailUserInfoHeaderListener {
		public void onContactDetailUserInfoHeader(int type);
	}

	private OnContactDetailUserInfoHeaderListener listener;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_container:
			// Acts only when the tapped tab's indicator is INVISIBLE, meaning the tab is not
			// already selected. Repeated taps on the selected tab neither restyle nor notify.
			if (serviceImage.getVisibility() == View.INVISIBLE) {
				serviceText.setTextColor(context.getResources().getColor(R.color.color_white));
				serviceImage.setVisibility(View.VISIBLE);
				dynamicText.setTextColor(context.getResources().getColor(R.color.contact_detail_text_white_half));
				dynamicImage.setVisibility(View.INVISIBLE);

				if (null != listener) {
					listener.onContactDetailUserInfoHeader(1);
				}
			}

			break;
		case R.id.dynamic_container:

			if (dynamicImage.getVisibility() == View.INVISIBLE) {
				dynamicText.setTextColor(context.getResources().getColor(R.color.color_white));
				dynamicImage.setVisibility(View.VISIBLE);
				serviceText.setTextColor(context.getResources().getColor(R.color.contact_detail_text_white_half));
				serviceImage.setVisibility(View.INVISIBLE);

				if (null != listener) {
					listener.onContactDetailUserInfoHeader(2);
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * True when the dynamic indicator is visible; INVISIBLE and GONE both give false.
	 */
	public boolean getDynamicState() {
		return dynamicImage.getVisibility() == View.VISIBLE ? true : false;
	}

	public void setOnContactDetailUserInfoHeaderListener(OnContactDetailUserInfoHeaderListener listener) {
		this.listener = listener;
	}

	/**
	 * Title bar alpha, derived from how far the bottom line has moved above the status bar.
	 * Example: with mStart 100, statusHeight 50 and the line at y 0, the result is (50-0)*255/100
	 * = 127. At y -60 the offset -110 reaches -100, so the result is 255; below the status bar it
	 * is 0.
	 */
	public int getTitleAlpha() {
		// getLocationOnScreen fills location with absolute x and y. Only y is used, so each call
		// reflects the line's current scroll position.
		int[] location = new int[2];
		bottomLine.getLocationOnScreen(location);
		int y = location[1];
		if ((y - statusHeight) <= -mStart) {
			return 255;
		}
		int value = Math.max(0, statusHeight - y) * 255 / mStart;
		return value;
	}

	/**
	 * Looks up the platform's internal status_bar_height dimension by reflection and converts it
	 * to pixels with the given context's resources. Any failure is printed and -1 is returned.
	 */
	public static int getStatusHeight(Context context) {
		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			// The field holds a resource id, which is read through its string form and parsed back
			// to int before the dimension is resolved.
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	public void setFansCount(int fansCount) {
		fansNumber.setText(String.valueOf(fansCount));
	}

}
