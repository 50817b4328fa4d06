/*
 * Renders one product row: onBind sizes the cover image to the row width, places the round
 * member-logo block over its lower part, loads both images or falls back to a built-in drawable,
 * and fills price, title, sales and satisfaction text. Content that isn't a Product leaves the row
 * untouched.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Product;
import com.fenvonex.tybusiness.customer.utils.DensityUtil;
import com.fenvonex.tybusiness.customer.utils.RMBUtils;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class TYIndexListItem extends BaseListItem {

    private Context mContext;

    /**
     * Inflates the row layout and keeps the context that onBind uses for dp conversion.
     */
    public TYIndexListItem(Context context, ImageWrapper adapter) {
        super(context, adapter);
        mContext = context;
        View.inflate(context, R.layout.ty_index_item, this);
    }

    /**
     * Inflates nothing and leaves mContext unset; onBind depends on the views and context from the
     * other constructor.
     */
    public TYIndexListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBind() {

        if (mContent instanceof Product) {
            Product store = (Product) mContent;
            ImageView iv_business_img = (ImageView) findViewById(R.id.iv_business_img);
            RelativeLayout rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
            try {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_business_img.getLayoutParams();
                // Width is the screen width less 13dp on each side, and the height keeps a 640:310
                // ratio. E.g. a 720px screen at density 2: 720 - 52 = 668, and 668 * 310 / 640 =
                // 323.
                int width = wm.getDefaultDisplay().getWidth() - DensityUtil.dip2px(mContext, 13.0F) * 2;
                int hight = 0;
                if (width > 0) {
                    hight = width * 310 / 640;
                }
                if (hight != 0) {
                    lp.height = hight;
                    lp.setMargins(20, 20, 20, 0);
                    iv_business_img.setLayoutParams(lp);
                    RelativeLayout.LayoutParams rl_photo_lp;
                    int rl_height = rl_photo.getHeight();
                    rl_photo_lp = (RelativeLayout.LayoutParams) rl_photo.getLayoutParams();
                    // Once the logo block has been measured its middle sits at the image height,
                    // e.g. height 323 and block 60 give a top margin of 293; before its first
                    // layout the height reads 0, so 30dp is assumed and its bottom lands there
                    // instead.
                    if (rl_height != 0) {
                        int rl_margin_top = hight - (rl_height / 2);
                        rl_photo_lp.setMargins(0, rl_margin_top, DensityUtil.dip2px(mContext, 20.0F), 0);
                    } else {
                        rl_height = DensityUtil.dip2px(mContext, 30.0F);
                        int rl_margin_top = hight - rl_height;
                        rl_photo_lp.setMargins(0, rl_margin_top, DensityUtil.dip2px(mContext, 20.0F), 0);
                    }
                    rl_photo.setLayoutParams(rl_photo_lp);
                }
            } catch (Exception e) {
                try {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_business_img.getLayoutParams();
                    int width = lp.width;
                    int hight = 0;
                    // MATCH_PARENT (-1) and WRAP_CONTENT (-2) also yield 0 after integer division,
                    // e.g. -310 / 640 = 0, so sizing is skipped for them.
                    if (width != 0) {
                        hight = width * 310 / 640;
                    }
                    if (hight != 0) {
                        lp.height = hight;
                        lp.setMargins(20, 20, 20, 0);
                        iv_business_img.setLayoutParams(lp);
                        RelativeLayout.LayoutParams rl_photo_lp;
                        rl_photo_lp = (RelativeLayout.LayoutParams) rl_photo.getLayoutParams();
                        int rl_margin_top = hight - 30;
                        rl_photo_lp.setMargins(0, rl_margin_top, 20, 0);
                        rl_photo.setLayoutParams(rl_photo_lp);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // Without a cover URL any pending load on this reused view is cancelled first, so an
            // earlier row's image can't arrive afterwards, then the built-in drawable is shown.
            if (!TextUtils.isEmpty(store.zhuTuUrl)) {
                mImageWrapper.displayImage(store.zhuTuUrl, iv_business_img,
                        mImageWrapper.getDefaultBusinessLogo(getContext()), null);
            } else {
                mImageWrapper.cancelDisplayTask(iv_business_img);
                iv_business_img.setImageBitmap(null);
                iv_business_img.setImageResource(R.drawable.first2);
            }

            TextView tv_price = (TextView) findViewById(R.id.tv_price);
            tv_price.setText("¥ " + RMBUtils.FtoYValueSplit(store.price, 2));
            TextView tv_business_title = (TextView) findViewById(R.id.tv_business_title);
            tv_business_title.setText(store.name);
            TextView tv_business_count = (TextView) findViewById(R.id.tv_business_count);
            tv_business_count.setText(store.saled + "人购买");
            TextView tv_business_satisfaction = (TextView) findViewById(R.id.tv_business_satisfaction);
            tv_business_satisfaction.setText(store.evaluateNumber + "%满意度");

            CircleImageView contact_logo = (CircleImageView) findViewById(R.id.contact_logo);
            // Same cancel-then-fallback pattern for the member logo; store.member must be non-null
            // here.
            if (!TextUtils.isEmpty(store.member.getLogo_url())) {
                mImageWrapper.displayImage(store.member.getLogo_url(), contact_logo,
                        mImageWrapper.getDefaultPersonLogo(getContext()), null);
            } else {
                mImageWrapper.cancelDisplayTask(contact_logo);
                contact_logo.setImageBitmap(null);
                contact_logo.setImageResource(R.drawable.first2);
            }

            ImageView contact_approve = (ImageView) findViewById(R.id.contact_approve);
            // The approval badge is made visible for every product.
            contact_approve.setVisibility(VISIBLE);
        }
    }
}
