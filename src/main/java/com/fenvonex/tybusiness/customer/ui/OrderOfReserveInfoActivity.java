/*
 * Shows the details of one reservation order for the signed-in member. It loads the order by id,
 * fills the views, and shows or hides the cancel, pay, delete and comment controls according to
 * the order's status and payStatus. It also handles taps for chat, dialing, reordering and label
 * praise. Every network request goes through addTask with a task id, and onNetFinished later
 * routes each reply by that id. The orderOfReserve field holds the loaded order, and several reply
 * handlers change it in place before the views are redrawn.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.Label;
import com.fenvonex.tybusiness.customer.data.OrderOfReserve;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.PayWayUtils;
import com.fenvonex.tybusiness.customer.utils.RejectReasonUtil;
import com.fenvonex.tybusiness.customer.utils.ServiceTypeUtil;
import com.fenvonex.tybusiness.customer.wigdet.CircleImageView;
import com.fenvonex.tybusiness.customer.wigdet.ContactDetailLabelDialog;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.evrira.net.IDataParser;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * 预约
 * 预约订单的信息
 */
public class OrderOfReserveInfoActivity extends GDActivity implements
        ContactDetailLabelDialog.OnContactDetailLabelDialogListener {

    private ImageWrapper mImageWrapper;
    private CircleImageView userLogo;
    private ImageView userVip;
    private TextView userName;
    private LinearLayout sexContainer;
    private ImageView userSex;
    private TextView userAge;
    private TextView firstSingleOrder;
    private Button orderAgain;
    private ImageView serviceType;
    private TextView orderAddress;
    private TextView orderState;
    private TextView orderArriveTime;
    private TextView ordercount;
    private TextView orderBudget;
    private TextView orderBalcony;
    private TextView orderDistance;
    private TextView orderAmount;
    private TextView orderRefusalReason;
    private TextView orderNum;
    private TextView orderTime;
    private Button orderCacleBtn;
    private LinearLayout cancelContainer;
    private Button confirmPayBtn;
    private LinearLayout payContainer;
    private Button orderDeleteBtn;
    private LinearLayout deleteContainer;
    private LinearLayout chatContainer;
    private LinearLayout telContainer;
    private Button serviceCommitBtn;

    private TextView payTime;
    private TextView couponPrice;
    private TextView paidAmount;
    private TextView payType;

    /**
     * Read from the "orderId" extra in onCreate and sent unchanged as the orderId parameter of the
     * detail request.
     */
    private String orderId;
    /**
     * Stays null until a detail reply with code 0 arrives; the click handlers and the 991 and 995
     * reply cases all read it, and the 991 and 995 cases also write back into it.
     */
    private OrderOfReserve orderOfReserve;
    /**
     * Task ids given to addTask; onNetFinished switches on them to route each reply, so each
     * request type needs its own value.
     */
    private static final int NET_REQ_GET_DETAIL = 10;
    private static final int NET_REQ_LABEL = 9;

    protected static final int NET_REQ_LABELS = 13;

    /**
     * Created on the first label reply and reused afterwards, so its listener is registered only
     * once.
     */
    private ContactDetailLabelDialog detailLabelDialog;
    
    /**
     * Index into labels of the label last tapped in the dialog. It is also passed with the praise
     * request, which returns it as the subId given to onNetFinished.
     */
    private int tag;
    /**
     * The mentor whose labels were last requested; praiseLabel sends it as infoId when a label is
     * tapped.
     */
    private String mentorId;

    /**
     * Replaced by each successful label reply; a position reported by the dialog indexes this
     * list, so the dialog and this field must hold the same list.
     */
    private List<Label> labels;
    
    /**
     * Builds the launch intent; the "orderId" key must match the one onCreate reads back.
     */
    public static Intent getIntent(Context context, String orderId) {
        Intent intent = new Intent(context, OrderOfReserveInfoActivity.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.activity_order_of_reserve_info);
        mImageWrapper = new ImageWrapper(this);
        // The no-argument Activity.getIntent() is called here, not the static factory above; if
        // the extra is missing, orderId is null.
        orderId = getIntent().getStringExtra("orderId");
        // init must run before setListener, which dereferences the view fields, and the detail
        // request is queued last so the views exist when its reply fills them.
        init();
        setListener();
        refreshDetail(orderId);

    }

    /**
     * Looks up every view once; this must run after setActionBarContentView, otherwise
     * findViewById finds nothing and the fields stay null.
     */
    private void init() {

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
        orderRefusalReason = (TextView) findViewById(R.id.order_refusal_reason);
        orderNum = (TextView) findViewById(R.id.order_num);
        orderTime = (TextView) findViewById(R.id.order_time);
        payTime = (TextView) findViewById(R.id.pay_time);
        couponPrice = (TextView) findViewById(R.id.coupon_price);
        paidAmount = (TextView) findViewById(R.id.paid_amount);
        payType = (TextView) findViewById(R.id.pay_type);

        orderCacleBtn = (Button) findViewById(R.id.order_cacle);
        confirmPayBtn = (Button) findViewById(R.id.confirm_pay_btn);
        orderDeleteBtn = (Button) findViewById(R.id.order_delete);
        orderAgain = (Button) findViewById(R.id.order_again);
        serviceCommitBtn = (Button) findViewById(R.id.service_commit);

        chatContainer = (LinearLayout) findViewById(R.id.chat_container);
        telContainer = (LinearLayout) findViewById(R.id.tel_container);

        cancelContainer = (LinearLayout) findViewById(R.id.order_cacle_container);
        payContainer = (LinearLayout) findViewById(R.id.confirm_pay_container);
        deleteContainer = (LinearLayout) findViewById(R.id.delete_order_layout);
    }

    private void setListener() {
        // The activity registers itself for each view, and the view-id cases in onEvent match
        // exactly these views.
        orderAddress.setOnClickListener(this);
        chatContainer.setOnClickListener(this);
        telContainer.setOnClickListener(this);

        orderCacleBtn.setOnClickListener(this);
        confirmPayBtn.setOnClickListener(this);
        orderDeleteBtn.setOnClickListener(this);
        orderAgain.setOnClickListener(this);
        serviceCommitBtn.setOnClickListener(this);
    }

    /**
     * Fills every view from the order: first the action-bar title and the payment block chosen by
     * status and payStatus, then payment, mentor, shop and order rows. setOrderstate runs last to
     * set the state text and action buttons. Some later visibility checks overwrite choices made
     * in the first switch.
     */
    private void initView(OrderOfReserve orderOfReserve) {

        switch (orderOfReserve.status) {
            case 0:
                getGDActionBar().setTitle("预约中");
                findViewById(R.id.pay_container).setVisibility(View.GONE);
                break;
            case 1:
                getGDActionBar().setTitle("预约成功");
                findViewById(R.id.pay_container).setVisibility(View.GONE);
                break;
            case 2:
                getGDActionBar().setTitle("预约失败");
                findViewById(R.id.pay_container).setVisibility(View.GONE);
                break;
            case 3:
                getGDActionBar().setTitle("预约失败");
                findViewById(R.id.pay_container).setVisibility(View.GONE);
                break;
            case 4:
                getGDActionBar().setTitle("预约失败");
                findViewById(R.id.pay_container).setVisibility(View.GONE);
                break;
            case 5:
                getGDActionBar().setTitle("预约成功");
                findViewById(R.id.pay_container).setVisibility(View.GONE);
                break;
            case 6:
                // The order-number line is made visible only for status 6; for other statuses it
                // keeps its layout visibility.
                orderNum.setVisibility(View.VISIBLE);
                switch (orderOfReserve.payStatus) {
                    // For example, status 6 with payStatus 0 first hides the pay-type, coupon and
                    // amount rows, but payWay 1 later shows the pay-type row again, and a
                    // coupPrice above 0 shows the coupon row again.
                    case 0:
                        getGDActionBar().setTitle("未支付");
                        findViewById(R.id.pay_container).setVisibility(View.VISIBLE);
                        findViewById(R.id.coupon_price_container).setVisibility(View.GONE);
                        findViewById(R.id.pay_time_container).setVisibility(View.GONE);
                        findViewById(R.id.pay_type_container).setVisibility(View.GONE);
                        findViewById(R.id.order_amount_container).setVisibility(View.GONE);
                        findViewById(R.id.paid_amount_container).setVisibility(View.GONE);
                        break;
                    case 1:
                        getGDActionBar().setTitle("已支付");
                        findViewById(R.id.pay_container).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        getGDActionBar().setTitle("支付失败");
                        findViewById(R.id.pay_container).setVisibility(View.GONE);
                        break;
                    case 3:
                        getGDActionBar().setTitle("退款成功");
                        findViewById(R.id.pay_container).setVisibility(View.GONE);
                        break;
                    case 4:
                        getGDActionBar().setTitle("退款失败");
                        findViewById(R.id.pay_container).setVisibility(View.GONE);
                        break;
                    case 5:
                        getGDActionBar().setTitle("支付中");
                        findViewById(R.id.pay_container).setVisibility(View.VISIBLE);
                        break;
                    default:
                        getGDActionBar().setTitle("订单详情");
                        findViewById(R.id.pay_container).setVisibility(View.GONE);
                        break;
                }
                break;
            // Unknown statuses only change the title and leave pay_container at its layout
            // visibility.
            default:
                getGDActionBar().setTitle("订单详情");
                break;
        }

        // A payWay of 0 means the pay-type row is hidden and cleared; any other value is turned
        // into text by PayWayUtils.
        if (orderOfReserve.payWay == 0) {
            findViewById(R.id.pay_type_container).setVisibility(View.GONE);
            payType.setText("");
        } else {
            findViewById(R.id.pay_type_container).setVisibility(View.VISIBLE);
            payType.setText(PayWayUtils.getPayWay(orderOfReserve.payWay));
        }
        // Only consumerNode 1 shows the first-order tag; every other value hides it.
        if (orderOfReserve.consumerNode == 1) {
            firstSingleOrder.setVisibility(View.VISIBLE);
        } else {
            firstSingleOrder.setVisibility(View.GONE);
        }
        // 支付成功信息
        payTime.setText(orderOfReserve.payTime);
        // The coupon name is joined directly to the coupon price with no separator between them.
        couponPrice.setText(orderOfReserve.couponName + String.valueOf(orderOfReserve.coupPrice));
        // The shown paid amount is actuallyPaid minus coupPrice; for example, 100 with a 20 coupon
        // displays 80.0.
        paidAmount.setText(String.valueOf(orderOfReserve.actuallyPaid - orderOfReserve.coupPrice));

        if (orderOfReserve.coupPrice > 0) {
            findViewById(R.id.coupon_price_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.coupon_price_container).setVisibility(View.GONE);
        }
        // 顾问基本信息
        mImageWrapper.displayImage(orderOfReserve.mentor.memberLogo, userLogo,
                mImageWrapper.getDefaultPersonLogo(this), null);

        // Only verifyStatus 1 shows the badge.
        if (orderOfReserve.mentor.verifyStatus == 1) {
            userVip.setVisibility(View.VISIBLE);
        } else {
            userVip.setVisibility(View.GONE);
        }
        userName.setText(orderOfReserve.mentor.nickName);
        userAge.setText(String.valueOf(orderOfReserve.mentor.age));

        // sex 0 selects the man drawables; any other value selects the woman drawables.
        if (orderOfReserve.mentor.sex == 0) {
            userSex.setBackgroundResource(R.drawable.dynamic_detail_man_tag);
            sexContainer.setBackgroundResource(R.drawable.dynamic_detail_man_container_bg);
        } else {
            userSex.setBackgroundResource(R.drawable.dynamic_detail_woman_tag);
            sexContainer.setBackgroundResource(R.drawable.dynamic_detail_woman_container_bg);
        }

        int shopType;
        // shopType must be empty or a decimal integer; an empty value becomes 0, and a non-numeric
        // value makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(orderOfReserve.shop.shopType)) {
            shopType = Integer.parseInt(orderOfReserve.shop.shopType);
        } else {
            shopType = 0;
        }
        // 41, 42 and 43 each pick their own drawable; every other value, including 0, falls back
        // to the ktv drawable.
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
        // A budget below 0.01, including 0, shows as blank instead of 0元.
        if (orderOfReserve.budget < 0.01) {
            orderBudget.setText("");
        } else {
            orderBudget.setText(StringUtils.formatDecimal(orderOfReserve.budget) + "元");
        }
        orderBalcony.setText(orderOfReserve.reserverResult);
        // When brief is empty, the row is hidden, but its text is still set to the not-filled
        // placeholder.
        if (!TextUtils.isEmpty(orderOfReserve.brief)) {
            findViewById(R.id.order_distance_container).setVisibility(View.VISIBLE);
            orderDistance.setText("其它要求：" + orderOfReserve.brief);
        } else {
            findViewById(R.id.order_distance_container).setVisibility(View.GONE);
            orderDistance.setText("其它要求：" + "未填写");
        }

        // This runs after the status switch, so a positive actuallyPaid shows the amount row even
        // when payStatus 0 hid it earlier.
        if (orderOfReserve.actuallyPaid > 0.001f) {
            findViewById(R.id.order_amount_container).setVisibility(View.VISIBLE);
            if ("2".equals(orderOfReserve.costType)) {
                orderAmount.setText(String.valueOf(orderOfReserve.actuallyPaid));

            } else {
                orderAmount.setText(String.valueOf(orderOfReserve.actuallyPaid));
            }
        } else {
            findViewById(R.id.order_amount_container).setVisibility(View.GONE);
        }

        // A reason that maps to empty text hides the refusal line.
        if (!TextUtils.isEmpty(RejectReasonUtil.getRejectReason(orderOfReserve.rejectReason))) {
            orderRefusalReason.setVisibility(View.VISIBLE);
            orderRefusalReason.setText(RejectReasonUtil.getRejectReason(orderOfReserve.rejectReason));
        } else {
            orderRefusalReason.setVisibility(View.GONE);
        }

        orderNum.setText("订单号：" + orderOfReserve.orderNum);
        orderTime.setText(orderOfReserve.submitTime);

        // Reads the orderOfReserve field rather than the parameter; onNetFinished passes the field
        // itself, so both are the same object.
        setOrderstate();
    }

    @Override
    public synchronized boolean onEvent(int id) {
        boolean rv = true;
        switch (id) {
            // Taps on the address are consumed without any action.
            case R.id.order_address:
                break;
            case R.id.chat_container:
                // 聊天
                if (confirmLogin(id)) {
                    // chat runs only when confirmLogin returns true for this id.
                    chat(orderOfReserve.mentor, false);
                }
                break;
            case R.id.tel_container:
                // 打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + orderOfReserve.mentor.mentorMobile));
                // ACTION_DIAL opens the dialer with the number filled in; no call starts until the
                // user confirms it there.
                startActivity(intent);
                break;
            case R.id.order_cacle:
                // 取消订单
                cancelOrder(orderOfReserve);
                break;
            case R.id.confirm_pay_btn:

                if ("2".equals(orderOfReserve.costType)) {
                    confirmPay(id, orderOfReserve,
                            String.valueOf(orderOfReserve.orderId),
                            String.valueOf(mApp.mUserInfo.memberId),
                            String.valueOf(orderOfReserve.actuallyPaid),
                            orderOfReserve.costType);
                } else {
                    confirmPay(id, orderOfReserve,
                            String.valueOf(orderOfReserve.orderId),
                            String.valueOf(mApp.mUserInfo.memberId),
                            String.valueOf(orderOfReserve.actuallyPaid),
                            orderOfReserve.costType);
                }
                break;
            case R.id.order_delete:
                // 删除订单
                deleteOrder(orderOfReserve);
                break;
            case R.id.order_again:
                // 再来一单
                startActivity(OrderEditActivity.getIntent(OrderOfReserveInfoActivity.this,
                        orderOfReserve.mentor.memberId, orderOfReserve.mentor.nickName,
                        orderOfReserve.shop.shopId, orderOfReserve.shop.shopsName,
                        orderOfReserve.joinNum));
                break;
            case R.id.service_commit:
                // 服务定力评论按钮
                getLabelsDataAsync("", 0, Integer.MAX_VALUE, 
                        String.valueOf(orderOfReserve.mentor.memberId));
                break;
            default:
                rv = super.onEvent(id);
                break;
        }
        return rv;
    }

    /**
     * Queues the detail request; the runner builds the parameters from the current member id and
     * the given order id, and the NET_REQ_GET_DETAIL case handles the reply.
     */
    protected synchronized void refreshDetail(final String id) {
        addTask(NET_REQ_GET_DETAIL, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult rr) {
                Object data = null;

                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                    params.put("orderId", id);
                    // Any exception is printed and null is returned as the task result.
                    data = mApp.getWebServiceController("demo").commit("CorderInfo", params, false,
                            null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }

        });
    }

    @Override
    public synchronized void onNetFinished(int taskId, int subId, ResponseResult rr) {
        // Runs once per finished task and routes by taskId; for label praise and the 991 case,
        // subId carries the value that was given to addTask.
        switch (taskId) {
            case NET_REQ_GET_DETAIL:
                // A code 0 reply must carry an OrderOfReserve; this is the only place the field is
                // set from the network before the whole view is drawn.
                if (rr.code == 0) {
                    orderOfReserve = (OrderOfReserve) rr.mContent;
                    initView(orderOfReserve);
                } else {
                    showToast(rr.msg);
                }
                break;
            case NET_REQ_LABELS: {
                    // 标签请求结果
                  if (rr.code == 0) {
                      // A code 0 reply with no content leaves the dialog unchanged.
                      if (rr.mContent != null) {
                          List<Label> mLabels = (List<Label>) rr.mContent;
                          setLablesData(mLabels);
                      }
                  } else {
                      showToast(rr.msg);
                  }
                }
                break;
            case NET_REQ_LABEL: {
                if (rr.code == 0) {

                    Label mLabel = (Label) rr.mContent;
                    // Copies the server's selected state and count into the entry whose position
                    // was sent with the request, then redraws the whole list.
                    if (mLabel != null) {
                        labels.get(subId).isSelected = mLabel.status;
                        labels.get(subId).labelCount = mLabel.count;
                        detailLabelDialog.setData(labels);
                    }
                } else {
                    showToast(rr.msg);
                }
            }

                break;
            // Reads the amount and cost type from the reply into the order. For code 0, costType
            // "2" goes directly to acceptOrder, and any other type opens the payment screen with
            // subId. Codes other than 0, -2 and -3 are ignored.
            case 991: {
                if (rr.code == 0) {
                    JsonNode node = (JsonNode) rr.mContent;
                    // The fractional part is kept, so a paid amount of 99.5 is stored as 99.5.
                    orderOfReserve.actuallyPaid = node.path("actuallyPaid").asDouble();
                    orderOfReserve.costType = node.path("costType").asText();
                    if ("2".equals(orderOfReserve.costType)) {
                        acceptOrder(subId, orderOfReserve,
                                "6", "",
                                String.valueOf(mApp.mUserInfo.memberId), "", "", "", "",
                                "1");
                    } else {
                        // 跳到支付界面
                        OrderPayAcitivity.startActivity(this, orderOfReserve, subId);
                    }
                } else if (rr.code == -2) {
                    // Applies the same update as code 0 but asks the user first; the dialog's OK
                    // button then takes the same two branches.
                    JsonNode node = (JsonNode) rr.mContent;
                    orderOfReserve.actuallyPaid = node.path("actuallyPaid").asDouble();
                    orderOfReserve.costType = node.path("costType").asText();
                    orderRemaindDialog(orderOfReserve, subId, rr.msg);
                } else if (rr.code == -3) {

                    // Only the stored state changes, and payStatus becomes -1 when absent; nothing
                    // is redrawn, so the screen keeps showing the old state until the next
                    // refresh.
                    JsonNode node = (JsonNode) rr.mContent;
                    orderOfReserve.payStatus = node.path("payStatus").asInt(-1);
                    orderOfReserve.status = node.path("status").asInt();

                    showToast(rr.msg);
                }
            }
                break;
            case 995: {
                // Only the state line and buttons are redrawn from the new status; the action-bar
                // title set by initView stays as it was.
                JsonNode node = (JsonNode) rr.mContent;
                orderOfReserve.status = node.path("status").asInt();
                setOrderstate();
            }
                break;
            case 996:
                // The activity closes as soon as any 996 reply arrives, whatever its code.
                finish();
                break;
        }
    }

    /**
     * Matches exact values only: 5, 10, 15 and 16 have their own ranges, and any other count, such
     * as 12, shows 3~5人.
     */
    private String getPersonCount(int count) {
        String peopleCount = "";
        switch (count) {
            case 5:
                peopleCount = "3~5人";
                break;
            case 10:
                peopleCount = "6~10人";
                break;
            case 15:
                peopleCount = "10~15人";
                break;
            case 16:
                peopleCount = "15人以上";
                break;
            default:
                peopleCount = "3~5人";
                break;
        }
        return peopleCount;
    }

    /**
     * 设置订单状态
     */
    private void setOrderstate() {

        // Sets the state text and the cancel, pay, delete and comment controls. It is called from
        // initView and again when a status-only reply arrives. Statuses 0 to 4 leave the comment
        // button at its current visibility.
        switch (orderOfReserve.status) {
            case 0:
                orderState.setText("等待顾问接单");
                // 取消订单
                cancelContainer.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
                break;
            case 1: // 已接收
                orderState.setText("顾问已接单");
                // 取消订单
                cancelContainer.setVisibility(View.GONE);
                payContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
                break;
            case 2:
                orderState.setText("顾问拒绝接单");
                // 取消订单
                cancelContainer.setVisibility(View.GONE);
                payContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.VISIBLE);
                break;
            case 3:
                orderState.setText("订单已过期");
                // 取消订单
                cancelContainer.setVisibility(View.GONE);
                payContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.VISIBLE);
                break;
            case 4:
                orderState.setText("订单已取消");
                // 取消订单
                cancelContainer.setVisibility(View.GONE);
                payContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.VISIBLE);
                break;
            case 6:
                // Both buttons are hidden before the payStatus switch, and only payStatus 1 shows
                // the comment button again.
                cancelContainer.setVisibility(View.GONE);
                serviceCommitBtn.setVisibility(View.GONE);
                // 支付状态
                switch (orderOfReserve.payStatus) {
                    case 0:
                        // 未支付 去支付界面
                        orderState.setText("等待顾客付款");

                        // The pay button keeps this text for later redraws, because no other
                        // branch resets it.
                        confirmPayBtn.setText("立即支付");

                        payContainer.setVisibility(View.VISIBLE);
                        deleteContainer.setVisibility(View.GONE);
                        break;
                    case 1: // 已支付
                        // 显示删除按钮
                        orderState.setText("已完成");

                        payContainer.setVisibility(View.GONE);
                        deleteContainer.setVisibility(View.VISIBLE);
                        serviceCommitBtn.setVisibility(View.VISIBLE);
                        break;
                    case 2: // 支付失败
                        orderState.setText("支付失败");

                        payContainer.setVisibility(View.GONE);
                        deleteContainer.setVisibility(View.VISIBLE);
                        break;
                    case 3: // 退款成功
                        orderState.setText("退款成功");

                        payContainer.setVisibility(View.GONE);
                        deleteContainer.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        orderState.setText("退款失败");

                        payContainer.setVisibility(View.GONE);
                        deleteContainer.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        // While payment is being confirmed, neither the pay nor the delete action
                        // is offered.
                        orderState.setText("等待支付确认");

                        payContainer.setVisibility(View.GONE);
                        deleteContainer.setVisibility(View.GONE);
                        break;
                    default:
                        orderState.setText("");
                        payContainer.setVisibility(View.GONE);
                        deleteContainer.setVisibility(View.GONE);
                        break;
                }
                break;
            // Covers status 5 and any unknown status: the state line is cleared and hidden, and
            // deletion is offered.
            default:
                orderState.setText("");
                orderState.setVisibility(View.GONE);
                cancelContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.VISIBLE);
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 12 closes this screen; every other result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12:
                    finish();
                    break;
            }
        }
        
    }

    /**
     * 根据店铺类型获取补贴规则
     */
    public void manageOrder(int type, OrderOfReserve order) {
        // An empty shopType maps to service type 0; the same rule as in initView applies, so a
        // non-numeric value throws.
        String name = ServiceTypeUtil.getServiceType(!TextUtils.isEmpty(order.shop.shopType) ? Integer
                .parseInt(order.shop.shopType) : 0);
        subsidyRules(type, name);
    }

    /**
     * 获取补贴规则文档
     */
    public void subsidyRules(int type, String serviceType) {
        // type is passed as the sub id, so the reply can be matched back to it.
        addTask(993, type, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult rr) {
                Object user = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // serviceType is the name that manageOrder got from ServiceTypeUtil.
                    params.put("name", serviceType);
                    params.put("wallte_key", "wallte_vallue");
                    user = mApp.getWebServiceController("demo").commit("subsidyRules", params,
                            false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return user;
            }
        });
    }

    private void cancelOrder(final OrderOfReserve order) {
        // Only the OK button triggers the cancellation; taps on any other button do nothing in
        // this listener.
        new ReminderDialog(this, "取消订单？", "确定", "取消", false, new ReminderDialog.OnReminderClickListener() {
            @Override
            public void onReminderClick(View view) {
                // A null view is ignored, so such a callback does nothing.
                if (view != null) {
                    switch (view.getId()) {
                        case R.id.dialog_ok:
                            // Calls the two-argument cancelOrder overload, not this method, so
                            // there is no recursion.
                            cancelOrder(1, order);
                            break;
                    }
                }
            }
        }).show();
    }

    private void deleteOrder(final OrderOfReserve order) {
        new ReminderDialog(this, "删除这个订单？", "确定", "取消", false, new ReminderDialog.OnReminderClickListener() {
            @Override
            public void onReminderClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_ok:
                        // Calls the two-argument deleteOrder overload that takes an int first, not
                        // this one-argument method.
                        deleteOrder(1, order);
                        break;
                }
            }
        }).show();
    }

    /**
     * 提示对话框，确认后继续支付流程
     */
    private void orderRemaindDialog(final OrderOfReserve order, final int subId, String title) {
        // Shows the server's message as the title; pressing OK repeats the code 0 branch of the
        // 991 reply for the same order and subId.
        new ReminderDialog(this, title, "确定", "取消", false, new ReminderDialog.OnReminderClickListener() {
            @Override
            public void onReminderClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_ok:

                        if ("2".equals(order.costType)) {
                            acceptOrder(subId, order,
                                    "6", "",
                                    String.valueOf(mApp.mUserInfo.memberId), "", "", "", "",
                                    "1");
                        } else {
                            // 跳转到订单支付页面
                            OrderPayAcitivity.startActivity(OrderOfReserveInfoActivity.this, order,
                                    subId);
                        }
                        break;
                }
            }
        }).show();
    }

    /**
     * 异步从网络获取标签数据
     */
    public void getLabelsDataAsync(String areaCode, int pageNo, int pageSize, final String mentorId) {
        // Stored before the task is queued, so a label tapped later is praised for this mentor.
        this.mentorId = mentorId;
        addTask(NET_REQ_LABELS, 0, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult rr) {
                // Runs inside the task runner, so the list request does not block the click
                // handler.
                return getLabelsData(areaCode, pageNo, pageSize, mentorId);
            }

        });

    }

    /**
     * 获取顾问的标签列表
     */
    public Object getLabelsData(String areaCode, int pageNo, int pageSize, String mentorId) {
        // Builds a label-list query for the given mentor; areaCode is accepted but not sent.
        // Exceptions are printed and null is returned.
        Object data = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("labelType", "mentor");

            params.put("memberId", mentorId);
            // myMemberId is sent only when a member is signed in, so the server sees no viewer
            // otherwise.
            if (mApp.mUserInfo != null) {
                params.put("myMemberId", String.valueOf(mApp.mUserInfo.memberId));
            }
            data = mApp.getWebServiceController("demo").listContents("listLabels", pageNo,
                    pageSize, params, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    @Override
    public void onContactDetailLabelDialogListener(int tag) {
        // The label's position is sent with the request because the reply is matched back by it.
        this.tag = tag;
        praiseLabel(tag, labels.get(tag).id, mentorId);
    }

    /**
     * 给顾问的标签点赞
     */
    public void praiseLabel(int id, String labelId, final String mentorId) {
        // The label's position is passed as the sub id, and the NET_REQ_LABEL case uses it to find
        // the entry to update.
        addTask(NET_REQ_LABEL, id, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult rr) {
                Object user = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();

                    params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                    params.put("infoId", mentorId);

                    params.put("labelId", labelId);

                    user = mApp.getWebServiceController("demo").commit("labelEvaluate", params,
                            false, new IDataParser() {
                                @Override
                                public Object parse(String strHashCode, JsonNode jsonObject) {
                                    Label item = new Label();
                                    item.assignLight(jsonObject);
                                    return item;
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return user;
            }

        });
    }

    private void setLablesData(List<Label> mLabels) {
        // The field is replaced even when the new list is null, but the dialog is only shown for a
        // non-null list.
        labels = mLabels;

        try {

            if (labels != null) {
                // The first call creates the dialog and registers this activity for its label
                // taps; later calls reuse it.
                if (detailLabelDialog == null) {
                    detailLabelDialog = new ContactDetailLabelDialog(this);
                    detailLabelDialog.setOnContactDetailLabelDialogListener(this);
                }
                // The dialog is shown first and then given the list, so it opens and then displays
                // the labels.
                detailLabelDialog.show();
                detailLabelDialog.setData(labels);
            }
        } catch (Exception e) {
        }
    }
}
