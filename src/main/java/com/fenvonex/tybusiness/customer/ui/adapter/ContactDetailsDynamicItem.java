/*
 * Binds one Dynamic post into a row on the contact details screen: author avatar, verification
 * badge, sex and age tag, nickname, text, time, comment and praise counts, and up to six pictures.
 * onBind casts mContent to Dynamic, looks up each child view by id, fills it, and attaches click
 * handlers. Those handlers read the post back from the view tag and open the post details, the
 * author's profile, a copy dialog or a full-screen picture viewer. setData, setShap and
 * getImageWidth lay out the picture grid by splitting the screen width into three columns.
 * setClick ties each picture slot to its index in the post's picture list.
 */
package com.fenvonex.tybusiness.customer.ui.adapter;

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
import com.fenvonex.tybusiness.customer.ui.ContactDetailsActivity;
import com.fenvonex.tybusiness.customer.ui.DynamicDetailsActivity;
import com.fenvonex.tybusiness.customer.ui.ImageActivity;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.fenvonex.tybusiness.customer.wigdet.CopyAndPasteDialog;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailsDynamicItem extends BaseListItem {

	private TextView mPersonNicknameTv;
	private TextView mPersonAgeTv;
	private TextView mDesc;
	private TextView sendTime;
	private CircleImageView mPersonAvatarIv;
	private ImageView mPersonVipIv;
	private ImageSwitcher mGallery;
	private LinearLayout userSexContainer;
	private LinearLayout deleteDynamic;
	private LinearLayout contentContainer;
	private LinearLayout couponsType;
	/**
	 * Context given at construction; the avatar click handler casts it to ContactDetailsActivity,
	 * so this row must be created inside that activity or the tap throws ClassCastException.
	 */
	private Context context;
	private TextView commentText;
	private TextView praiseText;
	private LinearLayout containerFirst, containerSecond;
	private ImageView praiseImage, picFirst, picSecond, picThird, picFourth,
			picFive, picSix;;
	/**
	 * Inflates the row layout into this view itself; onBind finds every child by id, so the layout
	 * must contain each id used there.
	 */
	public ContactDetailsDynamicItem(Context context, ImageWrapper adapter) {
		super(context, adapter);
		this.context = context;
		inflate(context, R.layout.contact_details_dynamic_item, this);
	}

	public ContactDetailsDynamicItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflate(context, R.layout.contact_details_dynamic_item, this);
	}

	@Override
	public final void onBind() {
		// Any exception while binding is caught and printed, so a Dynamic with a null member
		// hides this row instead of crashing the list.
		setVisibility(View.VISIBLE);
		try {
			// If mContent is not a Dynamic this cast throws ClassCastException, which the catch
			// below turns into a hidden row.
			final Dynamic content = (Dynamic) mContent;

			contentContainer = (LinearLayout) findViewById(R.id.content_container);
			// The click handler reads the post back from this tag and opens its details by
			// dynamicId and type.
			contentContainer.setTag(content);
			contentContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Dynamic dynamic = (Dynamic) v.getTag();
					getContext().startActivity(
							DynamicDetailsActivity.getIntent(getContext(),
									dynamic.dynamicId, dynamic.type));
				}
			});

			mPersonAvatarIv = (CircleImageView) findViewById(R.id.person_avatar);
			mImageWrapper.displayImage(content.member.logoUrl,
					mPersonAvatarIv,
					mImageWrapper.getDefaultPersonLogo(getContext()), null);

			mPersonVipIv = (ImageView) findViewById(R.id.person_vip);
			// verifyStatus 1 shows the badge; any other value makes it INVISIBLE, which keeps its
			// space in the layout, unlike GONE.
			if (content.member.verifyStatus == 1)
				mPersonVipIv.setVisibility(VISIBLE);
			else
				mPersonVipIv.setVisibility(INVISIBLE);

			ImageView imageView = (ImageView) findViewById(R.id.sex);
			userSexContainer = (LinearLayout) findViewById(R.id.sex_container);
			// sex 0 selects the male tag and background; every other value falls through to the
			// female style.
			if (content.member.sex == 0) {// 男
				imageView
						.setBackgroundResource(R.drawable.dynamic_detail_man_tag);
				userSexContainer
						.setBackgroundResource(R.drawable.dynamic_detail_man_container_bg);
			} else {
				imageView
						.setBackgroundResource(R.drawable.dynamic_detail_woman_tag);
				userSexContainer
						.setBackgroundResource(R.drawable.dynamic_detail_woman_container_bg);
			}
			mPersonAgeTv = (TextView) findViewById(R.id.person_age);
			// The age text comes from the application object's age method rather than the raw
			// number.
			RoadApp app = (RoadApp) RoadApp.getApplication();
			mPersonAgeTv.setText(app.age(content.member.age));

			mPersonNicknameTv = (TextView) findViewById(R.id.person_name);
			mPersonNicknameTv.setText(content.member.nickName);

			deleteDynamic = (LinearLayout) findViewById(R.id.delete_container);
			couponsType = (LinearLayout) findViewById(R.id.type_coupons);
			// type 1 shows the coupon marker; the delete control is hidden in both branches.
			if (content.type == 1) {
				deleteDynamic.setVisibility(View.GONE);
				couponsType.setVisibility(View.VISIBLE);
			} else {
				deleteDynamic.setVisibility(View.GONE);
				couponsType.setVisibility(View.GONE);
			}
			mDesc = (TextView) findViewById(R.id.desc);
			// Null or empty text hides the description so the row collapses around it.
			if (TextUtils.isEmpty(content.content)) {
				mDesc.setVisibility(View.GONE);
			} else {
				mDesc.setVisibility(View.VISIBLE);
				mDesc.setText(content.content);
			}
			mDesc.setTag(content);
			mDesc.setOnLongClickListener(new View.OnLongClickListener() {
				private Activity activity;

				@Override
				public boolean onLongClick(View v) {

					final Dynamic dynamic = (Dynamic) v.getTag();
					SpannableString ss = new SpannableString(dynamic.content);

					// getContext() must be an Activity; when it is embedded in a parent activity,
					// the dialog is shown on the parent instead.
					activity = (Activity) getContext();
					if (activity.getParent() != null) {
						activity = activity.getParent();
					}

					new CopyAndPasteDialog(activity,
							new CopyAndPasteDialog.OnCopyListener() {
								@Override
								public void onCopyClick(View view) {
									copy(dynamic.content, activity);
								}
							}).show();

					return true;
				}
			});

			sendTime = (TextView) findViewById(R.id.time);
			sendTime.setText(content.addTime);

			View view = findViewById(R.id.person_avatar_container);
			view.setTag(content);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opening the profile is skipped when the logged-in user wrote the post; with
					// no logged-in user any author's profile opens. The comparison uses the
					// captured post, while the inner content variable below shadows it with the
					// tag.
					if (((ContactDetailsActivity) context).mApp.mUserInfo == null
							|| ((ContactDetailsActivity) context).mApp.mUserInfo.memberId != content.member.memberId) {

						Object content = v.getTag();
						// The tag set above is always a Dynamic, so only the Dynamic branch
						// matches here; the Party and Favorite checks read their own member id and
						// nickname fields.
						if (content instanceof Party) {
							ContactDetailsActivity.startDetailActivity(
									getContext(), ((Party) content).memberId,
									((Party) content).nickname, false, 0, "");
						}

						if (content instanceof Dynamic) {
							ContactDetailsActivity.startDetailActivity(
									getContext(),
									((Dynamic) content).member.memberId,
									((Dynamic) content).member.nickName, false,
									0, "");
						}

						if (content instanceof Favorite) {
							ContactDetailsActivity.startDetailActivity(
									getContext(),
									((Favorite) content).member.memberId,
									((Favorite) content).member.nickName,
									false, 0, "");
						}
					}
				}
			});

			commentText = (TextView) findViewById(R.id.bt_comment);
			// A count of zero or less shows the text label instead of a number; praise below
			// follows the same rule.
			if (content.reviewCount > 0)
				commentText.setText(String.valueOf(content.reviewCount));
			else
				commentText.setText("评论");

			praiseText = (TextView) findViewById(R.id.praise);
			if (content.praisetCount > 0)
				praiseText.setText(String.valueOf(content.praisetCount));
			else
				praiseText.setText("赞");
			praiseImage = (ImageView) findViewById(R.id.praise_logo);
			// isPraised 1 selects the filled praise icon; any other value shows the empty one.
			if (1 == content.isPraised)
				praiseImage
						.setBackgroundResource(R.drawable.friends_circle_item_praised);
			else
				praiseImage
						.setBackgroundResource(R.drawable.friends_circle_item_no_praise);
			containerFirst = (LinearLayout) findViewById(R.id.pic_container_first);
			containerSecond = (LinearLayout) findViewById(R.id.pic_container_second);
			picFirst = (ImageView) findViewById(R.id.pic_first);
			picSecond = (ImageView) findViewById(R.id.pic_sencond);
			picThird = (ImageView) findViewById(R.id.pic_third);
			picFourth = (ImageView) findViewById(R.id.pic_fourth);
			picFive = (ImageView) findViewById(R.id.pic_five);
			picSix = (ImageView) findViewById(R.id.pic_six);
			// Both picture rows become visible as soon as one picture exists; setData then decides
			// which of the six slots show. A null or empty list hides both rows.
			if (null != content.pics && content.pics.size() > 0) {
				containerFirst.setVisibility(View.VISIBLE);
				containerSecond.setVisibility(View.VISIBLE);
				setData(content.pics, picFirst, picSecond, picThird,
						picFourth, picFive, picSix);
			} else {
				containerFirst.setVisibility(View.GONE);
				containerSecond.setVisibility(View.GONE);
			}
			// All six slots get handlers whatever the picture count; GONE slots cannot be tapped,
			// and slot n opens the viewer at picture n.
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
	 * Uses the text-only ClipboardManager from android.text and stores the trimmed text; content
	 * must not be null or trim() throws.
	 */
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

	ClickableSpan sp = new ClickableSpan() {
		@Override
		public void onClick(View widget) {
		}
	};

	/**
	 * Shows the first list.size() slots in order and loads each URL into them. One picture gets
	 * the double-size square (setShap false), two to six get one-column squares. An empty list or
	 * more than six pictures hides all six slots.
	 */
	private void setData(List<Logo> list, ImageView picFirst,
			ImageView picSecond, ImageView picThird, ImageView picFourth,
			ImageView picFive, ImageView picSix) {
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
		// Pictures fall back to the business logo, while the avatar above falls back to the person
		// logo.
		mImageWrapper.displayImage(url, view,
				mImageWrapper.getDefaultBusinessLogo(getContext()), null);
	}

	/**
	 * 代表单张还是多张图片
	 * 
	 * @param view
	 */
	private void setShap(ImageView view, boolean flag) {
		// The cast needs a LinearLayout parent. flag true makes a square one column wide; false
		// doubles both sides, so a column width of 286 px gives a lone picture of 572 by 572.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		if (flag) {
			layoutParams.width = getImageWidth();
			layoutParams.height = getImageWidth();
		} else {
			layoutParams.width = getImageWidth() * 2;
			layoutParams.height = getImageWidth() * 2;
		}
		view.setLayoutParams(layoutParams);
	}

	private int getImageWidth() {
		// Subtracts twice the left margin, the avatar width, twice the view width and the image
		// margin from the device width, then integer-divides by three. Example: 1080 − 2·30 − 120
		// − 2·15 − 10 = 860, and 860 / 3 = 286 px. DeviceConfig.mWidth must already hold the
		// screen width.
		int width = (DeviceConfig.mWidth
				- getResources()
						.getDimensionPixelSize(R.dimen.dynamic_margin_left) * 2
				- getResources().getDimensionPixelSize(
						R.dimen.dynamic_user_logo_width)
				- getResources().getDimensionPixelSize(
						R.dimen.dynamic_view_width) * 2 - getResources()
				.getDimensionPixelSize(R.dimen.dynamic_image_margin_left)) / 3;
		return width;
	}

	/**
	 * 设置点击回调
	 * 
	 * @param picFirst
	 */
	private void setClick(final Dynamic dynamic, ImageView picFirst,
			final int index) {
		// Each tap rebuilds the full URL list from the tagged post and opens the viewer at this
		// slot's index, titled with the author's nickname.
		picFirst.setTag(dynamic);
		picFirst.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Dynamic contnt = (Dynamic) v.getTag();
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < contnt.pics.size(); i++) {
					list.add(contnt.pics.get(i).picUrl);
				}
				ImageActivity.startActivity((Activity) getContext(),
						contnt.member.nickName + "的动态", list, index, true);
			}
		});
	}

}
