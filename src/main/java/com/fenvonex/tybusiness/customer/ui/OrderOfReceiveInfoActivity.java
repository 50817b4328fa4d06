/*
 * Shows one reservation or order to the merchant and lets them accept, reject, settle or delete
 * it. onCreate reads the order id from the intent, binds the views, routes every click to onEvent
 * and queues a detail request. onNetFinished sorts results by task id: the detail result is stored
 * in orderOfReserve and drawn by initView, and action results update the stored order's status and
 * redraw the state area through setOrderstate. The dialog methods keep the merchant's input in the
 * public fields reserverResult, rejectReason, consumptionSettlement and costType before sending
 * it. The 986 result copies these fields into the order, so they must be set before that result is
 * handled. Most click handlers read orderOfReserve, which stays null until the detail request
 * succeeds.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonex.tybusiness.customer.data.AllowanceRelation;
import com.fenvonex.tybusiness.customer.data.OrderOfReserve;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.PayWayUtils;
import com.fenvonex.tybusiness.customer.utils.RejectReasonUtil;
import com.fenvonex.tybusiness.customer.utils.ServiceTypeUtil;
import com.fenvonex.tybusiness.customer.wigdet.ActionSheet;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.ManageOrderDialog;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * Clicks reach onEvent because setListener registers this activity as the listener for each
 * clickable view. The view id then selects the action.
 */
public class OrderOfReceiveInfoActivity extends GDActivity {

    /**
     * Image loader built in onCreate and used by initView for the member's avatar, with a default
     * person image as the fallback.
     */
    private ImageWrapper mImageWrapper;
    /**
     * Read from the "orderId" extra; sent both in the detail request and in nothing else shown
     * here.
     */
    private String orderId;
    private LinearLayout backContainer;
    private TextView title;
    private CircleImageView userLogo;
    private ImageView userVip;
    private TextView userName;
    private LinearLayout sexContainer;
    private ImageView userSex;
    private TextView userAge;
    private TextView firstSingleOrder;
    private ImageView serviceType;
    private TextView orderAddress;
    private TextView orderState;
    private TextView orderArriveTime;
    private TextView ordercount;
    private TextView orderBudget;
    private TextView orderBalcony;
    /**
     * Room or booth number typed in the accept or edit dialog. The 986 result handler copies it
     * into the order and onto orderBalcony when the new status is 1.
     */
    public String reserverResult;
    private TextView orderDistance;
    private TextView orderAmount;
    private TextView orderSubsidyAmount;
    private TextView orderRefusalReason;
    private TextView orderNum;
    private TextView orderTime;
    private TextView couponPrice;
    private TextView payTime;
    private TextView payType;
    private Button orderRejectBtn;
    private Button orderReceiveBtn;
    private Button orderCacleBtn;
    private LinearLayout chatContainer;
    private LinearLayout receiveContainer;
    private LinearLayout cancelContainer;
    private LinearLayout deleteContainer;
    /**
     * Reason index picked in the reject action sheet. The 986 handler copies it into the order
     * when the new status is 2, and RejectReasonUtil turns it into display text.
     */
    public int rejectReason;
    private Button orderDeleteBtn;
    private Button orderBalconyEditBtn;
    private Button orderSettlementBtn;
    /**
     * Amount text typed in the settlement dialog. The 986 handler parses it with Float.parseFloat
     * when the new status is 6, so it must hold a number by then.
     */
    public String consumptionSettlement;
    /**
     * "2" when the settlement dialog's cash checkbox was ticked, otherwise "1". It is copied into
     * the order together with consumptionSettlement.
     */
    private String costType;
    /**
     * Null until the first detail response with code 0. After that, action results change its
     * status and payStatus in place instead of reloading it.
     */
    private OrderOfReserve orderOfReserve;

