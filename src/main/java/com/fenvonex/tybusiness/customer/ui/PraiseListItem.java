/*
 * Shows one person who praised an item. onBind casts mContent to Discuss and loads the avatar with
 * the options the adapter set on the image wrapper. It shows the VIP badge only when verifyStatus
 * is 1, fills in the nickname, and hides the discuss layout's desc view.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Discuss;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

/**
 * 点赞列表项
 */
public class PraiseListItem extends BaseListItem {
    private static final String TAG = PraiseListItem.class.getSimpleName();
    /**
     * DEBUG is fixed at true, so every construction and bind writes a verbose log line.
     */
    private static final boolean DEBUG = true;
    private ImageView mPersonLogoIv;
    private ImageView mPersonVipTv;
    private TextView mPersonNicknameTv;
    private TextView mPersonAgeTv;
    private TextView mPersonSignatureTv;

    public PraiseListItem(Context ctx, ImageWrapper wrapper) {
        super(ctx, wrapper);
        if (DEBUG) LogUtils.v(TAG, "HotRecommendListItem");
        View.inflate(ctx, R.layout.vg_discuss_item, this);
    }

    public PraiseListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (DEBUG) LogUtils.v(TAG, "HotRecommendListItem");
        View.inflate(context, R.layout.vg_discuss_item, this);
    }

    @Override
    public final void onBind() {
        if (DEBUG) LogUtils.v(TAG, "onBind");

        Discuss content = (Discuss) mContent;

        mPersonLogoIv = (ImageView) findViewById(R.id.person_avatar);
        mImageWrapper.displayImage(content.memberLogo, mPersonLogoIv, mImageWrapper.mImageOptions, null);

        mPersonVipTv = (ImageView) findViewById(R.id.person_vip);
        // The null check comes first because comparing the boxed verifyStatus with 1 unboxes it,
        // which throws on null.
        if (content.verifyStatus != null && content.verifyStatus == 1) {
            mPersonVipTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the name does not shift
            // between verified and unverified people.
            mPersonVipTv.setVisibility(View.INVISIBLE);
        }

        mPersonNicknameTv = (TextView) findViewById(R.id.person_name);
        mPersonNicknameTv.setText(content.nickname);

        findViewById(R.id.desc).setVisibility(GONE);
    }
}
