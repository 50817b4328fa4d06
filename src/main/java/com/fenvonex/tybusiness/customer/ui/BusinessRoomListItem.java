/*
 * Shows one GoodsElement room in a list row with its name, time, current and original price, and
 * capacity. It stores the element on the submit button's tag, so that button's click handler can
 * tell which room was chosen. onBind looks up every child view again on each bind, assigns the
 * public fields and then writes the values.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.GoodsElement;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.bravobex.studio.util.StringUtil;
import com.evrira.ui.BaseListItem;
import com.prilenix.biz.R;

public class BusinessRoomListItem extends BaseListItem {

    /**
     * Debug logging is always on, because DEBUG is a constant true.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = BusinessRoomListItem.class.getSimpleName();

    /*
     * 房间名
     */
    public TextView roomName;
    /*
     * 消费时间
     */
    public TextView consumTime;
    /**
     * 房间当前价格
     */
    public TextView nowPrice;
    /*
     * 房间原价
     */
    public TextView oldPrice;
    /*
     * 提交按钮
     */
    public Button roomSubmit;
    /*
     * 房间可以容纳最大人数
     */
    public TextView consumPerson;

    public BusinessRoomListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (DEBUG) LogUtils.v(TAG, "BusinessSpecialListItem");
    }


    @Override
    public final void onBind() {
        if (DEBUG) LogUtils.v(TAG, "onBind");

        roomName = (TextView) findViewById(R.id.shoproom_name);
        consumTime = (TextView) findViewById(R.id.shoproom_time);
        nowPrice = (TextView) findViewById(R.id.shoproom_nowprice);
        oldPrice = (TextView) findViewById(R.id.shoproom_oldprice);
        // Strike-through is added to the paint's existing flags rather than replacing them.
        oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        roomSubmit = (Button) findViewById(R.id.shoproom_submit);
        consumPerson = (TextView) findViewById(R.id.shoproom_person);

        GoodsElement roomEl = (GoodsElement) mContent;

        roomName.setText(roomEl.mGoodsName);

        // When StringUtil.isNull reports no consume time, the start and end times are joined with
        // a dash, so "10:00" and "14:00" show as "10:00-14:00".
        if (StringUtil.isNull(roomEl.mConsumeTime)) {
            consumTime.setText(roomEl.mStartTime + "-" + roomEl.mEndTime);
        } else {
            consumTime.setText(roomEl.mConsumeTime);
        }

        // The current price gets a fullwidth yen sign; the struck-through original price below is
        // shown as a bare number.
        nowPrice.setText("\uffe5" + roomEl.mGoodsPrice);
        oldPrice.setText("" + roomEl.mGoodsMarketPrice);
        consumPerson.setText("适合" + roomEl.mPersonNum);
        // The submit button carries the bound element, so a click handler reads the room from the
        // tag rather than from the row.
        roomSubmit.setTag(roomEl);
    }

}
