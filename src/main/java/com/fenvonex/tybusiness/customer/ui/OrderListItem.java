/*
 * Binds one order record to a list row. onBind looks up the row's child views, fills them from the
 * OrderElement in mContent, and picks a status icon and a review-button state from the order's
 * flags. All four action buttons share the single click listener given to the first constructor.
 * Each button also carries the order as its tag, so one handler can serve every row. When isCost
 * is 0 the status icon stays hidden unless a time taken from the order is already earlier than
 * now; in that case the dated drawable is shown.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.OrderElement;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.bravobex.studio.util.DateUtil;
import com.bravobex.studio.util.StringUtil;
import com.evrira.ui.BaseListItem;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import java.util.Calendar;

public class OrderListItem extends BaseListItem {
	private static final String TAG = OrderListItem.class.getSimpleName();
	/**
	 * Gates only the log in the AttributeSet constructor; the other log calls in this class run
	 * regardless of it.
	 */
	private static final boolean DEBUG = true;
	ImageView costLogo;

	// 商户图标
	ImageView shopImg;
	// 订单号
	TextView orderId;
	// 订单时间
	TextView orderDate;
	// 商家名称
	TextView shopName;
	// 支付金额
	TextView price;
	// 消费时间
	TextView consumTime;
	// 消费日期
	TextView consumDate;
	// 商家地址
	TextView shopAddress;
	// 订单类型
	TextView orderType;
	// 支付方式
	TextView wpayment;
	// 消费码
	TextView consumCode;
	// 评价
	private Button mValuateBtn;
	// 分享
	private Button mShareBtn;
	// 取消订单
	private Button mCancelOrderBtn;
	// 修改订单
	private Button mEditOrderBtn;

	/**
	 * Set only by the first constructor. Rows built through the AttributeSet constructor keep null
	 * here, so their buttons get no click handler.
	 */
	private View.OnClickListener mListener;

	public OrderListItem(Context context, ImageWrapper adapter,
			View.OnClickListener listener) {
		super(context, adapter);
		mListener = listener;
		LogUtils.v(TAG, "OrderListItem");
	}

	public OrderListItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (DEBUG)
			LogUtils.v(TAG, "OrderListItem");
	}  

	@Override
	public final void onBind() {
		LogUtils.v(TAG, "onBind");
		final OrderElement content = (OrderElement) mContent;
		costLogo = (ImageView) findViewById(R.id.img_order_status);
		shopImg = (ImageView) findViewById(R.id.img_merchandise);
		orderId = (TextView) findViewById(R.id.tv_order_id);
		orderDate = (TextView) findViewById(R.id.tv_order_date);
		shopName = (TextView) findViewById(R.id.tv_shop_name);
		price = (TextView) findViewById(R.id.tv_pay_price);
		consumTime = (TextView) findViewById(R.id.tv_consume_time);
		consumDate = (TextView) findViewById(R.id.tv_consume_date);
		shopAddress = (TextView) findViewById(R.id.tv_shop_address);
		orderType = (TextView) findViewById(R.id.tv_order_type);
		wpayment = (TextView) findViewById(R.id.tv_pay_type);
		consumCode = (TextView) findViewById(R.id.tv_consume_code);
		mValuateBtn = (Button) findViewById(R.id.btn_valuate);
		mValuateBtn.setOnClickListener(mListener);

		// 传递订单数据
		mValuateBtn.setTag(content);

		mShareBtn = (Button) findViewById(R.id.btn_share);
		mShareBtn.setOnClickListener(mListener);
		// 传递订单数据
		mShareBtn.setTag(content);

		mCancelOrderBtn = (Button) findViewById(R.id.btn_cancel_order);
		mCancelOrderBtn.setOnClickListener(mListener);
		// 传递订单数据
		mCancelOrderBtn.setTag(content);

		mEditOrderBtn = (Button) findViewById(R.id.btn_edit_order);
		mEditOrderBtn.setOnClickListener(mListener);
		// 传递订单数据
		mEditOrderBtn.setTag(content);

		orderId.setText(content.orderNum);
		orderDate.setText(content.submitTime);
		// Joins start and end with a dash, e.g. start "10:00" and end "22:00" show as
		// "10:00-22:00".
		consumTime.setText(content.consumStartTime + "-"
				+ content.consumEndTime);
		consumCode.setText(content.usercostnum);
		shopName.setText(content.shop.name);
		shopAddress.setText(content.shop.address);
		price.setText(StringUtils.formatDecimal(content.amounts));
		orderType.setText("订单号：");
		
		// Read once so every expiry check below compares against the same moment.
		Calendar curTime = Calendar.getInstance();

		if (content.isCost == 0) {
			costLogo.setVisibility(View.GONE);
			// The expiry rule is chosen by consumInterval first, then by goodsType. A goodsType
			// outside 0 to 2, with consumInterval not 4, leaves the icon hidden.
			if (content.consumInterval == 4) {

				// Checks dates only: both sides go through toLongDateStr and are subtracted as
				// numbers. A negative result, meaning the value from periodEndTime is below the
				// one from today, shows the dated icon.
				if (content.periodEndTime != null
						&& Long.valueOf(DateUtil.toLongDateStr(DateUtil
								.strToCalendar(content.periodEndTime)))
								- Long.valueOf(DateUtil
										.toLongDateStr(curTime)) < 0) {
					costLogo.setVisibility(View.VISIBLE);
					costLogo.setImageResource(R.drawable.myorder_icon_dated);
				}

			} else if (content.goodsType == 1 || content.goodsType == 2) {

				if (content.periodEndTime != null) {
					// Builds a full timestamp from periodEndTime and the start time, e.g.
					// consumStartTime "18:30" appends " 18:30:00". The check is then against that
					// moment rather than the whole day.
					String validTime = content.periodEndTime + " "
							+ content.consumStartTime + ":00";
					if (Long.valueOf(DateUtil.toLongDTDateStr(DateUtil
							.strToCalendar(validTime)))
							- Long.valueOf(DateUtil.toLongDTDateStr(curTime)) < 0) {
						costLogo.setVisibility(View.VISIBLE);
						costLogo.setImageResource(R.drawable.myorder_icon_dated);
					}
				}

			} else if (content.goodsType == 0) {

				// Same moment check as above, but the date part comes from consumDate instead of
				// periodEndTime.
				String validTime = content.consumDate + " "
						+ content.consumStartTime + ":00";
				if (Long.valueOf(DateUtil.toLongDTDateStr(DateUtil
						.strToCalendar(validTime)))
						- Long.valueOf(DateUtil.toLongDTDateStr(curTime)) < 0) {
					costLogo.setVisibility(View.VISIBLE);
					costLogo.setImageResource(R.drawable.myorder_icon_dated);
				}
			}

		} else if (content.isCost == 1) {
			// isCost 1 always shows the spent drawable, whatever the dates. Any other isCost value
			// leaves the icon's visibility and image as they already were.
			costLogo.setVisibility(View.VISIBLE);
			costLogo.setImageResource(R.drawable.myorder_icon_spent);
		}

		// With no payType the fixed budget label is shown; otherwise payType itself becomes the
		// label before the currency sign.
		if (StringUtil.isNull(content.payType)) {
			wpayment.setText("预算：¥ ");
		} else {
			wpayment.setText(content.payType + "：¥ ");
		}
		mImageWrapper.displayImage(content.shop.logo, shopImg, mImageWrapper.mImageOptions, null);

		// Values other than 0 and 1 leave the button's enabled state and text unchanged.
		if (content.isEvaluate == 0) {
			mValuateBtn.setEnabled(true);
			mValuateBtn.setText("现在评价");
		} else if (content.isEvaluate == 1) {
			mValuateBtn.setEnabled(false);
			mValuateBtn.setText("已评价");
		}
	}
}
