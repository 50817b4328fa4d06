/*
 * Binds one Business record into a list row that shows its logo, name, distance, shop type and
 * per-person price, then a gallery of its mentors' images with phone and "more" buttons. onBind
 * reads mContent, fills the fixed fields and hands off to showMentor. showMentor loads the mentor
 * images into the LinearGallery and picks which tip, hint, phone and more views are visible from
 * how many images the gallery holds. The click handlers read the Business back from view tags, not
 * from the bound field. Only the constructor taking an ImageWrapper inflates the row layout; the
 * AttributeSet constructor adds no children itself.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.wigdet.LinearGallery;
import com.evrira.ui.BaseListItem;
import com.evrira.util.GeoUtils;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import greendroid.app.GDAlertDialog;

public class BusinessListItemWithMentor extends BaseListItem {

    public BusinessListItemWithMentor(Context context, ImageWrapper adapter) {
        super(context, adapter);
        inflate(context, R.layout.vg_business_item_with_mentor, this);
    }

    public BusinessListItemWithMentor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void onBind() {
        final Business content = (Business) mContent;

        // 加载店铺图标
        ImageView iv_logo = (ImageView) findViewById(R.id.business_logo);
        // Puts the options' stub image on the logo view before the real load starts, so a reused
        // row shows the placeholder rather than the previous business's logo until the new image
        // arrives.
        mImageWrapper.mImageOptions.getDisplayer().display(this.mImageWrapper.mImageOptions.getStubImage(), iv_logo);
        mImageWrapper.displayImage(content.logo, iv_logo, this.mImageWrapper.mImageOptions, null);

        // 加载店铺名称
        TextView tvName = (TextView) findViewById(R.id.business_name);
        tvName.setText(content.name);

        // 加载店铺距离
        TextView tvDistance = (TextView) findViewById(R.id.business_distance);
        tvDistance.setText(GeoUtils.distance(content.latitude, content.longitude));


        // 加载店铺类型
        TextView tvType = (TextView) findViewById(R.id.business_type);
        tvType.setText(content.shopType);

        // 加载店铺最低价格
        TextView tvPrice = (TextView) findViewById(R.id.business_price);
        // Any minPrice below 0.01, including zero or a negative value, counts as no price and
        // shows a slash. For example, 0.005 shows "人均: / ", while 0.01 shows the formatted amount
        // after a yen sign.
        if (content.minPrice < 0.01) {
            tvPrice.setText("人均:" + " / ");
        } else {
            tvPrice.setText("人均:" + "\u00a0¥ " + StringUtils.formatDecimal(content.minPrice));
        }

        // 加载导师数据
        showMentor(content);
    }


    /**
     * 加载导师信息
     */
    void showMentor(final Business content) {
        Contact.getImages(content.mentors);
        View v = findViewById(R.id.mentor_container);
        LinearGallery gallery = (LinearGallery) v.findViewById(R.id.gallery);
        // The click handler below casts the tag of the view it receives to Business and indexes
        // that business's mentors by pos, so pos must line up with the list the images came from.
        gallery.setTag(content);
        // Four images per row; the visibility branches below treat four or more images as the case
        // that needs the more button.
        gallery.setRowImages(4);
        gallery.setShowPop(false);
        gallery.setImages(Contact.getImages(content.mentors));
        gallery.setOnEventListener(new LinearGallery.onEventListener() {
            @Override
            public boolean onLongClicked(View item, int pos, String img) {
                return false;
            }

            @Override
            public boolean onClicked(View item, int pos) {
                Business b = (Business) item.getTag();
                Contact el = b.mentors.get(pos);
                ContactDetailsActivity.startDetailActivity(getContext(), el.memberId, el.nickName, false, content.shopId, content.name);
                return true;
            }

            @Override
            public boolean onAdd(View item) {
                return false;
            }
        });
        // The count is read after setImages, so it reflects this business's mentors and drives the
        // visibility branches below.
        int size = gallery.getCount();

        // 显示更多按钮
        View moreView = v.findViewById(R.id.more);

        // 显示电话按钮
        View pv = v.findViewById(R.id.phone);
        pv.setTag(content);
        // With an empty phone the button shows an info dialog. Otherwise it starts an ACTION_CALL
        // intent, which Android only allows when the app holds the CALL_PHONE permission.
        pv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Business b = (Business) v.getTag();
                if (TextUtils.isEmpty(b.phone)) {
                    GDAlertDialog gda = new GDAlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("该场所暂无电话信息，小薇正在努力哦~")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    gda.show();
                } else {
                    Intent phone_intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + b.phone));
                    getContext().startActivity(phone_intent);
                }

            }
        });

        // Three layouts by image count. With 0 images the mentor count, hint and phone icon are
        // shown, and the order tip and more button are hidden. With 1 to 3 images only the order
        // tip shows. With 4 or more images the order tip and more button show.
        if (size <= 0) {
            // 设置下单提示
            findViewById(R.id.order_tip).setVisibility(GONE);
            // 隐藏更多按钮
            findViewById(R.id.more).setVisibility(GONE);
            // 显示导师数量
            findViewById(R.id.mentor_num).setVisibility(VISIBLE);
            findViewById(R.id.mentor_hint).setVisibility(VISIBLE);
            // 显示电话图标
            findViewById(R.id.phone).setVisibility(VISIBLE);

        } else if (size > 0 && size < 4) {
            // 设置下单提示
            findViewById(R.id.order_tip).setVisibility(VISIBLE);
            // 隐藏更多按钮
            findViewById(R.id.more).setVisibility(GONE);
            // 隐藏导师数量
            findViewById(R.id.mentor_num).setVisibility(GONE);
            findViewById(R.id.mentor_hint).setVisibility(GONE);
            // 隐藏电话图标
            findViewById(R.id.phone).setVisibility(GONE);

        } else {
            // 设置下单提示
            findViewById(R.id.order_tip).setVisibility(VISIBLE);
            // 显示更多按钮
            findViewById(R.id.more).setVisibility(VISIBLE);
            // 隐藏导师数量
            findViewById(R.id.mentor_num).setVisibility(GONE);
            findViewById(R.id.mentor_hint).setVisibility(GONE);
            // 隐藏电话图标
            findViewById(R.id.phone).setVisibility(GONE);



        }
        // The more button opens the mentor list screen for this business, using its shopId and
        // name read from the tag.
        moreView.setTag(content);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Business b = (Business) v.getTag();
                ContactListActivity.startListActivity(getContext(), ContactMentorListActivity.class, 2, "0", "", b.shopId, b.name);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
