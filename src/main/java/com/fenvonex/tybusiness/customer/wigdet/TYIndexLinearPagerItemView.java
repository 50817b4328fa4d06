/*
 * A single pager page holding three slots, each made of a circular image, a name text and a
 * clickable container. Each slot is filled by its own setter, which takes either a drawable
 * resource or an image URL. A URL is loaded through ImageWrapper, with the home default logo
 * passed in. Each slot gets its click handler separately, and any slot that is never set keeps
 * whatever the layout defines.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.prilenix.biz.R;

public class TYIndexLinearPagerItemView extends LinearLayout {
    private View view;
    private CircleImageView iv_first;
    private LinearLayout ll_first;
    private TextView tv_first;

    private CircleImageView iv_second;
    private LinearLayout ll_second;
    private TextView tv_second;

    private CircleImageView iv_third;
    private LinearLayout ll_third;
    private TextView tv_third;
    private Context context;
    private ImageWrapper mImageWrapper;

    public TYIndexLinearPagerItemView(Context context) {
        super(context);
        init(context);
    }

    public TYIndexLinearPagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TYIndexLinearPagerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the page layout into this view and keeps the nine slot views; every constructor
     * calls this, so the setters below can rely on the fields being set.
     */
    private void init(Context context) {
        this.context = context;
        mImageWrapper = new ImageWrapper(context);
        view = inflate(context, R.layout.ty_index_linear_pager_item, this);
        tv_first = (TextView) view.findViewById(R.id.tv_first);
        tv_second = (TextView) view.findViewById(R.id.tv_second);
        tv_third = (TextView) view.findViewById(R.id.tv_third);
        iv_first = (CircleImageView) view.findViewById(R.id.iv_first);
        iv_second = (CircleImageView) view.findViewById(R.id.iv_second);
        iv_third = (CircleImageView) view.findViewById(R.id.iv_third);
        ll_first = (LinearLayout) view.findViewById(R.id.ll_first);
        ll_second = (LinearLayout) view.findViewById(R.id.ll_second);
        ll_third = (LinearLayout) view.findViewById(R.id.ll_third);
    }

    /**
     * Prefixing with an empty string makes a null name appear as the text null.
     */
    public void setFirstData(int imageRes, String name) {
        iv_first.setImageResource(imageRes);
        tv_first.setText("" + name);
    }

    /**
     * The image is loaded through ImageWrapper with the home default logo passed alongside it; the
     * last argument is passed as null.
     */
    public void setFirstData(String url, String name) {
        mImageWrapper.displayImage(url, iv_first, mImageWrapper.getHomeActivitysDefaultLogo(getContext()),
                null);
        tv_first.setText("" + name);
    }

    public void setSecondData(int imageRes, String name) {
        iv_second.setImageResource(imageRes);
        tv_second.setText("" + name);
    }

    /**
     * The middle slot, loaded the same way as setFirstData(String, String).
     */
    public void setSecondData(String url, String name) {
        mImageWrapper.displayImage(url, iv_second, mImageWrapper.getHomeActivitysDefaultLogo(getContext()),
                null);
        tv_second.setText("" + name);
    }

    public void setThirdData(int imageRes, String name) {
        iv_third.setImageResource(imageRes);
        tv_third.setText("" + name);
    }

    /**
     * The last slot, loaded the same way as the other URL setters.
     */
    public void setThirdData(String url, String name) {
        mImageWrapper.displayImage(url, iv_third, mImageWrapper.getHomeActivitysDefaultLogo(getContext()),
                null);
        tv_third.setText("" + name);
    }

    /**
     * Clicks are caught on the slot's container, so the image and the name share one click target.
     */
    public void setOnFirstItemClickListener(OnClickListener listener) {
        ll_first.setOnClickListener(listener);
    }

    public void setOnSecondItemClickListener(OnClickListener listener) {
        ll_second.setOnClickListener(listener);
    }

    public void setOnThirdItemClickListener(OnClickListener listener) {
        ll_third.setOnClickListener(listener);
    }
}
