/*
 * Fills the home_item layout from a Contact each time the row is bound. It sets the avatar, name,
 * up to three labels, a shop-type icon, the shop name, the distance, the coupon and review counts,
 * the star rating and a coupon-used marker. Only the constructor that takes an image wrapper
 * inflates the layout. Each view's visibility is set on both branches, so a recycled row does not
 * keep a state left over from the contact it showed before.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.evrira.ui.BaseListItem;
import com.evrira.util.GeoUtils;
import com.prilenix.biz.R;

public class MentorListItem extends BaseListItem {

	public MentorListItem(Context context, ImageWrapper mAdapter) {
		super(context, mAdapter);
		inflate(context, R.layout.home_item, this);
	}

	public MentorListItem(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public final void onBind() {
		// The bound content must be a Contact; any other type fails on this cast.
		Contact content = (Contact) mContent;
		CircleImageView userLogo = (CircleImageView) findViewById(R.id.contact_logo);
		if (!TextUtils.isEmpty(content.logoUrl)) {
			mImageWrapper.displayImage(content.logoUrl, userLogo,
					mImageWrapper.getDefaultPersonLogo(getContext()), null);

		} else {
			// Cancels any pending display task for this view before showing the built-in avatar,
			// since the view may be reused from a contact that had a logo.
			mImageWrapper.cancelDisplayTask(userLogo);
			userLogo.setImageBitmap(null);
			userLogo.setImageResource(R.drawable.ic_avatar);
		}
		ImageView contactVip = (ImageView) findViewById(R.id.contact_vip);
		// The VIP badge is made visible for every contact.
		contactVip.setVisibility(View.VISIBLE);
		TextView userName = (TextView) findViewById(R.id.contact_name);
		userName.setText(content.nickName);
		TextView label_first = (TextView) findViewById(R.id.contact_label_first);
		TextView label_second = (TextView) findViewById(R.id.contact_label_second);
		TextView label_third = (TextView) findViewById(R.id.contact_label_third);
		// Up to three labels are shown. With none, the first slot stays INVISIBLE so it keeps its
		// space, and the others are GONE. Counts above three show the first three labels.
		if (content.labelEvaluates == null || content.labelEvaluates.size() <= 0) {
			label_first.setVisibility(View.INVISIBLE);
			label_second.setVisibility(View.GONE);
			label_third.setVisibility(View.GONE);
		} else {
			// The size is capped at 3, so five labels reach case 3 and show the first three; the
			// default branch cannot be reached because the size is at least 1 here.
			switch (Math.min(content.labelEvaluates.size(), 3)) {
			case 1:
				label_first.setVisibility(View.VISIBLE);
				label_second.setVisibility(View.GONE);
				label_third.setVisibility(View.GONE);
				label_first.setText(content.labelEvaluates.get(0).labelName);
				break;
			case 2:
				label_first.setVisibility(View.VISIBLE);
				label_second.setVisibility(View.VISIBLE);
				label_third.setVisibility(View.GONE);
				label_first.setText(content.labelEvaluates.get(0).labelName);
				label_second.setText(content.labelEvaluates.get(1).labelName);
				break;
			case 3:
				label_first.setVisibility(View.VISIBLE);
				label_second.setVisibility(View.VISIBLE);
				label_third.setVisibility(View.VISIBLE);
				label_first.setText(content.labelEvaluates.get(0).labelName);
				label_second.setText(content.labelEvaluates.get(1).labelName);
				label_third.setText(content.labelEvaluates.get(2).labelName);
				break;
			default:
				break;
			}
		}

		ImageView service_type = (ImageView) findViewById(R.id.service_type);
		// Only 41, 42 and 43 choose distinct icons; any other value falls back to the same icon as
		// 41.
		switch (content.shopType) {
		case 41:
			service_type.setBackgroundResource(R.drawable.home_item_ktv);
			break;
		case 42:
			service_type.setBackgroundResource(R.drawable.home_item_bar);
			break;
		case 43:
			service_type.setBackgroundResource(R.drawable.home_item_chamber);
			break;
		default:
			service_type.setBackgroundResource(R.drawable.home_item_ktv);
			break;
		}

		TextView service_shop_name = (TextView) findViewById(R.id.service_shop_name);
		service_shop_name.setText(content.shopName);
		TextView contact_distance = (TextView) findViewById(R.id.contact_distance);
		// The text comes from GeoUtils, given the contact's coordinates.
		contact_distance.setText(GeoUtils.distance(content.latitude,
				content.longitude));
		TextView favourable_count_text = (TextView) findViewById(R.id.favourable_count_text);
		// A zero count shows fixed placeholder text; otherwise the count is inserted into the
		// message, e.g. 3 gives a text containing 3.
		if (content.couponNum == 0) {
			favourable_count_text.setText("暂未发布任何优惠信息");
		} else {
			favourable_count_text.setText("共发布了"+String.valueOf(content.couponNum)+"条优惠");
		}
		TextView comment_count_text = (TextView) findViewById(R.id.comment_count_text);
		if (content.evaluateNum == 0) {
			comment_count_text.setText("暂无评价");
		} else {
			comment_count_text.setText(String.valueOf(content.evaluateNum)+"次评价");
		}
		RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		// A zero star count hides the bar; otherwise setNumStars sets how many stars are drawn,
		// e.g. 4 draws four stars.
		if (content.starNum == 0) {
			ratingBar.setVisibility(View.GONE);
		} else {
			ratingBar.setVisibility(View.VISIBLE);
			ratingBar.setNumStars(content.starNum);
		}
		ImageView coupon_iamge = (ImageView) findViewById(R.id.coupon_iamge);
		// Only the exact string "1" shows the marker; with the constant first, a null value hides
		// it.
		if ("1".equals(content.couponUsed)) {
			coupon_iamge.setVisibility(View.VISIBLE);
		} else {
			coupon_iamge.setVisibility(View.GONE);
		}
	}

}
