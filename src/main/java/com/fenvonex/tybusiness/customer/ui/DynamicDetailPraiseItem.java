/*
 * Renders one like row from a Discuss: an avatar loaded with the square image options, a
 * verification badge and the nickname. Unlike the comment row, binding is not wrapped in a try
 * block, so content that is not a Discuss makes onBind throw.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Discuss;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

/**
 * 动态点赞Item
 * 
 * 
 *
 */
public class DynamicDetailPraiseItem extends BaseListItem {

	private ImageView mPersonLogoIv;
	
	private ImageView mPersonVipTv;
	
	private TextView mPersonNicknameTv;

	/**
	 * Both constructors inflate the same layout, so onBind can find its children.
	 */
	public DynamicDetailPraiseItem(Context context, ImageWrapper wrapper) {
		super(context, wrapper);
		inflate(context, R.layout.dynamic_detail_praise_item, this);
	}

	public DynamicDetailPraiseItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.dynamic_detail_praise_item, this);
	}

	@Override
	public final void onBind() {
		Discuss content = (Discuss) mContent;
		mPersonLogoIv = (ImageView) findViewById(R.id.person_avatar);
		mImageWrapper.displayImage(content.memberLogo, mPersonLogoIv,
				mImageWrapper.mImageOptions, null);
		mPersonVipTv = (ImageView) findViewById(R.id.person_vip);
		// Null is checked before the comparison with 1 to avoid unboxing a null Integer. INVISIBLE
		// keeps the badge's space in the row.
		if (content.verifyStatus!=null&&content.verifyStatus==1) {
			mPersonVipTv.setVisibility(View.VISIBLE);
		} else {
			mPersonVipTv.setVisibility(View.INVISIBLE);
		}
		mPersonNicknameTv = (TextView) findViewById(R.id.person_name);
		mPersonNicknameTv.setText(content.nickname);
	}
}
