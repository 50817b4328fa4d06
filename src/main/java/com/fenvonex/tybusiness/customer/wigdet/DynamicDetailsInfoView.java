/*
 * A LinearLayout card that shows one Dynamic post: the poster's avatar, verification badge, name,
 * sex, age and time, an optional place, the text, and up to six pictures. The constructors inflate
 * the layout and cache its child views in init, and setViewData then fills them from the post.
 * setImage picks a grid arrangement from the picture count, and setShap sizes each picture from
 * getImageWidth. Long-pressing the text offers to copy it through copy(), tapping the place opens
 * that shop, and tapping a picture opens a full-size viewer at that picture's position.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Logo;
import com.fenvonex.tybusiness.customer.ui.BusinessActivity;
import com.fenvonex.tybusiness.customer.ui.ImageActivity;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：主要描述动态详情
 */
public class DynamicDetailsInfoView extends LinearLayout {
	/**
	 * The layout is inflated with this as its root, so the returned view is this container itself
	 * and every findViewById through it searches this layout.
	 */
	private View view;
	private Context context;
	private ImageView userSexImage, picFirst, picSecond, picThird, picFourth, picFive, picSix;
	private CircleImageView userLogoImage;
	private ImageView userVipImage;
	private TextView userNameText, userAgeText, timeText,
			contentText;
	private LinearLayout userSexContainer, containerFirst, containerSecond;
	/**
	 * Shared by all image loads in this view: the avatar, which falls back to the default person
	 * logo, and the pictures, which fall back to the default business logo.
	 */
	private ImageWrapper mImageWrapper;
	private String city;

	public DynamicDetailsInfoView(Context context) {
		super(context);
		init(context);
	}

	public DynamicDetailsInfoView(Context context, String city) {
		super(context);
		this.city = city;
		init(context);
	}

