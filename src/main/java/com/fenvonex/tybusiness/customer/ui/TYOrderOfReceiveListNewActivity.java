/*
 * Shows the logged-in user's orders as a guide, in a pull-to-refresh list with three filter tabs:
 * in progress, completed and all. Each load goes through refreshData, which asks the web service
 * for one page filtered by the current tab. The NET_REQ_REFRESH_DATA branch of onNetFinished then
 * appends or replaces rows and advances the page counter. Row buttons start order actions or
 * contact the customer, and each action's response returns to onNetFinished under its own task
 * code. The shared state is the tab in type, the page counter mPage1, the isLoading/loadingType
 * pair that allows one list request at a time, and updatePosition, which records the touched row
 * so the list can scroll back to it.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.AllowanceRelation;
import com.fenvonex.tybusiness.customer.data.Member;
import com.fenvonex.tybusiness.customer.data.OrderOfReserve;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.TYOrderInfo;
import com.fenvonex.tybusiness.customer.ui.adapter.SetMealConsumptionAdapter;
import com.fenvonex.tybusiness.customer.wigdet.ActionSheet;
import com.fenvonex.tybusiness.customer.wigdet.Category;
import com.fenvonex.tybusiness.customer.wigdet.EmptyView;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.ManageOrderDialog;
import com.fenvonex.tybusiness.customer.wigdet.OrderListFilterView;
import com.fenvonex.tybusiness.customer.wigdet.PullRefreshListView;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.evrira.base.data.Content;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;
import greendroid.util.Md5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;

public class TYOrderOfReceiveListNewActivity extends GDListActivity implements PullRefreshListView.PullRefreshListener,
        OrderListFilterView.OnOrderListFilterViewListener, AdapterView.OnItemClickListener,
        TYOrderOfReceiveListAdapter.OnButtonClickListener {
    /**
     * Request codes passed to confirmLogin: ACTIVITY_WISH_DETAIL when resuming, ACTIVITY_PAY
     * before online chat.
     */
    protected static final int ACTIVITY_EVALUATE = 10;
    protected static final int ACTIVITY_PAY = 11;
    protected static final int ACTIVITY_WISH_DETAIL = 12;

    private OrderListFilterView orderListFilterView;
    private PullRefreshListView mListView1;
    private TYOrderOfReceiveListAdapter receiveListAdapter;
    private SetMealConsumptionAdapter consumptionAdapter;
    /**
     * Holds the same rows as receiveListAdapter so a row can be swapped by index when the detail
     * screen returns an updated order.
     */
    private List<Content> orderLists;
    private SharedPreferences.OnSharedPreferenceChangeListener listener;
    /**
     * While true, refreshData returns without sending anything, so only one list request is in
     * flight at a time.
     */
    private boolean isLoading;
    /**
     * The tab value a pending list request was sent for, compared with type when the response
     * arrives.
     */
    private String loadingType;
    private boolean isFromOther;
    /**
     * Set by subsidyRules and read when task 993 answers, to choose between the finish reminder
     * and the manage-order dialog.
     */
    private boolean isFinishi;
    private String searchBCType = "";
    /**
     * Number of pages received for the current tab and the page number the next load-more asks
     * for. Zero means the next response replaces the list. Example: a refresh asks for page 0, its
     * response raises this to 1, and onLoadMore then asks for page 1.
     */
    private int mPage1 = 0;
    /**
     * Current tab, 1 to 3 once the filter view reports a choice. At 0, refreshData adds no
     * orderType parameter.
     */
    private int type = 0;
    private LinearLayout bottomLayout;
    private EditText bottomEdit;
    private Button bottomBtn;
    public String reserverResult;
    public int rejectReason;
    public String consumptionSettlement;
    private String costType;
    private final int ORDER_DETAILS = 1212;

    private TYOrderInfo updateOrderInfo;

    /**
     * fromOther is stored as the "isFromOther" extra. When it is false, onKeyDown makes the back
     * key exit the app.
     */
    public static Intent getIntent(Context context, boolean newTask, boolean fromOther) {
        Intent intent = new Intent(context, TYOrderOfReceiveListNewActivity.class);
        intent.putExtra("isFromOther", fromOther);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calls into Config run in this order: clear, then register the preference listener.
        // onDestroy must unregister the same listener object.
        super.onCreate(savedInstanceState);
        setTitle("我的订单");
        RoadApp.addActivity(this);
        isFromOther = getIntent().getBooleanExtra("isFromOther", false);
        Config.getInstance().clearOrder(502);
        orderLists = new ArrayList<Content>();
        listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // Any preference key starting with "xorder" reloads the current tab from page 0.
                if (key.startsWith("xorder")) {
                    mPage1 = 0;
                    refreshDataAsync(String.valueOf(type), 0, 10);
                }
            }
        };
        Config.getInstance().registerConfigChangeListener(listener);
        initViews();
    }

    @Override
    public int createLayout() {
        return R.layout.activity_order_list_new;
    }

    @Override
    protected void onResume() {
        // Resets paging on every resume so the reload below replaces the list. It only loads when
        // confirmLogin returns true.
        mPage1 = 0;
        if (confirmLogin(ACTIVITY_WISH_DETAIL)) {
            refreshDataAsync(String.valueOf(type), 0, 10);
        }
        super.onResume();
    }

    private void initViews() {
        // The list's empty view is replaced with a "no orders yet" view only after a response
        // comes back empty or failed.
        setEmptyView(3);
        orderListFilterView = (OrderListFilterView) findViewById(R.id.order_list_filter_view);
        orderListFilterView.setData("进行中", "已完成", "全部");
        bottomLayout = (LinearLayout) findViewById(R.id.identify_consumption_container);
        bottomEdit = (EditText) findViewById(R.id.identify_consumption_edit);
        bottomBtn = (Button) findViewById(R.id.identify_consumption_btn);

        mListView1 = (PullRefreshListView) findViewById(R.id.pull_listview1);
        receiveListAdapter = new TYOrderOfReceiveListAdapter(this,this);
        consumptionAdapter = new SetMealConsumptionAdapter(this);
        EmptyView emptyView = new EmptyView(this);
        emptyView.setEmptyView(3);
        mListView1.setEmptyView(emptyView);
        mListView1.setAdapter(receiveListAdapter);
        mListView1.setPullRefreshListener(this);
        mListView1.setCanRefresh(true);
        // Load-more stays off until a response's PageInfo reports hasNextPage.
        mListView1.setCanLoadMore(false);
        orderListFilterView.setOnOrderListFilterViewListener(this);
        // Shows the first tab, "in progress", as selected.
        orderListFilterView.setState(true, false, false);

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The inherited handler runs first, and any result it reports as handled stops here.
        if (onActivityResultInner(requestCode, resultCode, data)) {
            return;
        }

        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case ORDER_DETAILS:
                    try {
                        // Replaces the row at updatePosition in both orderLists and the adapter
                        // with the order returned by the detail screen, then scrolls to it. Any
                        // exception, such as a missing data intent or a position past the end of
                        // the list, is logged and the list stays as it was.
                        TYOrderInfo orderInfo = data.getParcelableExtra("order");
                        if (orderLists != null && orderLists.size() > 0 && updatePosition >= 0 && orderInfo != null) {
                            orderLists.remove(updatePosition);
                            orderLists.add(updatePosition, orderInfo);
                            receiveListAdapter.setData(orderLists);
                            receiveListAdapter.notifyDataSetChanged();
                            mListView1.setSelection(updatePosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    @Override
    public Object refreshData(String bcType, int pageNo, int pageSize) {
        // Returns null when a list request is already in flight.
        Object obj = null;
        try {
            if (!isLoading) {
                isLoading = true;
                loadingType = bcType;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(mApp.mUserInfo.memberId));
                params.put("isGuider", "1");
                // Maps tab to the service's orderType: "1" gives "1", "2" gives "2", and "3" (all)
                // gives "0". Any other value sends no orderType.
                if ("1".equals(bcType)) {
                    params.put("orderType", "1"); // 进行中
                } else if ("2".equals(bcType)) {
                    params.put("orderType", "2"); // 已完成
                } else if ("3".equals(bcType)) {
                    params.put("orderType", "0");
                }
                String clsName = TYOrderInfo.class.getSimpleName();
                obj = mApp.getWebServiceController("demo").listContents(clsName, pageNo, pageSize,
                        params, false, new IDataParser() {

                            @Override
                            public Object parse(String responseString, JsonNode rootNode) {
                                // The parser builds a ResponseResult with code 0 and an empty
                                // message. mContent is assigned only when the JSON has an "orders"
                                // array, while PageInfo is read from the root node in every case.
                                ResponseResult result = new ResponseResult(0, "");
                                if (rootNode.has("orders")) {
                                    List<TYOrderInfo> contestList = new ArrayList<TYOrderInfo>();
                                    for (JsonNode nd : rootNode.path("orders")) {
                                        TYOrderInfo ordinfo = new TYOrderInfo();
                                        ordinfo.assign(nd);
                                        // Only orders with status above 1 are kept. A status-1
                                        // order is dropped and a status-2 order is shown, so a
                                        // page can hold fewer than the 10 rows requested.
                                        if (ordinfo.status > 1) {
                                            contestList.add(ordinfo);
                                        }
                                    }
                                    result.mContent = contestList;
                                }
                                PageInfo pageInfo = new PageInfo();
                                pageInfo.assign(rootNode);
                                result.mAppendInfo = pageInfo;
                                return result;
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized void onNetFinished(int taskResultCode, int requestId, ResponseResult result) {
        // Every response replaces the empty view with the one set up by setEmptyView(2).
        setEmptyView(2);
        switch (taskResultCode) {
            case 985: {
                // On success, the row at requestId is marked with status 2 in place, with no
                // reload.
                if (result.code == 0) {
                    ((TYOrderInfo) receiveListAdapter.getItem(requestId)).status = 2;
                    receiveListAdapter.notifyDataSetChanged();
                } else
                    showToast(result.msg);

                break;
            }
            // Codes 987, 990 and 995 all reload the current tab from page 0 on success and show
            // the server message otherwise.
            case 987: {
                if (result.code == 0) {
                    mPage1 = 0;
                    refreshDataAsync(String.valueOf(type), 0, 10);
                } else
                    showToast(result.msg);
                break;
            }
            case 990: {
                if (result.code == 0) {
                    mPage1 = 0;
                    refreshDataAsync(String.valueOf(type), 0, 10);
                }
                else
                    showToast(result.msg);
            }
            break;
            case 986: {
                // The new status comes from the JSON node in mContent. Status 1 selects the first
                // tab and status 6 the second. Status 2 only redraws the row, and other values
                // leave the screen unchanged.
                if (result.code == 0) {
                    if (receiveListAdapter != null) {
                        TYOrderInfo orderInfo = (TYOrderInfo) receiveListAdapter.getItem(requestId);
                        JsonNode mContent = (JsonNode) result.mContent;
                        orderInfo.status = mContent.path("status").asInt();
                        int status = mContent.path("status").asInt();
                        switch (status) {
                            case 1:
                                orderListFilterView.setState(true, false, false);
                                receiveListAdapter.notifyDataSetChanged();
                                break;
                            case 6:
                                receiveListAdapter.notifyDataSetChanged();
                                orderListFilterView.setState(false, true, false);
                                break;
                            case 2:
                                receiveListAdapter.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                    }
                }else if (result.code == -3) {
                    ReminderDialog dialog = new ReminderDialog(this, result.msg, "确定", "", false, null);
                    dialog.show();
                }
                else {
                    showToast(result.msg);
                }
                break;
            }

            case NET_REQ_REFRESH_DATA: {
                mListView1.onRefreshComplete(null);
                mListView1.onLoadMoreComplete();
                // isLoading is cleared before the checks that follow, so the re-request below is
                // not blocked by its own guard.
                isLoading = false;
                // If the tab changed while this request was pending, the response is dropped and
                // the current tab is loaded from page 0. Example: a load for tab "1" is in flight
                // when the user picks tab 2. onOrderListFilterView's own request was skipped
                // because isLoading was true, so this branch is what fetches tab 2.
                if (!String.valueOf(type).equals(loadingType)) {
                    mPage1 = 0;
                    refreshDataAsync(String.valueOf(type), 0, 10);
                    break;
                }

                try {
                    if (result.code == 0) {
                        // A first-page response clears both orderLists and the adapter before
                        // adding rows. mPage1 is only incremented when PageInfo is present.
                        if (mPage1 == 0) {
                            orderLists.clear();
                            receiveListAdapter.clear();
                        }
                        if (result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo) {
                            PageInfo tempPageInfo = (PageInfo) result.mAppendInfo;
                            mPage1++;
                            if (tempPageInfo.hasNextPage) {
                                mListView1.setCanLoadMore(true);
                            } else {
                                mListView1.setCanLoadMore(false);
                            }
                        }
                        if (result.mContent != null) {
                            List<Content> contents = (List<Content>) result.mContent;
                            if (contents.size() > 0) {
                                orderLists.addAll(contents);
                                receiveListAdapter.addItem(contents);
                                if (mPage1 == 1) {
                                }
                            } else {
                                // An empty page, on first load or on load-more, replaces the
                                // list's empty view with a "no orders yet" message.
                                EmptyView emptyView = new EmptyView(this);
                                emptyView.setEmptyView(2, "还没有订单");
                                mListView1.setEmptyView(emptyView);
                            }

                        }
                    } else {
                        EmptyView emptyView = new EmptyView(this);
                        emptyView.setEmptyView(2, "还没有订单");
                        mListView1.setEmptyView(emptyView);
                        showToast(result.msg);
                    }

                    // After a detail update, scrolls back to the touched row once, then resets
                    // updatePosition to -1 so later loads keep their scroll position. Exceptions
                    // in this branch are ignored.
                    if(updatePosition>=0&&updatePosition<receiveListAdapter.getCount()){
                        mListView1.setSelection(updatePosition);
                        updatePosition=-1;
                    }
                } catch (Exception ex) {

                }

                break;
            }

            case 995: {
                if (result.code == 0) {
                    mPage1 = 0;
                    refreshDataAsync(String.valueOf(type), 0, 10);
                } else
                    showToast(result.msg);
                break;
            }

            case 991: {
                if (result.code == 0) {
                    receiveListAdapter.notifyDataSetChanged();
                } else if (result.code == -2) {
                    receiveListAdapter.notifyDataSetChanged();
                } else if (result.code == -3) {
                    receiveListAdapter.notifyDataSetChanged();
                    showToast(result.msg);
                }

                break;
            }
            case 996: {
                if (result.code == 0) {
                    // On success, removes the row at requestId from the adapter's data for tabs 1
                    // to 3. When type is 0, nothing is removed.
                    int position = requestId;
                    switch (type) {
                        case 1:
                        case 2:
                            receiveListAdapter.getData().remove(position);
                            receiveListAdapter.notifyDataSetChanged();
                            break;
                        case 3:
                            receiveListAdapter.getData().remove(position);
                            receiveListAdapter.notifyDataSetChanged();
                            break;
                    }
                } else
                    showToast(result.msg);
                break;
            }
            case 999: {
                if (result.code == 0) {
                    // Success selects the second tab, "completed".
                    orderListFilterView.setState(false, true, false);
                } else if (result.code == -3) {
                    ReminderDialog dialog = new ReminderDialog(this, result.msg, "确定", "", false, null);
                    dialog.show();
                } else
                    showToast(result.msg);
                break;
            }
            case 993: {
                if (result.code == 0) {
                    AllowanceRelation allowanceRelation = (AllowanceRelation) result.mContent;
                    // The description is used only when allowanceRelation.status is 0; otherwise
                    // an empty string is passed on. Failures of this task show nothing.
                    if (isFinishi) {
                        String desc = "";
                        if (allowanceRelation.status == 0) {
                            desc = allowanceRelation.desc;
                        }
                        showOrderFinishiReminderDialog(desc);
                    } else {
                        String desc = "";
                        if (allowanceRelation.status == 0) {
                            desc = allowanceRelation.desc;
                        }
                        showManageOrderDialog(requestId, desc);

                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unless the screen was opened with fromOther set, the back key exits the whole app
        // instead of closing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFromOther) {
            com.evrira.base.RoadApp.getApplication().doExit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setBalconyNumber(int position, String reserverResult) {
        // Stores the value in the public field reserverResult, which the manage-order dialog also
        // writes.
        this.reserverResult = reserverResult;
    }

    public void setRejectReason(int rejectReason) {
        this.rejectReason = rejectReason;
    }

    /**
     * Saves both values in fields; costType is kept beside the settlement text.
     */
    public void setConsumptionSettlement(String consumptionSettlement, String costType) {
        this.consumptionSettlement = consumptionSettlement;
        this.costType = costType;
    }

    public void subsidyRules(final int requestId, final String rules, boolean isFinishi) {
        // isFinishi is stored before the request is queued because the task-993 branch of
        // onNetFinished reads it when the response arrives. requestId comes back there as the row
        // position.
        this.isFinishi = isFinishi;
        addTask(993, requestId, mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult result) {
                Object obj = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("name", rules);
                    params.put("wallte_key", "wallte_vallue");
                    // Posts a "subsidyRules" commit with the rules name; the result or null goes
                    // to task 993.
                    obj = mApp.getWebServiceController("demo").commit("subsidyRules", params, false,
                            null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return obj;
            }
        });
    }

    /**
     * On OK, non-blank trimmed input is stored in reserverResult, and blank input shows a prompt
     * asking for the box or seat number. Other buttons leave the dialog to close without storing
     * anything.
     */
    private void showManageOrderDialog(int position, String desciption) {
        ManageOrderDialog dialog = new ManageOrderDialog(this, "请填写预定的包厢（或卡座）号", "", "", false, "", desciption,
                new ManageOrderDialog.OnManageOrderClickListener() {

                    @Override
                    public void onManageOrderClick(View v, EditText edit, boolean inUse) {
                        switch (v.getId()) {
                            case R.id.dialog_ok: {
                                if (!TextUtils.isEmpty(edit.getText().toString().trim()))
                                    reserverResult = edit.getText().toString().trim();
                                else {
                                    showToast("请输入预定的包厢(或卡座)号");
                                }
                                break;
                            }
                        }
                    }
                });
        dialog.show();
    }

    /**
     * On confirm, an order whose costType is "2" is accepted directly with status "6" as the
     * current member. Any other costType opens the payment screen with the order and its row
     * position.
     */
    private void orderRemaindDialog(final OrderOfReserve order,final int position, String message) {
        ReminderDialog dialog = new ReminderDialog(this, message, "确定", "取消", false,
                new ReminderDialog.OnReminderClickListener() {

                    @Override
                    public void onReminderClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_ok:
                                if ("2".equals(order.costType))
                                    acceptOrder(position, order, "6", "", "", String.valueOf(mApp.mUserInfo.memberId), "", "",
                                            "", "1");
                                else {
                                    OrderPayAcitivity.startActivity(TYOrderOfReceiveListNewActivity.this, order, position);
                                }
                                break;
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Shows nothing when the message is null or empty, which happens whenever the subsidy status
     * is not 0.
     */
    private void showOrderFinishiReminderDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            ReminderDialog dialog = new ReminderDialog(this, message, "确认", "", false, null);
            dialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // Clears updatePosition so a manual refresh does not jump back to a previously touched
        // row.
        updatePosition=-1;
        mPage1 = 0;
        refreshDataAsync(String.valueOf(type), mPage1, 10);
    }

    @Override
    public void onLoadMore() {
        updatePosition=-1;
        // Asks for page mPage1, the count of pages already received, and keeps the current rows
        // because mPage1 is not zero.
        refreshDataAsync(String.valueOf(type), mPage1, 10);
    }

    @Override
    public void onCannotLoadMore() {
    }

    @Override
    public void onOrderListFilterView(int leftOrCenterOrRight) {
        // type is set before the request so the tab check in the refresh branch compares against
        // the new tab. The adapter is cleared for any value, but only 1 to 3 reload.
        type = leftOrCenterOrRight;
        receiveListAdapter.clear();
        switch (leftOrCenterOrRight) {
            case 1: // 进行中
                mListView1.setAdapter(receiveListAdapter);
                bottomLayout.setVisibility(View.GONE);
                mPage1 = 0;
                refreshDataAsync(String.valueOf(type), 0, 10);
                break;

            case 2: // 已完成
                mListView1.setAdapter(receiveListAdapter);
                bottomLayout.setVisibility(View.GONE);
                mPage1 = 0;
                refreshDataAsync(String.valueOf(type), 0, 10);
                break;

            case 3: // 全部
                mListView1.setAdapter(receiveListAdapter);
                mPage1 = 0;
                refreshDataAsync(String.valueOf(type), 0, 10);
                bottomLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (type) {
            case 1:
                break;
            case 2:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered in onCreate, keeping the two calls paired.
        Config.getInstance().unregisterConfigChangeListener(listener);
        super.onDestroy();
        RoadApp.removeActivity(this);
    }

    /**
     * Adapter position of the last row touched, read from the view tag R.id.tag_id, or -1 when no
     * scroll-back is pending.
     */
    private int updatePosition=-1;
    @Override
    public void onButtonClick(TYOrderInfo orderInfo, View view) {
        updateOrderInfo = orderInfo;
        updatePosition = (Integer) view.getTag(R.id.tag_id);
        if(view instanceof LinearLayout) {//查看订单详情
                Intent intent =new Intent(this,TYOrderDetailsActivity.class);
                intent.putExtra("order",orderInfo);
                startActivityForResult(intent, ORDER_DETAILS);
        }else {
            Button btnOrder = (Button) view;
            String text = btnOrder.getText().toString();
            updateOrderInfo = orderInfo;
            updatePosition = (Integer) view.getTag(R.id.tag_id);
            switch (text) {
                case "联系用户":
                    contactGuider(orderInfo);
                    break;
                case "取消订单":
                    // Cancelling passes state 7 through a confirmation dialog before anything is
                    // sent.
                    cancleOrder(1, orderInfo, 7);
                    break;
                case "确认接单":
                    // Accepting and confirming the trip differ in request id (1 and 2) and target
                    // state (3 and 4).
                    updateOrder(1, orderInfo, String.valueOf(mApp.mUserInfo.memberId), 1,
                            3, "导游确认接单");
                    break;
                case "确认出游":
                    updateOrder(2, orderInfo, String.valueOf(mApp.mUserInfo.memberId), 1,
                            4, "导游确认出游");
                    break;
                case "确认退款":
                    // Refund confirmation goes through a dialog with target state 6.
                    confirmDrawBackDialog(this, 1, orderInfo, 6);
                    break;
            }
        }
    }

    private void cancleOrder(final int requestId, final TYOrderInfo orderInfo, final int orderState) {
        // updateOrder runs only if the user confirms, with flag 0 and the given orderState.
        ReminderDialog dialog = new ReminderDialog(this, "取消这个订单？", "确定", "取消", false,
                new ReminderDialog.OnReminderClickListener() {

                    @Override
                    public void onReminderClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_ok:
                                updateOrder(requestId, orderInfo, String.valueOf(mApp.mUserInfo.memberId), 0,
                                        orderState, "用户取消订单");
                                break;
                        }
                    }
                });
        dialog.show();
    }

    private void contactGuider(TYOrderInfo orderInfo) {
        // Builds an action sheet with online chat, phone call, a separator and cancel. Selection
        // is by the item's string resource id, not by its position.
        if (orderInfo != null) {
            final TYOrderInfo orderInfo2 = orderInfo;
            final Member member = orderInfo2.member;
            List<Object> items = new ArrayList<Object>();
            final ActionSheet actionSheet = ActionSheet.getInstance(this);
            items.add(new Item(R.string.ask_online, "在线咨询"));
            items.add(new Item(R.string.ask_call, "电话咨询"));
            items.add(new Category(""));
            items.add(new Item(R.string.cancle, "取消"));
            actionSheet.setItems(items);
            actionSheet.setListener(new ActionSheet.IListener() {
                @Override
                public void onItemClicked(int index, String item) {

                    switch (index) {
                        case R.string.ask_call: {
                            // The number prefers the order's userMobile and falls back to the
                            // member's mobile. ACTION_CALL dials straight away, which on Android
                            // needs the CALL_PHONE permission.
                            if (!TextUtils.isEmpty(orderInfo2.userMobile)
                                    || !TextUtils.isEmpty(member.getMobile())) {
                                String tel = "";
                                if (!TextUtils.isEmpty(orderInfo2.userMobile)) {
                                    tel = orderInfo2.userMobile;
                                } else if (!TextUtils.isEmpty(member.getMobile())) {
                                    tel = member.mobile;
                                } else {
                                    tel = member.userCode;
                                }
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + tel);
                                intent.setData(data);
                                startActivity(intent);
                            } else {
                                showToast("当前用户正忙，请稍后联系");
                            }
                            break;
                        }
                        case R.string.ask_online: {
                            // Online chat requires login and a non-empty member user code; the
                            // chat target's id is the MD5 of that code.
                            if (confirmLogin(ACTIVITY_PAY)) {
                                    if (!TextUtils.isEmpty(member.getUserCode())) {
                                        chat(Md5Util.md5(member.getUserCode()), member.getUserCode(),
                                                member.getMember_id(), member.getNick_name(), member.getLogo_url(), true);
                                    } else {
                                        showToast("当前用户正忙，请稍后联系");
                                    }
                            }
                            break;
                        }
                    }
                    // The sheet closes after any item, including cancel and the cases that only
                    // show a toast.
                    actionSheet.dismiss();
                }
            });
            actionSheet.show();
        }

    }

}
