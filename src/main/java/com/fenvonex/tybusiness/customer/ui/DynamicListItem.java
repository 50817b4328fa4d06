/*
 * Fills one list row from a Dynamic: poster avatar, verified badge, gender icon and colored age
 * tag, nickname, text, time, image grid and praise state. onBind looks up every view again and
 * sets its listeners on each call, so a reused row carries nothing over from its previous item. A
 * long press on the text calls test, which highlights the text and offers to copy it through a
 * dialog.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.ClipboardManager;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.evrira.ui.BaseListItem;
import com.evrira.util.ViewUtils;
import com.prilenix.biz.R;

public class DynamicListItem extends BaseListItem {

	/**
	 * Both constructors inflate the row layout into this view itself, so findViewById in onBind
	 * searches the row's own children.
	 */
	public DynamicListItem(Context context, ImageWrapper adapter) {
		super(context, adapter);
		inflate(context, R.layout.vg_dynamic_item, this);
	}

	public DynamicListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.vg_dynamic_item, this);
	}

	/**
	 * Reassigned from findViewById on every bind; they hold no state between binds.
	 */
	private ImageView mPersonAvatarIv;
	private ImageView mPersonVipIv;
	private TextView mPersonAgeTv;
	private TextView mPersonNicknameTv;

	private TextView mAddress;
	private TextView mDesc;
	private ImageSwitcher mGallery;
	
	/**
	 * Binding any other Content type fails at the cast. Any exception is printed, and the row is
	 * hidden.
	 */
	@Override
	public final void onBind() {
		// A row hidden by a failed earlier bind must be made visible again before it is reused.
		setVisibility(View.VISIBLE);
		try {
			Dynamic obj = (Dynamic) mContent;
			

			mPersonAvatarIv = (ImageView) findViewById(R.id.person_avatar);
			mImageWrapper.displayImage(obj.member.logoUrl, mPersonAvatarIv, mImageWrapper.mImageOptions, null);

			mPersonVipIv = (ImageView) findViewById(R.id.person_vip);
			
			// Only verifyStatus 1 shows the badge; INVISIBLE keeps its space so the row layout
			// does not shift.
			if (obj.member.verifyStatus == 1) {
				mPersonVipIv.setVisibility(View.VISIBLE);
			} else {
				mPersonVipIv.setVisibility(View.INVISIBLE);
			}

			final ImageView personGender = (ImageView) findViewById(R.id.sex);

			// sex 0 selects the male icon and, further down, the blue age background; any other
			// value gives the female icon and red.
			if (obj.member.sex == 0) {
				personGender.setImageResource(R.drawable.ic_sex_male);
			} else {
				personGender.setImageResource(R.drawable.ic_sex_female);
			}

			mPersonAgeTv = (TextView) findViewById(R.id.person_age);
			RoadApp app = (RoadApp) RoadApp.getApplication();

			mPersonAgeTv.setText(app.age(obj.member.age));

			int bg = (obj.member.sex == 0) ? R.drawable.btn_blue_normal_shape
					: R.drawable.btn_red_normal_shape;
			mPersonAgeTv.setBackgroundResource(bg);

			mPersonNicknameTv = (TextView) findViewById(R.id.person_name);
			mPersonNicknameTv.setText(obj.member.nickName);

			mDesc = (TextView) findViewById(R.id.desc);
			// TextUtils.isEmpty treats null and an empty string alike, so either one hides the
			// text view.
			if (TextUtils.isEmpty(obj.content)) {
				mDesc.setVisibility(View.GONE);
			} else {
				mDesc.setVisibility(View.VISIBLE);
				mDesc.setText(obj.content);
			}
			
			
			mDesc.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					test();
					// Returning false leaves the long click unconsumed.
					return false;
				}
			});
		
			// The view with id time shows addTime.
			mAddress = (TextView) findViewById(R.id.time);

			mAddress.setText(obj.addTime);
			
			mGallery = (ImageSwitcher) findViewById(R.id.gallery);
			mGallery.setTitle(obj.member.nickName + "的动态");
			mGallery.setCanEditImage(false);
			mGallery.setShowBigImage(false);
			// At most 6 images in rows of 3; editing and big-image display are turned off for this
			// preview.
			mGallery.setMaxImages(6);
			mGallery.setRowImages(3);
			mGallery.setShowBigOnlyOne(true);
			mGallery.setImages(obj.getImages());

			View view = findViewById(R.id.person_info_container);
			// The tag is the bound Dynamic, so of the three type checks in onClick only the
			// Dynamic one matches here.
			view.setTag(obj);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Object object = v.getTag();
					if (object instanceof Party) {
						ContactDetailsActivity.startDetailActivity(getContext(), ((Party) object).memberId,
								((Party) object).nickname, false, 0, "");
					}
					if (object instanceof Dynamic) {
						ContactDetailsActivity.startDetailActivity(getContext(), ((Dynamic) object).member.memberId,
								((Dynamic) object).member.nickName, false, 0, "");
					}
					if (object instanceof Favorite) {
						ContactDetailsActivity.startDetailActivity(getContext(), ((Favorite) object).member.memberId,
								((Favorite) object).member.nickName, false, 0, "");
					}
				}
			});

			TextView mPraise = (TextView) findViewById(R.id.praise);
			ViewUtils.updatePraiseView(mPraise, obj.praisetCount, obj.isPraised);
		} catch (Exception e) {
			e.printStackTrace();
			setVisibility(View.GONE);
		}
	}
	
	/**
	 * Styles the whole current text white on blue with three spans from 0 to its length, then
	 * shows a copy dialog. The highlight stays until the next onBind sets plain text again.
	 */
	public void test() {
		final String desc = mDesc.getText().toString();
		
		// Highlight the whole text before offering to copy it
		final SpannableString ss = new SpannableString(desc);

		CharacterStyle cs0 = new StyleSpan(Typeface.NORMAL);
		// EXCLUSIVE_EXCLUSIVE spans do not grow when text is inserted at their edges.
		ss.setSpan(cs0, 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		CharacterStyle cs = new ForegroundColorSpan(Color.parseColor("#ffffff"));
		ss.setSpan(cs, 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#2e8be9"));
		ss.setSpan(backgroundColorSpan, 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		mDesc.setText(ss);
		
		ReminderDialog reminderDialog = new ReminderDialog(getContext(), "复制此动态", "复制", "取消", true,
				new ReminderDialog.OnReminderClickListener() {
					
					@Override
					public void onReminderClick(View view) {
						switch (view.getId()) {
						// Only the OK button copies, and it puts the plain desc string on the
						// clipboard rather than the styled text.
						case R.id.dialog_ok:
							Selection.setSelection(ss, 0, desc.length());
							ClipboardManager clipboard = (ClipboardManager) getContext()
									.getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(desc);
							break;

						default:
							break;
						}
					}
				});
		reminderDialog.show();
	}
}
