/*
 * Row view for the special-price room list. onBind finds its child views, then fills them from the
 * GoodsElement held in mContent. Flags on that element show or hide the gift and cash-back tags,
 * and saleState sets the countdown label and the look of the buy button.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.GoodsElement;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.bravobex.studio.util.DateUtil;
import com.evrira.ui.BaseListItem;
import com.evrira.util.GeoUtils;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import java.util.Calendar;

public class BusinessSpecialListItem extends BaseListItem {

	private final static String TAG = BusinessSpecialListItem.class
			.getSimpleName();
	/**
	 * While true, each constructor and every bind write a verbose log line.
	 */
	private final static boolean DEBUG = true;
	public ImageView itemIcon;// 预览图标
	public TextView itemRoomName;//房间名称
	public TextView itemShopName;// 商家 名称
	public TextView itemDistance;// 距离
	public TextView itemPrice;// 特价房价格
	public TextView itemBack;// 返现
	public TextView itemGift;// 优惠
	public TextView itemTime;//商家到店时间
	public TextView itemTimeLabel;//商家到店时间Label
	public TextView itemComsumeTime;//商家消费时间
	public TextView tv_numbers;//剩余房间数
	public Button special_room_buy; // 购买按钮

	public BusinessSpecialListItem(Context context, ImageWrapper adapter) {
		super(context, adapter);
		if (DEBUG) {
			LogUtils.v(TAG, "HotRecommendListItem");
		}
	}

	public BusinessSpecialListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (DEBUG) {
			LogUtils.v(TAG, "BusinessSpecialListItem");
		}
	}

	@Override
	public final void onBind() {
		if (DEBUG) {
			LogUtils.v(TAG, "onBind");
		}
		// The view fields are assigned only here, so they stay null until the first bind.
		itemIcon = (ImageView) findViewById(R.id.item_icon);
		special_room_buy =(Button) findViewById(R.id.special_room_buy);
		itemRoomName=(TextView) findViewById(R.id.tv_room_name);
		itemShopName=(TextView) findViewById(R.id.tv_shop_name);
		itemComsumeTime=(TextView) findViewById(R.id.tv_comsume);
		itemDistance=(TextView) findViewById(R.id.tv_distance);
		tv_numbers=(TextView) findViewById(R.id.tv_numbers);
		itemPrice = (TextView) findViewById(R.id.tv_price);
		itemBack = (TextView) findViewById(R.id.tv_back_cash);
		itemGift =(TextView) findViewById(R.id.tv_gift);
		itemTimeLabel =(TextView) findViewById(R.id.time_label);
		itemTime =(TextView) findViewById(R.id.tv_time);

		GoodsElement content = (GoodsElement) mContent;
		// The loading placeholder is set first so a reused row never keeps an old picture. When
		// images exist but no bitmap is cached, the content is stored as the view's tag; otherwise
		// the cached bitmap is shown.
		itemIcon.setImageResource(R.drawable.image_loading);
		if (content.imgArr.size() > 0) {
			if(content.bmp==null){
				itemIcon.setTag(content);
			}else{
				itemIcon.setImageBitmap(content.bmp);
			}
		}
		itemRoomName.setText(content.mRoomName);
		itemShopName.setText(content.mShopName);
        // remainCount is used as text here, and case 3 compares it with the string "0".
        tv_numbers.setText(content.remainCount);
		itemComsumeTime.setText(content.mStartTime+"-"+content.mEndTime);
		itemPrice.setText("￥"+StringUtils.formatDecimal(content.mGoodsPrice));
		itemDistance.setText(GeoUtils.distance(
				content.mLatitude, content.mLongitude));


		// A flag of 0 hides the tag; any other value shows it.
		if (content.haveGift == 0) {
			itemGift.setVisibility(View.GONE);
		} else {
			itemGift.setVisibility(View.VISIBLE);
		}
		if (content.haveBack == 0) {
			itemBack.setVisibility(View.GONE);
		} else {
			itemBack.setVisibility(View.VISIBLE);
		}

		switch (content.saleState) {
		case 1: // 立即抢购
			// Both time strings join today's date with salePeriodStart or salePeriodEnd plus
			// ":00"; for example, a start of "10:00" becomes today's date followed by " 10:00:00".
			itemTimeLabel.setText("剩余时间: "+StringUtils.formatTime(DateUtil.toDateStr(Calendar.getInstance()) + " "
					+ content.salePeriodStart + ":00",
					DateUtil.toDateStr(Calendar.getInstance()) + " "
							+ content.salePeriodEnd + ":00"));
			
			special_room_buy.setText("立即抢购");
			special_room_buy.setTextColor(getResources().getColor(
					R.color.color_text_item));
			special_room_buy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			break;
		// Before the sale starts, the label shows a countdown and the button takes the disabled
		// background and grey text.
		case 2: // 未开始
			itemTimeLabel.setText("抢购倒计时:"+StringUtils.formatTime(DateUtil.toDateStr(Calendar.getInstance()) + " "
					+ content.salePeriodStart + ":00",
					DateUtil.toDateStr(Calendar.getInstance()) + " "
							+ content.salePeriodEnd + ":00"));
			// 背景色
			special_room_buy.setBackgroundResource(R.drawable.myorder_button_disabled);
			special_room_buy.setText("未开始");
			special_room_buy.setTextColor(getResources().getColor(
					R.color.color_grey_1));

			break;
		case 3: // 已结束
			special_room_buy.setTextColor(Color.GRAY);
			special_room_buy.setBackgroundResource(R.drawable.myorder_button_disabled);
			// When the sale has ended, a remainCount of "0" gives a sold-out button; any other
			// count hides the button. Both cases label the row as ended today.
			if("0".equals(content.remainCount)){
				itemTimeLabel.setText("今天已结束");
				special_room_buy.setTextColor(getResources().getColor(
						R.color.color_grey_1));
				special_room_buy.setText("抢光了");
				special_room_buy.setBackgroundResource(R.drawable.myorder_button_disabled);
			}else{
				special_room_buy.setVisibility(View.GONE);
				itemTimeLabel.setText("今天已结束");
			}
			break;
		default:
			break;
		}
	}

}