    /**
     * The "orderId" key must match the one onCreate reads. Starting the activity any other way
     * leaves orderId null.
     */
    public static Intent getIntent(Context context, String orderId) {
        Intent intent = new Intent(context, OrderOfReceiveInfoActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the GreenDroid action bar frame, but that bar is hidden because the
        // layout draws its own title and back container.
        setActionBarContentView(R.layout.activity_order_of_receive_info);
        getGDActionBar().setVisibility(View.GONE);
        mImageWrapper = new ImageWrapper(this);

        orderId = getIntent().getStringExtra("orderId");
        // Order matters: init fills the view fields that setListener and later initView
        // dereference, and the request is queued last so its result finds the views bound.
        init();
        setListener();
        refreshDetail(orderId);
    }

    /**
     * Binds every view once. cancelContainer is bound to the consumption-settlement layout and
     * receiveContainer to the feed options layout; setOrderstate switches these two and
     * deleteContainer between visible and gone.
     */
    private void init() {
        backContainer = (LinearLayout) findViewById(R.id.back_container);
        title = (TextView) findViewById(R.id.title);

        userLogo = (CircleImageView) findViewById(R.id.user_logo);
        userVip = (ImageView) findViewById(R.id.user_vip);
        userName = (TextView) findViewById(R.id.user_name);
        sexContainer = (LinearLayout) findViewById(R.id.sex_container);
        userSex = (ImageView) findViewById(R.id.user_sex);
        userAge = (TextView) findViewById(R.id.user_age);
        firstSingleOrder = (TextView) findViewById(R.id.first_single_order);
        serviceType = (ImageView) findViewById(R.id.service_type);
        orderAddress = (TextView) findViewById(R.id.order_address);
        orderState = (TextView) findViewById(R.id.order_state);
        orderArriveTime = (TextView) findViewById(R.id.order_arrive_time);
        ordercount = (TextView) findViewById(R.id.order_count);
        orderBudget = (TextView) findViewById(R.id.order_budget);
        orderBalcony = (TextView) findViewById(R.id.order_balcony);
        orderDistance = (TextView) findViewById(R.id.order_distance);
        orderAmount = (TextView) findViewById(R.id.order_amount);
        orderSubsidyAmount = (TextView) findViewById(R.id.order_subsidy_amount);
        orderRefusalReason = (TextView) findViewById(R.id.order_refusal_reason);
        orderNum = (TextView) findViewById(R.id.order_num);
        orderTime = (TextView) findViewById(R.id.order_time);
        couponPrice = (TextView) findViewById(R.id.coupon_price);
        payTime = (TextView) findViewById(R.id.pay_time);
        payType = (TextView) findViewById(R.id.pay_type);
        orderRejectBtn = (Button) findViewById(R.id.order_reject);
        orderReceiveBtn = (Button) findViewById(R.id.order_receive);
        orderCacleBtn = (Button) findViewById(R.id.order_cacle);
        orderBalconyEditBtn = (Button) findViewById(R.id.order_balcony_edit_btn);
        orderSettlementBtn = (Button) findViewById(R.id.order_consumption_settlement);
        orderDeleteBtn = (Button) findViewById(R.id.order_delete);

        chatContainer = (LinearLayout) findViewById(R.id.chat_container);
        receiveContainer = (LinearLayout) findViewById(R.id.feed_options);
        cancelContainer = (LinearLayout) findViewById(R.id.consumption_settlement_layout);
        deleteContainer = (LinearLayout) findViewById(R.id.delete_order_layout);
    }

    /**
     * Only these nine views are wired. Any other id reaching onEvent falls through to the
     * superclass.
     */
    private void setListener() {
        backContainer.setOnClickListener(this);
        orderAddress.setOnClickListener(this);
        chatContainer.setOnClickListener(this);
        orderRejectBtn.setOnClickListener(this);
        orderReceiveBtn.setOnClickListener(this);
        orderCacleBtn.setOnClickListener(this);
        orderBalconyEditBtn.setOnClickListener(this);
        orderSettlementBtn.setOnClickListener(this);
        orderDeleteBtn.setOnClickListener(this);
    }

    /**
     * Fills the whole page from a fresh detail response. First the title and pay section are
     * chosen from status, and from payStatus when status is 6. Then the member, shop, time,
     * budget, amount and reason rows are filled. Finally setOrderstate sets the state label and
     * action buttons. The member and shop objects are dereferenced directly, so the response must
     * contain both.
     */
    private void initView(OrderOfReserve orderOfReserve) {
        // Statuses 0 to 5 are still reservations: the pay section is hidden and the buttons use
        // reservation wording. Status 0 is titled as pending, 1 and 5 as successful, and 2 to 4 as
        // failed.
        switch (orderOfReserve.status) {
            case 0:
                title.setText("预约中");
                findViewById(R.id.pay_container).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.order_cacle)).setText("取消预约");
                orderDeleteBtn.setText("删除预约");
                break;

            case 1:
                title.setText("预约成功");
                findViewById(R.id.pay_container).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.order_cacle)).setText("取消预约");
                orderDeleteBtn.setText("删除预约");
                break;

            case 2:
                title.setText("预约失败");
                findViewById(R.id.pay_container).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.order_cacle)).setText("取消预约");
                orderDeleteBtn.setText("删除预约");
                break;

            case 3:
                title.setText("预约失败");
                findViewById(R.id.pay_container).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.order_cacle)).setText("取消预约");
                orderDeleteBtn.setText("删除预约");
                break;

            case 4:
                title.setText("预约失败");
                findViewById(R.id.pay_container).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.order_cacle)).setText("取消预约");
                orderDeleteBtn.setText("删除预约");
                break;

            case 5:
                title.setText("预约成功");
                findViewById(R.id.pay_container).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.order_cacle)).setText("取消预约");
                orderDeleteBtn.setText("删除预约");
                break;

            // Status 6 is a real order. The buttons switch to order wording, the order number is
            // shown, and the nested switch on payStatus picks the title and the pay rows.
            case 6:
                ((TextView) findViewById(R.id.order_cacle)).setText("取消订单");
                orderNum.setVisibility(View.VISIBLE);
                orderDeleteBtn.setText("删除订单");
                switch (orderOfReserve.payStatus) {
                    // The pay section is shown here with the coupon row hidden. The coupon row is
                    // decided again after this switch from coupPrice, so it reappears when a
                    // coupon price is above zero.
                    case 0:
                        title.setText("未支付");
                        findViewById(R.id.pay_container).setVisibility(View.VISIBLE);
                        findViewById(R.id.coupon_price_container).setVisibility(View.GONE);
                        findViewById(R.id.pay_time_container).setVisibility(View.GONE);
                        findViewById(R.id.pay_type_container).setVisibility(View.GONE);
                        break;

                    case 1:
                        title.setText("已支付");
                        findViewById(R.id.pay_container).setVisibility(View.VISIBLE);
                        payType.setText(PayWayUtils.getPayWay(orderOfReserve.payWay));
                        // A subsidy line appears only for costType "1". Example: subsidy 12.5
                        // passes the 0.001 threshold and shows "您已获得补贴：¥12.5", while 0.0 hides the
                        // subsidy container.
                        if ("1".equals(orderOfReserve.costType)) {
                            // Compares against 0.001 rather than 0 so that a floating value that
                            // is effectively zero counts as no subsidy.
                            if (orderOfReserve.subsidy < 0.001) {
                                orderSubsidyAmount.setText("未获得补贴");
                                findViewById(R.id.order_subsidy_amount_container).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.order_subsidy_amount_container).setVisibility(View.VISIBLE);
                                orderSubsidyAmount.setText("您已获得补贴：¥" + String.valueOf(orderOfReserve.subsidy));
                            }
                        } else {
                            findViewById(R.id.order_subsidy_amount_container).setVisibility(View.GONE);
                        }
                        break;

                    case 2:
                        title.setText("支付失败");
                        findViewById(R.id.pay_container).setVisibility(View.GONE);
                        break;

                    case 3:
                        title.setText("退款成功");
                        findViewById(R.id.pay_container).setVisibility(View.GONE);
                        break;

                    case 4:
                        title.setText("退款失败");
                        findViewById(R.id.pay_container).setVisibility(View.GONE);
                        break;

                    // Pay status 5 keeps the pay section visible but leaves its rows as the layout
                    // or earlier calls left them.
                    case 5:
                        title.setText("支付中");
                        findViewById(R.id.pay_container).setVisibility(View.VISIBLE);
                        break;

                    default:
                        title.setText("订单详情");
                        findViewById(R.id.pay_container).setVisibility(View.GONE);
                        break;
                }
                break;

            default:
                title.setText("订单详情");
                break;
        }

        // Only consumerNode 1 shows the first-order tag. Any other value hides it.
        if (orderOfReserve.consumerNode == 1) {
            firstSingleOrder.setVisibility(View.VISIBLE);
        } else {
            firstSingleOrder.setVisibility(View.GONE);
        }

        payTime.setText(orderOfReserve.payTime);
        // The coupon name and price are joined with no separator. The row is shown only when
        // coupPrice is above zero.
        couponPrice.setText(orderOfReserve.couponName + String.valueOf(orderOfReserve.coupPrice));
        if (orderOfReserve.coupPrice > 0) {
            findViewById(R.id.coupon_price_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.coupon_price_container).setVisibility(View.GONE);
        }

        mImageWrapper.displayImage(orderOfReserve.member.memberLogo, userLogo, mImageWrapper.getDefaultPersonLogo(this), null);
        if (orderOfReserve.member.verifyStatus == 1) {
            userVip.setVisibility(View.VISIBLE);
        } else {
            userVip.setVisibility(View.GONE);
        }
        userName.setText(orderOfReserve.member.nickName);
        userAge.setText(String.valueOf(orderOfReserve.member.age));
        // Sex 0 picks the male tag and background. Every other value, including unknown ones,
        // picks the female pair.
        if (orderOfReserve.member.sex == 0) {
            userSex.setBackgroundResource(R.drawable.dynamic_detail_man_tag);
            sexContainer.setBackgroundResource(R.drawable.dynamic_detail_man_container_bg);
        } else {
            userSex.setBackgroundResource(R.drawable.dynamic_detail_woman_tag);
            sexContainer.setBackgroundResource(R.drawable.dynamic_detail_woman_container_bg);
        }

        // An empty or null shopType leaves 0, which falls to the default icon. A non-numeric
        // string makes Integer.parseInt throw NumberFormatException.
        int shopType = 0;
        if (!TextUtils.isEmpty(orderOfReserve.shop.shopType)) {
            shopType = Integer.parseInt(orderOfReserve.shop.shopType);
        }
        // Types 41, 42 and 43 each get their own icon. Anything else reuses the icon of type 41.
        switch (shopType) {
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

        orderAddress.setText(orderOfReserve.shop.shopsName);
        orderArriveTime.setText(orderOfReserve.startTime);
        ordercount.setText(getPersonCount(orderOfReserve.joinNum));
        // A budget under 0.01 shows an empty field instead of "0元". Otherwise the value is
        // formatted by StringUtils.walletFormatDecimal and "元" is appended.
        if (orderOfReserve.budget < 0.01) {
            orderBudget.setText("");
        } else {
            orderBudget.setText(StringUtils.walletFormatDecimal(orderOfReserve.budget) + "元");
        }
        orderBalcony.setText(orderOfReserve.reserverResult);

        // The text is set in both branches, but the container is visible only when brief is
        // non-empty.
        if (!TextUtils.isEmpty(orderOfReserve.brief)) {
            findViewById(R.id.order_distance_container).setVisibility(View.VISIBLE);
            orderDistance.setText("其它要求：" + orderOfReserve.brief);
        } else {
            findViewById(R.id.order_distance_container).setVisibility(View.GONE);
            orderDistance.setText("其它要求：未填写");
        }

        // The amount row appears only after a paid amount above 0.001 exists. The shown value is
        // the paid amount minus the coupon price. Example: actuallyPaid 100 and coupPrice 20 give
        // "80.0".
        if (orderOfReserve.actuallyPaid > 0.001f) {
            findViewById(R.id.order_amount_container).setVisibility(View.VISIBLE);
            if ("2".equals(orderOfReserve.costType)) {
                orderAmount.setText(String.valueOf(orderOfReserve.actuallyPaid - orderOfReserve.coupPrice));
            } else {
                orderAmount.setText(String.valueOf(orderOfReserve.actuallyPaid - orderOfReserve.coupPrice));
            }
        } else {
            findViewById(R.id.order_amount_container).setVisibility(View.GONE);
        }

        // The reason row appears only when RejectReasonUtil returns a non-empty text for the
        // stored index. The same check is repeated in the 986 handler after a reject.
        if (!TextUtils.isEmpty(RejectReasonUtil.getRejectReason(orderOfReserve.rejectReason))) {
            orderRefusalReason.setVisibility(View.VISIBLE);
            orderRefusalReason.setText(RejectReasonUtil.getRejectReason(orderOfReserve.rejectReason));
        } else {
            orderRefusalReason.setVisibility(View.GONE);
        }

        // The visibility of the subsidy text view follows only whether the shop name is empty,
        // independent of the container choice made in the payStatus switch.
        if (TextUtils.isEmpty(orderOfReserve.shop.shopsName)) {
            orderSubsidyAmount.setVisibility(View.GONE);
        } else {
            orderSubsidyAmount.setVisibility(View.VISIBLE);
        }

        orderNum.setText("订单号：" + orderOfReserve.orderNum);
        orderTime.setText(orderOfReserve.submitTime);

        // setOrderstate reads the field orderOfReserve, not this parameter. onNetFinished assigns
        // the field before calling initView, so both refer to the same object.
        setOrderstate();
    }

    /**
     * Returns true for every id handled here, including order_address, which does nothing. Unknown
     * ids go to super.onEvent. Every branch except back and address passes orderOfReserve, so
     * those branches rely on the detail having loaded.
     */
    @Override
    public synchronized boolean onEvent(int eventId) {
        switch (eventId) {
            case R.id.back_container:
                finish();
                break;
            case R.id.chat_container:
                // The chat opens only when confirmLogin returns true for this event.
                if (confirmLogin(eventId)) {
                    chat(orderOfReserve.member, false);
                }
                break;
            case R.id.order_address:
                break;
            case R.id.order_reject:
                rejectOrder(orderOfReserve);
                break;

            case R.id.order_receive:
                manageOrder(eventId, orderOfReserve);
                break;

            case R.id.order_cacle:
                canselOrder(orderOfReserve);
                break;

            case R.id.order_balcony_edit_btn:
                updateBalcony(orderOfReserve);
                break;

            case R.id.order_consumption_settlement:
                consumptionSettlement(orderOfReserve);
                break;

            case R.id.order_delete:
                deleteOrder(orderOfReserve);
                break;
            default:
                return super.onEvent(eventId);
        }
        return true;

    }

    /**
     * Task id for the detail request. It must stay distinct from the literal ids 993, 996, 986 and
     * 995 matched in onNetFinished.
     */
    private static final int NET_REQ_GET_DETAIL = 10;

    /**
     * Queues the detail request. The runner sends the logged-in member id as mentorId plus the
     * order id to "BCorderInfo". If the call throws, the exception is printed and null is returned
     * as the result object.
     */
    protected synchronized void refreshDetail(final String id) {
        addTask(NET_REQ_GET_DETAIL, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult rs) {
                Object obj = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("mentorId", String.valueOf(mApp.mUserInfo.memberId));
                    params.put("orderId", id);
                    obj = mApp.getWebServiceController("demo").commit("BCorderInfo", params, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return obj;
            }
        });
    }


    @Override
    public synchronized void onNetFinished(int taskId, int taskSubId, ResponseResult receiveData) {
        switch (taskId) {
            case NET_REQ_GET_DETAIL:
                if (receiveData.code == 0) {
                    // The content is cast directly to OrderOfReserve, so the detail task's
                    // response must carry that type.
                    orderOfReserve = (OrderOfReserve) receiveData.mContent;
                    initView(orderOfReserve);
                    break;
                } else {
                    showToast(receiveData.msg);
                    break;
                }

            case 993:
                // The subsidy description is passed to the accept dialog only when the relation's
                // status is 0. Otherwise the dialog opens with an empty description.
                if (receiveData.code == 0) {
                    AllowanceRelation mRelationItem = (AllowanceRelation) receiveData.mContent;
                    String desc = "";
                    if (mRelationItem.status == 0) {
                        desc = mRelationItem.desc;
                    }
                    showManageOrderDialog(desc, orderOfReserve);
                }
                break;

            // Closes the screen whatever code the result has.
            case 996:
                finish();
                break;

            // Applies an action result without reloading: the status and payStatus from the JSON
            // overwrite the stored ones and the state area is redrawn. The title and other rows
            // set by initView are left unchanged.
            case 986:
                if (receiveData.code == 0) {
                    JsonNode node = (JsonNode) receiveData.mContent;
                    orderOfReserve.status = node.path("status").asInt();
                    orderOfReserve.payStatus = node.path("payStatus").asInt();
                    setOrderstate();

                    // Copies the matching pending input into the order. Example: settlement "88"
                    // with the cash box ticked gives status 6, so actuallyPaid becomes 88.0,
                    // costType becomes "2" and the amount row shows "88.0元（现金/刷卡支付）".
                    switch (node.path("status").asInt()) {
                        case 1:
                            orderOfReserve.reserverResult = reserverResult;
                            orderBalcony.setText(orderOfReserve.reserverResult);
                            break;

                        case 2:
                            orderOfReserve.rejectReason = rejectReason;
                            if (!TextUtils.isEmpty(RejectReasonUtil.getRejectReason(orderOfReserve.rejectReason))) {
                                orderRefusalReason.setVisibility(View.VISIBLE);
                                orderRefusalReason.setText(RejectReasonUtil.getRejectReason(orderOfReserve.rejectReason));
                            } else {
                                orderRefusalReason.setVisibility(View.GONE);
                            }
                            break;

                        case 6:
                            // The settlement amount, not the server's value, becomes actuallyPaid.
                            // Text that is not a number makes parseFloat throw here.
                            orderOfReserve.actuallyPaid = Float.parseFloat(consumptionSettlement);
                            orderOfReserve.costType = costType;
                            findViewById(R.id.order_amount_container).setVisibility(View.VISIBLE);
                            if ("2".equals(orderOfReserve.costType)) {
                                orderAmount.setText(String.valueOf(orderOfReserve.actuallyPaid) + "元（现金/刷卡支付）");
                            } else {
                                orderAmount.setText(String.valueOf(orderOfReserve.actuallyPaid) + "元（在线支付）");
                            }
                            break;

                        default:
                            break;
                    }
                    break;
                } else if (receiveData.code == -3) {
                    ReminderDialog goodsDialog = new ReminderDialog(OrderOfReceiveInfoActivity.this, receiveData.msg, "确定", "", false, null);
                    goodsDialog.show();
                } else {
                    showToast(receiveData.msg);
                }
                break;

            // Updates only the status and redraws the state area. payStatus is kept from before,
            // which matters for status 6.
            case 995: {
                JsonNode node = (JsonNode) receiveData.mContent;
                orderOfReserve.status = node.path("status").asInt();
                setOrderstate();
                break;
            }

            default:
                break;
        }
    }


    /**
     * Maps the stored upper bound of the party size to a range label. Example: 10 gives "6~10人".
     * Any value other than 5, 10, 15 or 16 falls back to "3~5人".
     */
    private String getPersonCount(int joinNum) {
        String count = "";
        switch (joinNum) {
            case 5:
                count = "3~5人";
                break;
            case 10:
                count = "6~10人";
                break;
            case 15:
                count = "10~15人";
                break;
            case 16:
                count = "15人以上";
                break;
            default:
                count = "3~5人";
                break;
        }
        return count;
    }

    /**
     * Sets the state label and shows exactly one of the receive, settlement and delete containers,
     * or none for some pay states. Status 0 offers accept and reject, status 1 offers settlement,
     * and statuses 2 to 4 offer delete. Status 5 and unknown statuses hide the label and offer
     * delete.
     */
    private void setOrderstate() {
        switch (orderOfReserve.status) {
            case 0:
                orderState.setText("待接单");
                receiveContainer.setVisibility(View.VISIBLE);
                cancelContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
                break;

            case 1:
                orderState.setText("已接单");
                receiveContainer.setVisibility(View.GONE);
                cancelContainer.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.GONE);
                break;

            case 2:
                orderState.setText("已拒绝");
                receiveContainer.setVisibility(View.GONE);
                cancelContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.VISIBLE);
                break;

            case 3:
                orderState.setText("已过期");
                receiveContainer.setVisibility(View.GONE);
                cancelContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.VISIBLE);
                break;

            case 4:
                orderState.setText("订单已取消");
                receiveContainer.setVisibility(View.GONE);
                cancelContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.VISIBLE);
                break;

            // For an order, the receive buttons are always hidden, and payStatus decides between
            // settlement, delete or neither.
            case 6:
                receiveContainer.setVisibility(View.GONE);
                switch (orderOfReserve.payStatus) {
                    case 0:
                        orderState.setText("等待顾客付款");
                        // No settled amount yet, so the button asks for settlement and the room
                        // edit button is shown. Once an amount exists, the same button reads as
                        // changing the amount and the room edit button is hidden.
                        if (orderOfReserve.actuallyPaid < 0.001f) {
                            orderSettlementBtn.setText("申请结算");
                            orderBalconyEditBtn.setVisibility(View.VISIBLE);
                        } else {
                            orderSettlementBtn.setText("修改金额");
                            orderBalconyEditBtn.setVisibility(View.GONE);
                        }
                        cancelContainer.setVisibility(View.VISIBLE);
                        deleteContainer.setVisibility(View.GONE);
                        break;

                    case 1:
                        orderState.setText("已完成");
                        cancelContainer.setVisibility(View.GONE);
                        deleteContainer.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        orderState.setText("支付失败");
                        cancelContainer.setVisibility(View.GONE);
                        deleteContainer.setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        orderState.setText("退款成功");
                        cancelContainer.setVisibility(View.GONE);
                        deleteContainer.setVisibility(View.VISIBLE);
                        break;

                    case 4:
                        orderState.setText("退款失败");
                        cancelContainer.setVisibility(View.GONE);
                        deleteContainer.setVisibility(View.VISIBLE);
                        break;

                    // While payment confirmation is pending, both settlement and delete are hidden
                    // so the merchant cannot act on the order.
                    case 5:
                        orderState.setText("等待支付确认");
                        cancelContainer.setVisibility(View.GONE);
                        deleteContainer.setVisibility(View.GONE);
                        break;

                    default:
                        orderState.setText("");
                        cancelContainer.setVisibility(View.GONE);
                        deleteContainer.setVisibility(View.GONE);
                        break;
                }
                break;

            default:
                orderState.setVisibility(View.GONE);
                receiveContainer.setVisibility(View.GONE);
                cancelContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Turns the shop's numeric type into a service type name and asks for that service's subsidy
     * rules. The accept dialog opens only when that result arrives. An empty type counts as 0 and
     * a non-numeric one throws.
     */
    public void manageOrder(int eventId, OrderOfReserve orderOfReserve) {
        int shopType = 0;
        if (!TextUtils.isEmpty(orderOfReserve.shop.shopType)) {
            shopType = Integer.parseInt(orderOfReserve.shop.shopType);
        }
        String serviceType = ServiceTypeUtil.getServiceType(shopType);
        subsidyRules(eventId, serviceType);
    }

    /**
     * Queues task 993 with the click's event id as the sub id and commits "subsidyRules" with the
     * service type as "name". The 993 branch of onNetFinished then opens showManageOrderDialog.
     */
    public void subsidyRules(final int eventId, final String serviceType) {
        addTask(993, eventId, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult rs) {
                Object obj = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("name", serviceType);
                    params.put("wallte_key", "wallte_vallue");
                    obj = mApp.getWebServiceController("demo").commit("subsidyRules", params, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return obj;
            }
        });
    }

    /**
     * 管理订单弹出框
     */
    private void showManageOrderDialog(String desc, final OrderOfReserve orderOfReserve) {
        // Only the OK button is handled. Trimmed, non-empty input is saved to reserverResult and
        // sent with action "1". Empty input only shows a toast, and the dialog's own code decides
        // whether it stays open.
        ManageOrderDialog manageOrderDialog = new ManageOrderDialog(OrderOfReceiveInfoActivity.this, "请填写预定的包厢（或卡座）号", "", "", false, "", desc, new ManageOrderDialog.OnManageOrderClickListener() {
            @Override
            public void onManageOrderClick(View v, EditText editText, boolean isChecked) {
                switch (v.getId()) {
                    case R.id.dialog_ok:
                        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                            reserverResult = editText.getText().toString().trim();
                            // The room text is saved in reserverResult before sending because the
                            // 986 handler, not this dialog, writes it into the order and the page.
                            acceptOrder(1, orderOfReserve, "1", "", "", String.valueOf(mApp.mUserInfo.memberId), editText.getText().toString().trim(), "", "", "");
                        } else {
                            showToast("请输入预定的包厢(或卡座)号");
                        }
                        break;
                }
            }
        });
        manageOrderDialog.show();
    }

    /**
     * 底部弹出框
     */
    private void rejectOrder(final OrderOfReserve orderOfReserve) {
        // The action sheet offers four reasons with ids 1, 2, 3 and 0, plus a cancel entry with id
        // 5. The listener compares the received index with 5, so 5 must stay reserved for cancel.
        ActionSheet actionSheet = ActionSheet.getInstance(OrderOfReceiveInfoActivity.this);
        List<Object> items = new ArrayList<Object>();
        items.add(new Item(1, "预定已满", "", 0));
        items.add(new Item(2, "我在休假", "", 0));
        items.add(new Item(3, "暂停营业", "", 0));
        items.add(new Item(0, "其他", "", 0));
        items.add(new Item(5, "取消", "", 0));
        actionSheet.setItems(items);
        actionSheet.setListener(new ActionSheet.IListener() {

            @Override
            public void onItemClicked(int index, String name) {
                // Any choice except cancel opens a confirmation dialog. Only its OK button stores
                // the index in rejectReason and sends action "2" with the index as the reason.
                if (index != 5) {
                    ReminderDialog goodsDialog = new ReminderDialog(OrderOfReceiveInfoActivity.this, "确认拒绝他的订单吗？", "确认", "取消", false, new ReminderDialog.OnReminderClickListener() {
                        @Override
                        public void onReminderClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_ok:
                                    rejectReason = index;
                                    acceptOrder(1, orderOfReserve, "2", String.valueOf(index), "", String.valueOf(mApp.mUserInfo.memberId), "", "", "", "");
                                    break;
                            }
                        }
                    });
                    goodsDialog.show();
                }
            }
        });
        actionSheet.show();
    }

    /**
     * Saves a new room number in reserverResult without sending a request here. The value reaches
     * the order and orderBalcony only when a later 986 result reports status 1.
     */
    public void updateBalcony(final OrderOfReserve orderOfReserve) {
        ManageOrderDialog manageOrderDialog = new ManageOrderDialog(OrderOfReceiveInfoActivity.this, "请填写包厢（或卡座）号", "", "", false, "", "", new ManageOrderDialog.OnManageOrderClickListener() {
            @Override
            public void onManageOrderClick(View v, EditText editText, boolean isChecked) {
                switch (v.getId()) {
                    case R.id.dialog_ok:
                        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                            reserverResult = editText.getText().toString().trim();
                        } else {
                            Toast.makeText(OrderOfReceiveInfoActivity.this, "请输入包厢(或卡座)号", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        manageOrderDialog.show();
    }

    /**
     * Asks for the consumed amount with a cash-payment checkbox. Ticked gives costType "2" and
     * unticked gives "1". The request is sent with action "6", the trimmed amount, the cost type
     * and "0".
     */
    public void consumptionSettlement(final OrderOfReserve orderOfReserve) {
        ManageOrderDialog manageOrderDialog = new ManageOrderDialog(OrderOfReceiveInfoActivity.this, "请确认顾客消费金额", "", "（元）", true, "顾客使用现金支付", "", new ManageOrderDialog.OnManageOrderClickListener() {
            @Override
            public void onManageOrderClick(View v, EditText editText, boolean isChecked) {
                switch (v.getId()) {
                    case R.id.dialog_ok:
                        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                            String costType = "1";
                            if (isChecked) {
                                costType = "2";
                            } else {
                                costType = "1";
                            }
                            acceptOrder(1, orderOfReserve, "6", "", "", String.valueOf(mApp.mUserInfo.memberId), "", editText.getText().toString().trim(), costType, "0");
                            // Keeps the amount and cost type for the 986 handler's status 6
                            // branch. The field costType is written through
                            // OrderOfReceiveInfoActivity.this because the local variable of the
                            // same name hides it.
                            consumptionSettlement = editText.getText().toString().trim();
                            OrderOfReceiveInfoActivity.this.costType = costType;
                        } else {
                            Toast.makeText(OrderOfReceiveInfoActivity.this, "请输入消费金额", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        manageOrderDialog.show();
    }

    private void canselOrder(final OrderOfReserve orderOfReserve) {
        ReminderDialog goodsDialog = new ReminderDialog(OrderOfReceiveInfoActivity.this, "取消这个订单？", "确定", "取消", false, new ReminderDialog.OnReminderClickListener() {
            @Override
            public void onReminderClick(View v) {
                switch (v.getId()) {
                    default:
                        break;

                }
            }
        });
        goodsDialog.show();
    }

    /**
     * Only the dialog's OK button calls bcDeleteOrder with the current order and the logged-in
     * member id. Any other button does nothing here.
     */
    private void deleteOrder(final OrderOfReserve orderOfReserve) {
        ReminderDialog goodsDialog = new ReminderDialog(OrderOfReceiveInfoActivity.this, "删除这个订单？", "确定", "取消", false, new ReminderDialog.OnReminderClickListener() {
            @Override
            public void onReminderClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_ok:
                        bcDeleteOrder(1, orderOfReserve, String.valueOf(mApp.mUserInfo.memberId));
                        break;

                    default:
                        break;

                }
            }
        });
        goodsDialog.show();
    }
}
