/*
 * Renders one comment row by reading a Discuss from the bound content and filling in the avatar,
 * verification badge, name line, text and time. Views are looked up on every bind rather than
 * cached in the constructor. Any exception during binding, including a failed cast of the content,
 * is caught and printed, so the row stays partly filled instead of crashing the list.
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
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

/**
 * 评论Item
 * 
 * 
 */
public class DynamicCommentItem extends BaseListItem {

	private CircleImageView mPersonAvatarIv;
	
	private ImageView mPersonVipIv;
	
	private TextView mPersonNicknameTv;

	private TextView mDesc;

	private TextView mTimeText;

	/**
	 * Both constructors inflate the same layout into this view, so the lookups in onBind find
	 * their children.
	 */
	public DynamicCommentItem(Context context, ImageWrapper wrapper) {
		super(context, wrapper);
		inflate(context, R.layout.vg_dynamic_comment_item, this);
	}

	public DynamicCommentItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.vg_dynamic_comment_item, this);
	}

	@Override
	public final void onBind() {
		try {
			Discuss content = (Discuss) mContent;
			mPersonAvatarIv = (CircleImageView) findViewById(R.id.person_avatar);
			mImageWrapper.displayImage(content.memberLogo, mPersonAvatarIv,
					mImageWrapper.mImageOptions, null);
			mPersonVipIv = (ImageView) findViewById(R.id.person_vip);
			// The null check must come first, because comparing a null Integer with 1 would throw
			// on unboxing. INVISIBLE keeps the badge's space so names stay aligned.
			if (content.verifyStatus != null && content.verifyStatus == 1) {
				mPersonVipIv.setVisibility(View.VISIBLE);
			} else {
				mPersonVipIv.setVisibility(View.INVISIBLE);
			}
			mPersonNicknameTv = (TextView) findViewById(R.id.person_name);
			StringBuffer sb = new StringBuffer();
			// The line reads as a reply only when both reply fields are non-empty. For example,
			// nickname "A" and replyNickname "B" give "A回复B"; otherwise only the nickname is
			// shown.
			if (TextUtils.isEmpty(content.replyMemberId)
					|| TextUtils.isEmpty(content.replyNickname)) {
				sb.append(content.nickname);
			} else {
				sb.append(content.nickname).append("回复").append(content.replyNickname);
			}
			mPersonNicknameTv.setText(sb.toString());
			mDesc = (TextView) findViewById(R.id.desc);
			// Empty text hides the view with GONE, so it takes no space in the row.
			if (TextUtils.isEmpty(content.content)) {
				mDesc.setVisibility(View.GONE);
			} else {
				mDesc.setVisibility(View.VISIBLE);
				mDesc.setText(content.content);
			}
			mTimeText = (TextView) findViewById(R.id.time);
			mTimeText.setText(content.addTime);

			// The bound Discuss is stored as the container's tag and read back in the click
			// handler. The handler opens ContactDetailsActivity according to which data type the
			// tag is; a tag matching none of the checked types does nothing.
			View v = findViewById(R.id.person_info_container);
			v.setTag(content);
			v.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					if(tag instanceof Party) {
						ContactDetailsActivity.startDetailActivity(getContext(),((Party) tag).memberId,((Party) tag).nickname, false, 0, "");
					}
					if(tag instanceof Dynamic) {
						ContactDetailsActivity.startDetailActivity(getContext(),((Dynamic) tag).member.memberId,((Party) tag).nickname, false, 0, "");
					}
					if(tag instanceof Favorite) {
						ContactDetailsActivity.startDetailActivity(getContext(),((Favorite) tag).party.memberId,((Party) tag).nickname, false, 0, "");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
