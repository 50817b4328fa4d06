/*
 * One product row: it inflates ty_product_item and, on bind, fills image, id, price, name, sales
 * count, percentage and a status badge from a Product. Image loading goes through its own
 * ImageWrapper, which is configured in the two-argument constructor.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Product;
import com.fenvonex.tybusiness.customer.utils.RMBUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class TYProductListItem extends BaseListItem {

	private Context mContext;

	public TYProductListItem(Context context, ImageWrapper adapter) {
		super(context,adapter);
		mContext = context;
		View.inflate(context, R.layout.ty_product_item, this);
		// The wrapper received from the adapter is passed to super and then replaced by a new one.
		// With these options, a stub image, an empty URI and a failed load all show default_image,
		// and images are cached in memory and on disc. The circle option set adds round display.
		mImageWrapper = new ImageWrapper(mContext);
		mImageWrapper.mImageOptions = new DisplayImageOptions.Builder(mContext)
				.showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).cacheInMemory()
				.cacheOnDisc().build();
		mImageWrapper.mCircleImageOptions = new DisplayImageOptions.Builder(mContext)
				.showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).cacheInMemory()
				.cacheOnDisc().displayer(new CircleBitmapDisplayer(mContext)).build();
	}

	/**
	 * This constructor inflates no layout and sets no image options.
	 */
	public TYProductListItem(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void onBind() {

		// mContent is cast to Product without a check, so any other content type throws
		// ClassCastException here.
		Product product = (Product) mContent;
		ImageView ivZhutu = (ImageView) findViewById(R.id.iv_zhutu);
		ImageView ivStatus = (ImageView) findViewById(R.id.iv_status);

		// An empty or null zhuTuUrl shows default_image directly instead of going through the
		// loader.
		if (!TextUtils.isEmpty(product.zhuTuUrl)) {
			mImageWrapper.displayImage(product.zhuTuUrl,ivZhutu,
					mImageWrapper.mImageOptions,null);
		} else {
			ivZhutu.setImageResource(R.drawable.default_image);
		}

		TextView tvProductId = (TextView) findViewById(R.id.tv_product_id);
		tvProductId.setText(String.valueOf(product.id));

		TextView tv_price = (TextView) findViewById(R.id.tv_price);
        // The price goes through RMBUtils.FtoYValueSplit with the argument 2 and is shown after a
        // yuan sign.
        tv_price.setText("¥ "+ RMBUtils.FtoYValueSplit(product.price, 2));

		TextView tv_business_title = (TextView) findViewById(R.id.tv_business_title);
		tv_business_title.setText(product.name);

		TextView tv_business_count = (TextView) findViewById(R.id.tv_business_count);
		tv_business_count.setText(product.saled+"");

		TextView tv_business_satisfaction = (TextView) findViewById(R.id.tv_business_satisfaction);
		// evaluateNumber is shown as-is with a percent sign appended.
		tv_business_satisfaction.setText(product.evaluateNumber+"%");

		// Status 1, 3 and 5 each have their own badge. Status 2, status 4 and every unlisted value
		// share the sold-out badge.
		switch (product.status) {
		case 1:
			ivStatus.setImageResource(R.drawable.pro_status_on_sale);
			break;
		case 2:
			ivStatus.setImageResource(R.drawable.pro_status_sold_out);
			break;
		case 3:
			ivStatus.setImageResource(R.drawable.pro_status_wait_review);
			break;
		case 4:
			ivStatus.setImageResource(R.drawable.pro_status_sold_out);
			break;
		case 5:
			ivStatus.setImageResource(R.drawable.pro_status_review_fail);
			break;
		default:
			ivStatus.setImageResource(R.drawable.pro_status_sold_out);
			break;
		}
	}
}
