/*
 * Row view for one Merchandise in the merchandise list. onBind casts the bound content and fills
 * the logo, service name, shop rating, shop name, price and distance. Child views are looked up
 * again on each bind rather than kept from construction. With DEBUG set, both constructors and
 * every bind write a verbose log line.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Merchandise;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.ui.BaseListItem;
import com.evrira.util.GeoUtils;
import com.prilenix.biz.R;

@SuppressLint("ViewConstructor")
public class MerchandiseListItem extends BaseListItem {
    private static final String TAG = MerchandiseListItem.class.getSimpleName();


    private static final boolean DEBUG = true;

    private ImageView mGoodsLogoTv;
    private TextView mGoodsTitleTv;
    private RatingBar mGoodsElevatueTv;
    private TextView mGoodsShopNameTv;
    private TextView mGoodsPriceTv;
    private TextView mGoodsDistanceTv;

    public MerchandiseListItem(Context context, ImageWrapper adapter) {
        super(context, adapter);

        if (DEBUG) {
            LogUtils.v(TAG, "MerchandiseListItem");
        }
    }

    public MerchandiseListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (DEBUG)
            LogUtils.v(TAG, "MerchandiseListItem");
    }

    @Override
    public void onBind() {
        if (DEBUG) {
            LogUtils.v(TAG, "MerchandiseListItem onBind");
        }

        // The content must be a Merchandise with a non-null shop; otherwise the cast or the shop
        // fields throw.
        Merchandise goods = (Merchandise) mContent;

        mGoodsLogoTv = (ImageView) findViewById(R.id.img_logo);
        // The logo loads through the wrapper the adapter passed in, so it uses that adapter's
        // placeholder and rounded display options.
        mImageWrapper.displayImage(goods.picUrl, mGoodsLogoTv, mImageWrapper.mImageOptions, null);
        mGoodsTitleTv = (TextView) findViewById(R.id.tv_goodstitle);
        mGoodsTitleTv.setText(goods.serviceName);
        mGoodsElevatueTv = (RatingBar) findViewById(R.id.rating_bar);
        // Shop stars are halved for the rating bar, e.g. 7 stars shows as 3.5.
        mGoodsElevatueTv.setRating((float) (goods.shop.stars / 2.0f));
        mGoodsShopNameTv = (TextView) findViewById(R.id.tv_goodsshop);
        mGoodsShopNameTv.setText(goods.shop.name);
        mGoodsPriceTv = (TextView) findViewById(R.id.tv_goodsprice);
        // The price is shown after a yen sign, e.g. price 25 displays as "￥25".
        mGoodsPriceTv.setText("￥" + goods.price);
        mGoodsDistanceTv = (TextView) findViewById(R.id.tv_goodsdistance);
        // The distance text comes from GeoUtils.distance using the shop's coordinates.
        mGoodsDistanceTv.setText(GeoUtils.distance(goods.shop.latitude, goods.shop.longitude));

    }
}
