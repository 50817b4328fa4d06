/*
 * Binds one feed post, a Dynamic, into a list row inflated from a layout: the poster's avatar,
 * badges, nickname, age and place, then the text, time, counts and up to six pictures.
 * BaseListItem supplies mContent and mImageWrapper, and onBind casts mContent and looks up every
 * view by id on each bind. Picture slots are shown or hidden by count in setData, loaded by
 * setBackGround and sized by setShap from the width worked out in getImageWidth. Tapping a picture
 * opens an image viewer over all of the post's pictures, and long-pressing the text offers to copy
 * it through copy.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.Logo;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.fenvonex.tybusiness.customer.wigdet.CopyAndPasteDialog;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicListItemNew extends BaseListItem {

	private Context context;

	private TextView mDesc;

	private TextView mPersonAgeTv;

	private TextView mPersonNicknameTv;

	private CircleImageView mPersonAvatarIv;

	private ImageView mPersonVipIv;
	private ImageSwitcher mGallery;

	private LinearLayout couponsType;

	private LinearLayout userSexContainer, deleteDynamic;

	private TextView sendTime, commentText, praiseText;

	private ImageView praiseImage;

	private LinearLayout containerFirst, containerSecond;
	private ImageView picFirst, picSecond, picThird, picFourth, picFive,
			picSix;
	/**
	 * Set only by the three-argument constructor; the constructor that takes an AttributeSet
	 * leaves it null.
	 */
	private String city;

	public DynamicListItemNew(Context context, ImageWrapper iw, String city) {
		super(context, iw);
		this.context = context;
		this.city = city;
		// Inflates the row layout into this view itself, so the findViewById calls in onBind
		// search this row's own children.
		inflate(context, R.layout.vg_dynamic_item_new, this);
	}

	public DynamicListItemNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflate(context, R.layout.vg_dynamic_item_new, this);
	}

	ClickableSpan sp = new ClickableSpan() {

		@Override
		public void onClick(View widget) {
		}
	};

	@Override
	public final void onBind() {
		// Any exception is printed, the rest of the binding is skipped and the row is hidden.
		setVisibility(View.VISIBLE);
		try {
			final Dynamic content = (Dynamic) mContent;

			final LinearLayout address = (LinearLayout) findViewById(R.id.address);
			// An empty or null place name hides the whole address row; otherwise tapping it opens
			// the business page for the post's shopId.
			if (TextUtils.isEmpty(content.placeName)) {
				address.setVisibility(View.GONE);
			} else {
				address.setVisibility(View.VISIBLE);
				address.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						context.startActivity(BusinessActivity.getIntent(
								context, content.shopId));
					}
				});
				final TextView dynamicAddress = (TextView) findViewById(R.id.dynamic_address);
				dynamicAddress.setText(content.placeName);
			}
			/**
			 * 头像
			 */
			mPersonAvatarIv = (CircleImageView) findViewById(R.id.person_avatar);
			mImageWrapper.displayImage(content.member.logoUrl,
					mPersonAvatarIv, mImageWrapper
							.getDefaultPersonLogo(getContext()), null);
			mPersonVipIv = (ImageView) findViewById(R.id.person_vip);
			// Only verifyStatus 1 shows the badge. INVISIBLE, unlike GONE, keeps the badge's
			// space, so the row lays out the same either way.
			if (content.member.verifyStatus == 1) {
				mPersonVipIv.setVisibility(View.VISIBLE);
			} else {
				mPersonVipIv.setVisibility(View.INVISIBLE);
			}

			final ImageView sex = (ImageView) findViewById(R.id.sex);
			userSexContainer = (LinearLayout) findViewById(R.id.sex_container);
			// Sex 0 picks the man icon and background, and any other value picks the woman pair.
			if (content.member.sex == 0) {
				sex.setBackgroundResource(R.drawable.dynamic_detail_man_tag);
				userSexContainer
						.setBackgroundResource(R.drawable.dynamic_detail_man_container_bg);
			} else {
				sex.setBackgroundResource(R.drawable.dynamic_detail_woman_tag);
				userSexContainer
						.setBackgroundResource(R.drawable.dynamic_detail_woman_container_bg);
			}
			/**
			 * 年龄
			 * */
			mPersonAgeTv = (TextView) findViewById(R.id.person_age);
			RoadApp app = (RoadApp) RoadApp.getApplication();
			mPersonAgeTv.setText(app.age(content.member.age));
			mPersonNicknameTv = (TextView) findViewById(R.id.person_name);
			mPersonNicknameTv.setText(content.member.nickName);

			deleteDynamic = (LinearLayout) findViewById(R.id.delete_container);
			couponsType = (LinearLayout) findViewById(R.id.type_coupons);

			// Type 1 shows the coupon tag. The delete container is hidden in both branches.
			if (content.type == 1) {
				deleteDynamic.setVisibility(View.GONE);
				couponsType.setVisibility(View.VISIBLE);
			} else {
				deleteDynamic.setVisibility(View.GONE);
				couponsType.setVisibility(View.GONE);
			}
			/**
			 * 文字
			 */
			mDesc = (TextView) findViewById(R.id.desc);
			if (TextUtils.isEmpty(content.content)) {
				mDesc.setVisibility(View.GONE);
			} else {
				mDesc.setVisibility(View.VISIBLE);
				mDesc.setText(content.content);
			}
			// The post is stored as the view's tag, so the long-click handler reads the post from
			// the view it receives rather than from this bind.
			mDesc.setTag(content);
			mDesc.setOnLongClickListener(new OnLongClickListener() {
				private Activity activity;

				@Override
				public boolean onLongClick(View v) {
					Dynamic dynamic = (Dynamic) v.getTag();
					SpannableString spannableStr = new SpannableString(
							dynamic.content);
					// Assumes the row's context is an Activity. If that activity is embedded in a
					// parent activity, the dialog is shown on the parent instead.
					activity = (Activity) getContext();
					if (activity.getParent() != null) {
						activity = activity.getParent();
					}

					CopyAndPasteDialog dialog = new CopyAndPasteDialog(
							activity, new CopyAndPasteDialog.OnCopyListener() {
								@Override
								public void onCopyClick(View v) {
									// The text is copied only when the dialog's copy action is
									// clicked, not on the long press itself.
									copy(dynamic.content, activity);
								}
							});
					dialog.show();
					// Returning true consumes the long press, so no ordinary click follows it.
					return true;
				}
			});
			/**
			 * 发布时间
			 */
			sendTime = (TextView) findViewById(R.id.time);
			sendTime.setText(content.addTime);

			View guestAvatarContainer = findViewById(R.id.person_avatar_container);
			guestAvatarContainer.setTag(content);
			guestAvatarContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Assumes the context is a DynamicListActivity. When a user is logged in and
					// is the poster, tapping the avatar does nothing.
					if (((DynamicListActivity) context).mApp.mUserInfo != null
							&& ((DynamicListActivity) context).mApp.mUserInfo.memberId == content.member.memberId) {
						return;
					}

					// The tag set during binding is the Dynamic, so the Dynamic branch opens the
					// poster's details by memberId and nickname.
					Object item = v.getTag();
					if (item instanceof Party) {
						ContactDetailsActivity.startDetailActivity(
								getContext(), ((Party) item).memberId,
								((Party) item).nickname, false, 0, "");
					}
					if (item instanceof Dynamic) {
						ContactDetailsActivity.startDetailActivity(
								getContext(), ((Dynamic) item).member.memberId,
								((Dynamic) item).member.nickName, false, 0, "");
					}

					if (item instanceof Favorite) {
						ContactDetailsActivity.startDetailActivity(
								getContext(),
								((Favorite) item).member.memberId,
								((Favorite) item).member.nickName, false, 0, "");
					}
				}
			});

			/**
			 * 评论
			 */
			commentText = (TextView) findViewById(R.id.bt_comment);
			// A count above zero shows the number, for example 3 shows "3"; zero or below shows
			// the fixed label instead.
			if (content.reviewCount > 0) {
				commentText.setText(String.valueOf(content.reviewCount));
			} else {
				commentText.setText("评论");
			}

			/**
			 * 赞
			 */
			praiseText = (TextView) findViewById(R.id.praise);
			if (content.praisetCount > 0) {
				praiseText.setText(String.valueOf(content.praisetCount));
			} else {
				praiseText.setText("赞");
			}
			/**
			 * 点赞图标
			 */
			praiseImage = (ImageView) findViewById(R.id.praise_logo);
			// Only isPraised equal to 1 shows the praised icon; any other value shows the
			// not-praised one.
			if (1 == content.isPraised) {// 点过赞
				praiseImage
						.setBackgroundResource(R.drawable.friends_circle_item_praised);// 已经赞过该动态
			} else {
				praiseImage
						.setBackgroundResource(R.drawable.friends_circle_item_no_praise);// 还未赞过该动态
			}

			/**
			 * 图片
			 */
			containerFirst = (LinearLayout) findViewById(R.id.pic_container_first);
			containerSecond = (LinearLayout) findViewById(R.id.pic_container_second);

			picFirst = (ImageView) findViewById(R.id.pic_first);
			picSecond = (ImageView) findViewById(R.id.pic_sencond);
			picThird = (ImageView) findViewById(R.id.pic_third);
			picFourth = (ImageView) findViewById(R.id.pic_fourth);
			picFive = (ImageView) findViewById(R.id.pic_five);
			picSix = (ImageView) findViewById(R.id.pic_six);

			// A null or empty list hides both picture rows. Otherwise both rows are made visible
			// and setData decides which of the six slots appear.
			if (content.pics != null && content.pics.size() > 0) {
				containerFirst.setVisibility(View.VISIBLE);
				containerSecond.setVisibility(View.VISIBLE);
				setData(content.pics, picFirst, picSecond, picThird, picFourth,
						picFive, picSix);
			} else {
				containerFirst.setVisibility(View.GONE);
				containerSecond.setVisibility(View.GONE);
			}
			// Listeners are attached to all six slots, even hidden ones; each passes its slot
			// index as the picture to open first.
			setClick(content, picFirst, 0);
			setClick(content, picSecond, 1);
			setClick(content, picThird, 2);
			setClick(content, picFourth, 3);
			setClick(content, picFive, 4);
			setClick(content, picSix, 5);

		} catch (Exception e) {
			e.printStackTrace();
			setVisibility(View.GONE);
		}

	}

	/**
	 * Writes the trimmed text to the system clipboard through the clipboard service of the given
	 * context.
	 */
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

	private void setData(List<Logo> list, ImageView picFirst,
			ImageView picSecond, ImageView picThird, ImageView picFourth,
			ImageView picFive, ImageView picSix) {
		// One picture is drawn at double size; two to six pictures each use the single size. Any
		// other count, such as 7, hides all six slots while the two rows stay visible.
		switch (list.size()) {
		case 1:
			picFirst.setVisibility(View.VISIBLE);
			picSecond.setVisibility(View.GONE);
			picThird.setVisibility(View.GONE);
			picFourth.setVisibility(View.GONE);
			picFive.setVisibility(View.GONE);
			picSix.setVisibility(View.GONE);

			// A single picture gets a double-size square, so with a base width of 283 it becomes
			// 566 by 566 pixels.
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

	private void setBackGround(String url, ImageView view) {

		// Uses the default business logo as the placeholder for post pictures, whereas the avatar
		// uses the default person logo.
		mImageWrapper.displayImage(url, view,
				mImageWrapper.getDefaultBusinessLogo(getContext()), null);
	}

	/**
	 * Assumes the view's layout params are LinearLayout params. Setting them back with
	 * setLayoutParams makes the new size take effect.
	 */
	private void setShap(ImageView view, boolean small) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();

		if (small) {
			params.width = getImageWidth();
			params.height = getImageWidth();
		} else {
			params.width = getImageWidth() * 2;
			params.height = getImageWidth() * 2;
		}
		view.setLayoutParams(params);
	}

	private int getImageWidth() {
		// One third of what is left of the screen width after two left margins, the avatar width,
		// two view widths and one image margin. For example, (1080 - 2*30 - 120 - 2*20 - 10) / 3 =
		// 850 / 3 = 283, with integer division dropping the remainder.
		int imageWidth = (DeviceConfig.mWidth
				- getResources().getDimensionPixelSize(
						R.dimen.dynamic_margin_left) * 2
				- getResources().getDimensionPixelSize(
						R.dimen.dynamic_user_logo_width)
				- getResources().getDimensionPixelSize(
						R.dimen.dynamic_view_width)
				* 2 - getResources().getDimensionPixelSize(
				R.dimen.dynamic_image_margin_left)) / 3;
		return imageWidth;
	}

	private void setClick(final Dynamic dynamic, ImageView view, final int i) {
		// The tag lets the handler read the post at click time and build the full list of picture
		// URLs in order.
		view.setTag(dynamic);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Dynamic contnt = (Dynamic) v.getTag();
				ArrayList<String> picList = new ArrayList<String>();
				// This loop index shadows the slot index only inside the loop. After the loop, i
				// is again the captured slot index, which becomes the viewer's starting position.
				for (int i = 0; i < contnt.pics.size(); i++) {
					picList.add(contnt.pics.get(i).picUrl);
				}
				// Assumes the context is an Activity. The viewer's title is the poster's nickname
				// followed by a fixed suffix.
				ImageActivity
						.startActivity((Activity) getContext(),
								(contnt.member.nickName + "的动态"), picList, i,
								true);
			}
		});
	}
}