	public DynamicDetailsInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DynamicDetailsInfoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Every constructor ends here, so the child fields are set before setViewData runs. The
	 * two-argument (Context, String) constructor stores city first.
	 */
	private void init(Context context) {
		this.context = context;
		mImageWrapper = new ImageWrapper(context);
		view = LayoutInflater.from(context).inflate(
				R.layout.vg_dynamic_detail_info_view, this);

		userLogoImage = (CircleImageView) view.findViewById(R.id.person_avatar);
		userVipImage = (ImageView) view.findViewById(R.id.person_vip);
		userNameText = (TextView) view.findViewById(R.id.person_name);
		userSexImage = (ImageView) view.findViewById(R.id.sex);
		userAgeText = (TextView) view.findViewById(R.id.person_age);
		timeText = (TextView) view.findViewById(R.id.send_time);
		contentText = (TextView) view.findViewById(R.id.desc);
		// A long press on a blank or whitespace-only text does nothing but still consumes the
		// event. Otherwise it shows a CopyAndPasteDialog whose copy callback puts the trimmed text
		// on the clipboard.
		contentText.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (!TextUtils.isEmpty(((TextView) v).getText().toString()
						.trim())) {
					new CopyAndPasteDialog(context, new CopyAndPasteDialog.OnCopyListener() {

						@Override
						public void onCopyClick(View view) {

							copy(((TextView) v).getText().toString().trim(),
									context);
						}
					}).show();
				}
				// Returning true marks the long press as handled in both branches, so no normal
				// click follows it.
				return true;
			}
		});
		userSexContainer = (LinearLayout) view.findViewById(R.id.sex_container);
		containerFirst = (LinearLayout) view
				.findViewById(R.id.pic_container_first);
		containerSecond = (LinearLayout) view
				.findViewById(R.id.pic_container_second);
		picFirst = (ImageView) view.findViewById(R.id.pic_first);
		picSecond = (ImageView) view.findViewById(R.id.pic_sencond);
		picThird = (ImageView) view.findViewById(R.id.pic_third);
		picFourth = (ImageView) view.findViewById(R.id.pic_fourth);
		picFive = (ImageView) view.findViewById(R.id.pic_five);
		picSix = (ImageView) view.findViewById(R.id.pic_six);
	}

	/**
	 * Uses the older android.text.ClipboardManager and replaces the clipboard contents with the
	 * trimmed text. A null content would throw on trim().
	 */
	public static void copy(String content, Context context) {
		// Gets a handle to the clipboard service.
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

	/**
	 * 设置view
	 */

	public void setViewData(final Dynamic mDynamic) {
		// Every field of the view is reassigned on each call, including the visibility of each
		// optional part, so the same view can be rebound to another post without showing
		// leftovers.
		mImageWrapper.displayImage(mDynamic.member.logoUrl, userLogoImage,
				mImageWrapper.getDefaultPersonLogo(context), null);
		// Only verifyStatus 1 shows the badge. INVISIBLE keeps the badge's space, so the name does
		// not shift between verified and unverified posts.
		if (mDynamic.member.verifyStatus == 1) {
			userVipImage.setVisibility(View.VISIBLE);
		} else {
			userVipImage.setVisibility(View.INVISIBLE);
		}
		userNameText.setText(mDynamic.member.nickName);
		// Sex 0 selects the male tag and background, and any other value selects the female ones.
		if (mDynamic.member.sex == 0) {
			userSexImage
					.setBackgroundResource(R.drawable.dynamic_detail_man_tag);
			userSexContainer
					.setBackgroundResource(R.drawable.dynamic_detail_man_container_bg);
		} else {
			userSexImage
					.setBackgroundResource(R.drawable.dynamic_detail_woman_tag);
			userSexContainer
					.setBackgroundResource(R.drawable.dynamic_detail_woman_container_bg);
		}
		userAgeText.setText(String.valueOf(mDynamic.member.age));
		timeText.setText(mDynamic.addTime);
		// With no placeName the address row is hidden. Otherwise it shows the name, and a tap
		// starts BusinessActivity for the post's shopId.
		LinearLayout address = (LinearLayout) view.findViewById(R.id.address);
		if (TextUtils.isEmpty(mDynamic.placeName)) {
			address.setVisibility(View.GONE);
		} else {
			address.setVisibility(View.VISIBLE);
			address.setOnClickListener(new OnClickListener() {
				@Override
		        public void onClick(View arg0) {
					context.startActivity(BusinessActivity.getIntent(context, mDynamic.shopId));
				}
			});
			
			TextView dynamicAddress = (TextView) view
					.findViewById(R.id.dynamic_address);
			dynamicAddress.setText(mDynamic.placeName);
		}

		if (TextUtils.isEmpty(mDynamic.content)) {
			contentText.setVisibility(View.GONE);
		} else {
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(mDynamic.content);
		}

		// Both picture rows are shown whenever at least one picture exists. setImage then hides
		// the individual cells that are not needed.
		if (mDynamic.pics != null && mDynamic.pics.size() > 0) {
			containerFirst.setVisibility(View.VISIBLE);
			containerSecond.setVisibility(View.VISIBLE);
			setImage(mDynamic.pics, picFirst, picSecond, picThird, picFourth,
					picFive, picSix);
		} else {
			containerFirst.setVisibility(View.GONE);
			containerSecond.setVisibility(View.GONE);
		}
		// Click handlers go on all six cells whatever the picture count. Each handler is given its
		// fixed position 0 to 5.
		setClick(mDynamic, picFirst, 0);
		setClick(mDynamic, picSecond, 1);
		setClick(mDynamic, picThird, 2);
		setClick(mDynamic, picFourth, 3);
		setClick(mDynamic, picFive, 4);
		setClick(mDynamic, picSix, 5);
	}

	/**
	 * 设置图片
	 * 
	 * @param list
	 * @param picFirst
	 * @param picSecond
	 * @param picThird
	 * @param picFourth
	 * @param picFive
	 * @param picSix
	 */
	private void setImage(List<Logo> list, ImageView picFirst,
			ImageView picSecond, ImageView picThird, ImageView picFourth,
			ImageView picFive, ImageView picSix) {
		// For n pictures from 1 to 6, cells 1..n are shown and loaded from list items 0..n-1, and
		// the rest are GONE. A single picture gets the large square, and two or more all get the
		// small square.
		switch (list.size()) {
		case 1:
			picFirst.setVisibility(View.VISIBLE);
			picSecond.setVisibility(View.GONE);
			picThird.setVisibility(View.GONE);
			picFourth.setVisibility(View.GONE);
			picFive.setVisibility(View.GONE);
			picSix.setVisibility(View.GONE);
			setBackGround(list.get(0).picUrl, picFirst);
			setShap(picFirst, false);
			break;
		case 2:
			picFirst.setVisibility(View.VISIBLE);
			picSecond.setVisibility(View.VISIBLE);
			picThird.setVisibility(View.GONE);
			picFourth.setVisibility(View.GONE);
			picFive.setVisibility(View.GONE);
			picSix.setVisibility(View.GONE);
			setBackGround(list.get(0).picUrl, picFirst);
			setBackGround(list.get(1).picUrl, picSecond);
			setShap(picFirst, true);
			setShap(picSecond, true);
			break;
		case 3:
			picFirst.setVisibility(View.VISIBLE);
			picSecond.setVisibility(View.VISIBLE);
			picThird.setVisibility(View.VISIBLE);
			picFourth.setVisibility(View.GONE);
			picFive.setVisibility(View.GONE);
			picSix.setVisibility(View.GONE);
			setBackGround(list.get(0).picUrl, picFirst);
			setBackGround(list.get(1).picUrl, picSecond);
			setBackGround(list.get(2).picUrl, picThird);
			setShap(picFirst, true);
			setShap(picSecond, true);
			setShap(picThird, true);
			break;
		case 4:
			picFirst.setVisibility(View.VISIBLE);
			picSecond.setVisibility(View.VISIBLE);
			picThird.setVisibility(View.VISIBLE);
			picFourth.setVisibility(View.VISIBLE);
			picFive.setVisibility(View.GONE);
			picSix.setVisibility(View.GONE);
			setBackGround(list.get(0).picUrl, picFirst);
			setBackGround(list.get(1).picUrl, picSecond);
			setBackGround(list.get(2).picUrl, picThird);
			setBackGround(list.get(3).picUrl, picFourth);
			setShap(picFirst, true);
			setShap(picSecond, true);
			setShap(picThird, true);
			setShap(picFourth, true);
			break;
		case 5:
			picFirst.setVisibility(View.VISIBLE);
			picSecond.setVisibility(View.VISIBLE);
			picThird.setVisibility(View.VISIBLE);
			picFourth.setVisibility(View.VISIBLE);
			picFive.setVisibility(View.VISIBLE);
			picSix.setVisibility(View.GONE);
			setBackGround(list.get(0).picUrl, picFirst);
			setBackGround(list.get(1).picUrl, picSecond);
			setBackGround(list.get(2).picUrl, picThird);
			setBackGround(list.get(3).picUrl, picFourth);
			setBackGround(list.get(4).picUrl, picFive);
			setShap(picFirst, true);
			setShap(picSecond, true);
			setShap(picThird, true);
			setShap(picFourth, true);
			setShap(picFive, true);
			break;
		case 6:
			picFirst.setVisibility(View.VISIBLE);
			picSecond.setVisibility(View.VISIBLE);
			picThird.setVisibility(View.VISIBLE);
			picFourth.setVisibility(View.VISIBLE);
			picFive.setVisibility(View.VISIBLE);
			picSix.setVisibility(View.VISIBLE);
			setBackGround(list.get(0).picUrl, picFirst);
			setBackGround(list.get(1).picUrl, picSecond);
			setBackGround(list.get(2).picUrl, picThird);
			setBackGround(list.get(3).picUrl, picFourth);
			setBackGround(list.get(4).picUrl, picFive);
			setBackGround(list.get(5).picUrl, picSix);
			setShap(picFirst, true);
			setShap(picSecond, true);
			setShap(picThird, true);
			setShap(picFourth, true);
			setShap(picFive, true);
			setShap(picSix, true);
			break;
		// Reached for counts above six (the caller never passes an empty list): every cell is
		// hidden while the caller has already made both rows visible.
		default:
			picFirst.setVisibility(View.GONE);
			picSecond.setVisibility(View.GONE);
			picThird.setVisibility(View.GONE);
			picFourth.setVisibility(View.GONE);
			picFive.setVisibility(View.GONE);
			picSix.setVisibility(View.GONE);
			break;
		}
	}

	private void setBackGround(String url, final ImageView imageView) {
		mImageWrapper
				.displayImage(url, imageView, mImageWrapper
						.getDefaultBusinessLogo(getContext()), null);
	}

	/**
	 * 设置大小
	 * 
	 * @param imageView
	 * @param isSmall
	 */
	private void setShap(ImageView imageView, boolean isSmall) {

		// Assumes the image's layout params are LinearLayout params; the cast fails otherwise. For
		// example, with a small side of 286 px the large square is 572 px.
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) imageView
				.getLayoutParams();
		if (isSmall) {
			params.width = getImageWidth();
			params.height = getImageWidth();
		} else {
			params.width = getImageWidth() * 2;
			params.height = getImageWidth() * 2;
		}

		imageView.setLayoutParams(params);
	}

	/**
	 * 获取图片的大小
	 * 
	 * @return
	 */
	private int getImageWidth() {
		// The small picture side is the screen width minus twice the outer margin, twice the view
		// width, one image margin and the avatar width, divided by three with integer division.
		// For example, with values 1080, 30, 20, 20 and 100: 1080 - 60 - 40 - 20 - 100 = 860, and
		// 860 / 3 = 286.
		int width = (DeviceConfig.mWidth
				- getResources().getDimensionPixelSize(
						R.dimen.dynamic_margin_left)
				* 2
				- getResources().getDimensionPixelSize(
						R.dimen.dynamic_view_width)
				* 2
				- getResources().getDimensionPixelSize(
						R.dimen.dynamic_image_margin_left) - getResources()
				.getDimensionPixelSize(R.dimen.dynamic_user_logo_width)) / 3;
		return width;
	}

	/**
	 * 查看大图
	 * 
	 * @param dynamic
	 * @param imageView
	 * @param index
	 */
	private void setClick(final Dynamic dynamic, ImageView imageView,
			final int index) {
		// The post is kept in the tag and read back when the picture is tapped, so the handler
		// uses whatever post was last bound.
		imageView.setTag(dynamic);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gathers the URLs of all the post's pictures in order, so the viewer can page
				// through all of them, starting at this cell's index.
				Dynamic contnt = ((Dynamic) v.getTag());
				ArrayList<String> list = new ArrayList<String>();
				for (int j = 0; j < contnt.pics.size(); j++)
					list.add(contnt.pics.get(j).picUrl);
				// The context must be an Activity, or this cast throws. The viewer's title is the
				// poster's nickname followed by "的动态".
				ImageActivity.startActivity((Activity) getContext(),
						contnt.member.nickName + "的动态", list, index, true);
			}
		});

	}

}
