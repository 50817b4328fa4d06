/*
 * Binds one reservation order into a list row view. Both constructors inflate the same layout into
 * the item itself. onBind then casts the bound content to OrderOfReserve and fills in the mentor,
 * shop, budget, times and amounts. It then picks which action areas to show from the order status
 * and, for status 6, from the payment status. Two private helpers turn the shop type string into
 * an int for the service icon and turn the join count into a people-range label; onBind reads
 * mContent and mImageWrapper from the base class.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.OrderOfReserve;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.evrira.ui.BaseListItem;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

/**
 * A row view whose children are all looked up by id on each bind rather than held in fields, so
 * every onBind call starts from the inflated layout's views.
 */
public class OrderOfReserveListItem extends BaseListItem
{
    public OrderOfReserveListItem(Context context, ImageWrapper imageWrapper,
            android.view.View.OnClickListener onClickListener)
    {
        // The image wrapper goes to the base class, which is where onBind later reads it as
        // mImageWrapper to load the mentor logo.
        super(context, imageWrapper);
        // Inflating with this as the root attaches the layout's children to this item, which is
        // what lets onBind find them with findViewById.
        inflate(context, R.layout.vg_order_reverse_item, this);
    }

    public OrderOfReserveListItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Same layout as the other constructor, so onBind works the same whichever constructor
        // built the item.
        inflate(context, R.layout.vg_order_reverse_item, this);
    }

    /**
     * Any exception, such as a failed cast, ends binding at that point. Views that come later keep
     * whatever state they had before this call.
     */
    @Override
    public final void onBind()
    {
        try
        {
            // The cast assumes mContent holds an OrderOfReserve; any other type throws here and
            // binding stops before any view is touched.
            OrderOfReserve content = (OrderOfReserve) mContent;

            CircleImageView userLogo = (CircleImageView) findViewById(R.id.user_logo);
            // With no mentor a null image source is passed together with the default person logo,
            // so the logo view still gets a call on every bind.
            mImageWrapper.displayImage(content.mentor == null ? null : content.mentor.memberLogo, userLogo,
                    mImageWrapper.getDefaultPersonLogo(getContext()), null);

            final ImageView vip = (ImageView) findViewById(R.id.person_vip);
            // Only verifyStatus 1 shows the badge; INVISIBLE rather than GONE keeps the badge's
            // space so the row layout does not shift between verified and unverified mentors.
            if (content != null && content.mentor != null && content.mentor.verifyStatus == 1)
            {
                vip.setVisibility(View.VISIBLE);
            }
            else
            {
                vip.setVisibility(View.INVISIBLE);
            }

            TextView firstSingleOrder = (TextView) findViewById(R.id.first_single_order);
            // consumerNode 1 shows the first-order label; any other value removes it from the
            // layout.
            if (content.consumerNode == 1)
            {
                firstSingleOrder.setVisibility(View.VISIBLE);
            }
            else
            {
                firstSingleOrder.setVisibility(View.GONE);
            }

            TextView subSidyRules = (TextView) findViewById(R.id.subsidy_rules_amount);
            // Every path here hides subsidy_rules_amount and clears its text, whatever costType or
            // subsidy holds, so the subsidy is never displayed by this method.
            if ("1".equals(content.costType))
            {
                if (content.subsidy < 0.001)
                {
                    subSidyRules.setVisibility(View.GONE);
                    subSidyRules.setText("");
                }
                else
                {
                    subSidyRules.setVisibility(View.GONE);
                    subSidyRules.setText("");
                }
            }
            else
            {
                subSidyRules.setVisibility(View.GONE);
                subSidyRules.setText("");
            }

            TextView name = (TextView) findViewById(R.id.user_name);
            name.setText(content.mentor == null ? "" : content.mentor.nickName);

            TextView age = (TextView) findViewById(R.id.person_age);
            // The age is shown as a plain number, for example 24 becomes "24"; with no mentor the
            // field is cleared.
            age.setText(content.mentor == null ? "" : String.valueOf(content.mentor.age));

            LinearLayout sexContainer = (LinearLayout) findViewById(R.id.sex_container);
            ImageView sex = (ImageView) findViewById(R.id.sex);
            // Only sex 0 gets the man tag and background; any other value, and a missing mentor,
            // falls to the woman drawables.
            if (content.mentor != null && content.mentor.sex == 0)
            {
                sex.setBackgroundResource(R.drawable.dynamic_detail_man_tag);
                sexContainer.setBackgroundResource(R.drawable.dynamic_detail_man_container_bg);
            }
            else
            {
                sex.setBackgroundResource(R.drawable.dynamic_detail_woman_tag);
                sexContainer.setBackgroundResource(R.drawable.dynamic_detail_woman_container_bg);
            }

            TextView title = (TextView) findViewById(R.id.title);
            // Budgets under 0.01 count as none and leave the title empty; otherwise the title is
            // the formatted budget followed by 元 (yuan).
            if (content.budget < 0.01)
            {
                title.setText("");
            }
            else
            {
                title.setText(StringUtils.formatDecimal(content.budget) + "元");
            }

            TextView balcony = (TextView) findViewById(R.id.balcony);
            // The whole balcony_layout row is hidden when reserverResult is null or empty, so a
            // blank label is never shown.
            if (TextUtils.isEmpty(content.reserverResult))
            {
                findViewById(R.id.balcony_layout).setVisibility(View.GONE);
            }
            else
            {
                findViewById(R.id.balcony_layout).setVisibility(View.VISIBLE);
                balcony.setText(content.reserverResult);
            }

            TextView orderNum = (TextView) findViewById(R.id.order_num);
            // Prefixed with 订单号： (order number); Java string concatenation turns a null orderNum
            // into the text "null".
            orderNum.setText("订单号：" + content.orderNum);

            TextView paytTime = (TextView) findViewById(R.id.pay_time);
            // Prefixed with 下单时间： (order time) and shown as given, with no formatting of
            // submitTime.
            paytTime.setText("下单时间：" + content.submitTime);

            TextView type = (TextView) findViewById(R.id.type);
            type.setText(getPersonCount(content.joinNum));// 3~5人
            TextView partTime = (TextView) findViewById(R.id.party_time);
            partTime.setText(content.startTime);

            // Every status branch below hides the reject reason, so it is only looked up here to
            // be hidden.
            TextView reason = (TextView) findViewById(R.id.reject_reason);

            TextView consumptionAumount = (TextView) findViewById(R.id.consumptio_amount);
            // 0.001f is the threshold for treating the paid amount as present; 0 hides the
            // container, while 18.5 shows it with the text from String.valueOf.
            if (content.actuallyPaid > 0.001f)
            {
                findViewById(R.id.consumptio_amount_container).setVisibility(View.VISIBLE);
                // Both costType branches write the same String.valueOf(actuallyPaid) text, so
                // costType does not change what is shown.
                if ("2".equals(content.costType))
                {
                    consumptionAumount.setText(String.valueOf(content.actuallyPaid));
                }
                else
                {
                    consumptionAumount.setText(String.valueOf(content.actuallyPaid));
                }

            }
            else
            {
                findViewById(R.id.consumptio_amount_container).setVisibility(View.GONE);
                consumptionAumount.setText("");
            }

            TextView address = (TextView) findViewById(R.id.address);
            // This text can be overwritten later: the default status branch clears the address.
            address.setText(content.shop == null ? "" : content.shop.shopsName);

            ImageView serviceType = (ImageView) findViewById(R.id.service_type);
            // A missing shop or an empty or non-numeric shopType maps to 0 and falls to the
            // default icon.
            int im = content.shop == null ? 0 : parseShopType(content.shop.shopType);
            // 41, 42 and 43 map to the KTV, bar and chamber icons; for example "42" parses to 42
            // and gets the bar icon, while "abc" becomes 0 and gets the KTV icon through the
            // default case.
            switch (im)
            {
                case 41:
                    serviceType.setBackgroundResource(R.drawable.home_item_service_ktv);
                    break;
                case 42:
                    serviceType.setBackgroundResource(R.drawable.home_item_service_bar);
                    break;
                case 43:
                    serviceType.setBackgroundResource(R.drawable.home_item_service_chamber);
                    break;
                default:
                    serviceType.setBackgroundResource(R.drawable.home_item_service_ktv);
                    break;
            }

            TextView status = (TextView) findViewById(R.id.status);
            // This description stays on screen only where no branch below replaces it: statuses
            // outside 0 to 6, and status 6 with a payStatus outside 0 to 5.
            status.setText(content.getStatusDesc());
            TextView cacleButton = (TextView) findViewById(R.id.order_cacle);
            TextView payButton = (TextView) findViewById(R.id.confirm_pay_btn);
            // Each status sets the visibility of the action areas itself. Not every branch touches
            // every view, so for example status 0 and the default case leave arrive_shop_time as
            // it was.
            switch (content.status)
            {
                case 0:
                    // 预约中 means the booking is in progress; only this status shows the cancel
                    // button and feed_options.
                    status.setText("预约中");
                    cacleButton.setVisibility(View.VISIBLE);
                    reason.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    findViewById(R.id.feed_options).setVisibility(View.VISIBLE);
                    findViewById(R.id.consumptio_amount_layout).setVisibility(View.GONE);
                    findViewById(R.id.delete_order_layout).setVisibility(View.GONE);
                    findViewById(R.id.empty_order_layout).setVisibility(View.GONE);
                    findViewById(R.id.pay_time_container).setVisibility(View.GONE);
                    findViewById(R.id.join_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.service_commit).setVisibility(View.GONE);
                    break;
                case 1:
                    // 预约成功 means the booking succeeded; join info and arrival time show, but no
                    // action area does.
                    status.setText("预约成功");
                    cacleButton.setVisibility(View.GONE);
                    reason.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    findViewById(R.id.feed_options).setVisibility(View.GONE);
                    findViewById(R.id.consumptio_amount_layout).setVisibility(View.GONE);
                    findViewById(R.id.delete_order_layout).setVisibility(View.GONE);
                    findViewById(R.id.empty_order_layout).setVisibility(View.GONE);
                    findViewById(R.id.pay_time_container).setVisibility(View.GONE);
                    findViewById(R.id.join_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.arrive_shop_time).setVisibility(View.VISIBLE);
                    findViewById(R.id.service_commit).setVisibility(View.GONE);
                    break;
                case 2:
                    // 预约失败 means the booking failed; statuses 2 and 3 give the same view, with the
                    // delete area shown.
                    status.setText("预约失败");
                    cacleButton.setVisibility(View.GONE);
                    reason.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    findViewById(R.id.feed_options).setVisibility(View.GONE);
                    findViewById(R.id.consumptio_amount_layout).setVisibility(View.GONE);
                    findViewById(R.id.delete_order_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.empty_order_layout).setVisibility(View.GONE);
                    findViewById(R.id.pay_time_container).setVisibility(View.GONE);
                    findViewById(R.id.join_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.arrive_shop_time).setVisibility(View.VISIBLE);
                    findViewById(R.id.service_commit).setVisibility(View.GONE);
                    break;
                case 3:
                    status.setText("预约失败");
                    cacleButton.setVisibility(View.GONE);
                    reason.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    findViewById(R.id.feed_options).setVisibility(View.GONE);
                    findViewById(R.id.consumptio_amount_layout).setVisibility(View.GONE);
                    findViewById(R.id.delete_order_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.empty_order_layout).setVisibility(View.GONE);
                    findViewById(R.id.pay_time_container).setVisibility(View.GONE);
                    findViewById(R.id.join_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.arrive_shop_time).setVisibility(View.VISIBLE);
                    findViewById(R.id.service_commit).setVisibility(View.GONE);
                    break;
                case 4:
                    cacleButton.setVisibility(View.GONE);
                    reason.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    findViewById(R.id.feed_options).setVisibility(View.GONE);
                    findViewById(R.id.consumptio_amount_layout).setVisibility(View.GONE);
                    findViewById(R.id.delete_order_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.empty_order_layout).setVisibility(View.GONE);
                    findViewById(R.id.pay_time_container).setVisibility(View.GONE);
                    // Status 4 splits on the paid amount: with actuallyPaid 20 it reads 订单已取消
                    // (order cancelled) and hides join and arrival info; with 0 it reads 预约失败
                    // (booking failed) and shows them.
                    if (content.actuallyPaid > 0.001f)
                    {
                        status.setText("订单已取消");
                        findViewById(R.id.join_container).setVisibility(View.GONE);
                        findViewById(R.id.arrive_shop_time).setVisibility(View.GONE);
                    }
                    else
                    {
                        status.setText("预约失败");
                        findViewById(R.id.join_container).setVisibility(View.VISIBLE);
                        findViewById(R.id.arrive_shop_time).setVisibility(View.VISIBLE);
                    }

                    findViewById(R.id.service_commit).setVisibility(View.GONE);
                    break;
                case 5:
                    // 未支付 means unpaid; join info and arrival time show, while the pay button and
                    // the delete area stay hidden.
                    status.setText("未支付");
                    cacleButton.setVisibility(View.GONE);
                    reason.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    findViewById(R.id.feed_options).setVisibility(View.GONE);
                    findViewById(R.id.consumptio_amount_layout).setVisibility(View.GONE);
                    findViewById(R.id.delete_order_layout).setVisibility(View.GONE);
                    findViewById(R.id.empty_order_layout).setVisibility(View.GONE);
                    findViewById(R.id.pay_time_container).setVisibility(View.GONE);
                    findViewById(R.id.join_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.arrive_shop_time).setVisibility(View.VISIBLE);
                    findViewById(R.id.service_commit).setVisibility(View.GONE);
                    break;
                case 6:
                    status.setVisibility(View.VISIBLE);
                    cacleButton.setVisibility(View.GONE);
                    reason.setVisibility(View.GONE);
                    findViewById(R.id.feed_options).setVisibility(View.GONE);
                    findViewById(R.id.empty_order_layout).setVisibility(View.GONE);
                    findViewById(R.id.join_container).setVisibility(View.GONE);
                    findViewById(R.id.arrive_shop_time).setVisibility(View.GONE);
                    // 立即支付 means pay now; the label is set for every payment status, but only
                    // payStatus 0 makes the button visible.
                    payButton.setText("立即支付 ");
                    // payStatus drives the rest of status 6: 0 unpaid, 1 paid, 2 payment failed, 3
                    // refund succeeded, 4 refund failed and 5 paying. Any other value leaves the
                    // pay button and these areas as they were.
                    switch (content.payStatus)
                    {
                        case 0:
                            status.setText("未支付");
                            payButton.setVisibility(View.VISIBLE);
                            findViewById(R.id.consumptio_amount_layout).setVisibility(View.VISIBLE);
                            findViewById(R.id.delete_order_layout).setVisibility(View.GONE);
                            findViewById(R.id.pay_time_container).setVisibility(View.GONE);
                            findViewById(R.id.service_commit).setVisibility(View.GONE);
                            break;
                        case 1:
                            // Paid is the only payment state that shows the payment time and
                            // service_commit.
                            status.setText("已支付");
                            payButton.setVisibility(View.GONE);
                            findViewById(R.id.consumptio_amount_layout).setVisibility(View.GONE);
                            findViewById(R.id.delete_order_layout).setVisibility(View.VISIBLE);
                            findViewById(R.id.pay_time_container).setVisibility(View.VISIBLE);
                            findViewById(R.id.service_commit).setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            status.setText("支付失败");
                            payButton.setVisibility(View.GONE);
                            findViewById(R.id.consumptio_amount_layout).setVisibility(View.GONE);
                            findViewById(R.id.delete_order_layout).setVisibility(View.VISIBLE);
                            findViewById(R.id.pay_time_container).setVisibility(View.GONE);
                            findViewById(R.id.service_commit).setVisibility(View.GONE);
                            break;
                        case 3:
                            status.setText("退款成功");
                            payButton.setVisibility(View.GONE);
                            findViewById(R.id.consumptio_amount_layout).setVisibility(View.GONE);
                            findViewById(R.id.delete_order_layout).setVisibility(View.VISIBLE);
                            findViewById(R.id.pay_time_container).setVisibility(View.GONE);
                            findViewById(R.id.service_commit).setVisibility(View.GONE);
                            break;
                        case 4:
                            status.setText("退款失败");
                            payButton.setVisibility(View.GONE);
                            findViewById(R.id.consumptio_amount_layout).setVisibility(View.GONE);
                            findViewById(R.id.delete_order_layout).setVisibility(View.VISIBLE);
                            findViewById(R.id.pay_time_container).setVisibility(View.GONE);
                            findViewById(R.id.service_commit).setVisibility(View.GONE);
                            break;
                        case 5:
                            status.setText("支付中");
                            payButton.setVisibility(View.GONE);
                            findViewById(R.id.consumptio_amount_layout).setVisibility(View.GONE);
                            findViewById(R.id.delete_order_layout).setVisibility(View.GONE);
                            findViewById(R.id.pay_time_container).setVisibility(View.GONE);
                            findViewById(R.id.service_commit).setVisibility(View.GONE);
                            break;
                    }

                    break;
                default:
                    // Unknown statuses clear the address set earlier but keep its view visible,
                    // and they leave feed_options, join_container and empty_order_layout
                    // untouched.
                    address.setText("");
                    address.setVisibility(View.VISIBLE);
                    cacleButton.setVisibility(View.GONE);
                    reason.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    findViewById(R.id.consumptio_amount_layout).setVisibility(View.GONE);
                    findViewById(R.id.delete_order_layout).setVisibility(View.GONE);
                    findViewById(R.id.pay_time_container).setVisibility(View.GONE);
                    findViewById(R.id.service_commit).setVisibility(View.GONE);
                    break;
            }

        }
        catch (Exception e)
        {

        }

    }
    /**
     * Maps an empty or non-numeric shop type to 0 instead of throwing, so onBind's icon switch
     * always gets a value and falls to its default icon; "41" returns 41.
     */
    private int parseShopType(String shopType)
    {
        if (TextUtils.isEmpty(shopType))
        {
            return 0;
        }
        try
        {
            return Integer.parseInt(shopType);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Builds the people-range label from the join count: 5, 10 and 15 give the ranges up to that
     * number, and 16 gives 15人以上 (over 15 people). Any other count, for example 7 or 0, falls back
     * to 3~5人.
     */
    private String getPersonCount(int personCount)
    {
        String personCountStr;
        switch (personCount)
        {
            case 5:
                personCountStr = "3~5人";
                break;
            case 10:
                personCountStr = "6~10人";
                break;
            case 15:
                personCountStr = "10~15人";
                break;
            case 16:
                personCountStr = "15人以上";
                break;
            default:
                personCountStr = "3~5人";
                break;
        }
        return personCountStr;

    }
}
