/*
 * Shows one comment row. onBind casts mContent to Discuss, loads the member logo, shows the
 * verified badge only when verifyStatus is 1, and sets the nickname, content and addTime. It also
 * tags the person-info area with the item, so a click can open the member's contact details. Any
 * exception during binding is caught and printed, which can leave the row partly filled.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Discuss;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.wigdet.ImageSwitcher;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class DiscussListItem extends BaseListItem {
	private ImageSwitcher mGallery;
	private ImageView mPersonAvatarIv;
	private ImageView mPersonVipIv;
	private TextView mPersonNicknameTv;
	private TextView mPersonAgeTv;
	private TextView mAddress;
	private TextView mDesc;

	public DiscussListItem(Context context, ImageWrapper imageWrapper) {
		super(context, imageWrapper);
		View.inflate(context, R.layout.vg_discuss_item, this);
	}

	public DiscussListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.vg_discuss_item, this);
	}

	@Override
	public final void onBind() {
		try {
			final Discuss holder = (Discuss) mContent;
			mPersonAvatarIv = (ImageView) findViewById(R.id.person_avatar);
			mImageWrapper.displayImage(holder.memberLogo, mPersonAvatarIv,
					mImageWrapper.mImageOptions, null);
			mPersonVipIv = (ImageView) findViewById(R.id.person_vip);
			// verifyStatus is checked for null before the comparison, so a missing status hides
			// the badge. INVISIBLE keeps the badge's space, so the layout does not shift.
			if (holder.verifyStatus != null && holder.verifyStatus == 1) {
				mPersonVipIv.setVisibility(View.VISIBLE);
			} else {
				mPersonVipIv.setVisibility(View.INVISIBLE);
			}
			mPersonNicknameTv = (TextView) findViewById(R.id.person_name);
			mPersonNicknameTv.setText(holder.nickname);
			mDesc = (TextView) findViewById(R.id.desc);
			// Empty or null content removes the description with GONE, so no blank line remains.
			// Visibility is set in both branches, so any earlier state is overwritten.
			if (TextUtils.isEmpty(holder.content)) {
				mDesc.setVisibility(View.GONE);
			} else {
				mDesc.setVisibility(View.VISIBLE);
				mDesc.setText(holder.content);
			}

			// The field named mAddress holds the time view, and it shows addTime.
			mAddress = (TextView) findViewById(R.id.time);
			mAddress.setText(holder.addTime);
			View person_info = findViewById(R.id.person_info_container);
			person_info.setTag(holder);
			person_info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener reads the item back from the view tag. Only a tag that is a
					// Party, Dynamic or Favorite opens ContactDetailsActivity, passing false, 0
					// and "" as the remaining arguments. Any other tag type makes the click do
					// nothing.
					Object holder = v.getTag();
					if (holder instanceof Party) {
						ContactDetailsActivity.startDetailActivity(
								getContext(),
								((Party) holder).memberId,
								((Party) holder).nickname, false, 0, "");
					}
					if (holder instanceof Dynamic) {
						ContactDetailsActivity.startDetailActivity(
								getContext(),
								((Dynamic) holder).member.memberId,
								((Party) holder).nickname, false, 0, "");
					}
					if (holder instanceof Favorite) {
						ContactDetailsActivity.startDetailActivity(
								getContext(),
								((Favorite) holder).party.memberId,
								((Party) holder).nickname, false, 0, "");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
