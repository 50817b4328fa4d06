/*
 * Confirmation page for a reservation. init copies eight string extras from the launching Intent,
 * writes each non-empty one into its TextView, and wires the commit button. Pressing it reaches
 * onEvent, which has commitData queue the reserveOrder request as task 984. onNetFinished reports
 * the outcome and, on success, closes this page and opens the reservation list. getPersonCount
 * turns the party-size code into a range label.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;

public class OrderEditInfoActivity extends GDActivity {

    private String memberId;
    private String memberName;
    private String shopId;
    private String shopName;
    private String count;
    private String budget;
    private String time;
    private String discrtibe;

    /**
     * Every value travels as a string, including count, budget and time; init reads them back with
     * the same keys, so both sides must agree on the spelling, discrtibe included.
     */
    public static Intent getIntent(Context context, String memberId, String memberName,
                                   String shopId, String shopName, String count, String budget,
                                   String time, String discrtibe) {
        Intent intent = new Intent(context, OrderEditInfoActivity.class);
        intent.putExtra("memberId", memberId);
        intent.putExtra("memberName", memberName);
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopName", shopName);
        intent.putExtra("count", count);
        intent.putExtra("budget", budget);
        intent.putExtra("time", time);
        intent.putExtra("discrtibe", discrtibe);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.activity_order_edit_info);
        getGDActionBar().setTitle("确认订单信息");

        init();
    }

    private void init() {

        final Intent intent = getIntent();
        memberId = intent.getStringExtra("memberId");
        memberName = intent.getStringExtra("memberName");
        shopId = intent.getStringExtra("shopId");
        shopName = intent.getStringExtra("shopName");
        count = intent.getStringExtra("count");
        budget = intent.getStringExtra("budget");
        time = intent.getStringExtra("time");
        discrtibe = intent.getStringExtra("discrtibe");

        TextView personCount = (TextView) findViewById(R.id.order_person_count);
        // A non-empty count must be whole-number text, or parseInt throws NumberFormatException
        // out of init; an empty or missing value leaves each view with its layout text.
        if (!TextUtils.isEmpty(count)) {
            personCount.setText(getPersonCount(Integer.parseInt(count)));
        }

        TextView orderBudget = (TextView) findViewById(R.id.order_budget);
        if (!TextUtils.isEmpty(budget)) {
            // Budget is shown with a yuan suffix, e.g. 500 becomes 500元.
            orderBudget.setText(budget + "元");
        }

        TextView orderTime = (TextView) findViewById(R.id.order_person_tiom);
        if (!TextUtils.isEmpty(time)) {
            orderTime.setText(time);
        }

        TextView orderMentor = (TextView) findViewById(R.id.order_person_metor);
        if (!TextUtils.isEmpty(memberName)) {
            orderMentor.setText(memberName);
        }

        TextView ordershopName = (TextView) findViewById(R.id.order_person_distance);
        if (!TextUtils.isEmpty(shopName)) {
            ordershopName.setText(shopName);
        }

        TextView orderEdit = (TextView) findViewById(R.id.order_person_edit);
        if (!TextUtils.isEmpty(discrtibe)) {
            orderEdit.setText(discrtibe);
        }

        findViewById(R.id.order_person_commit).setOnClickListener(this);
    }


    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            case R.id.order_person_commit:
                commitData(memberId, shopId, count, budget, time, discrtibe);
                break;
        }
        return super.onEvent(id);
    }


    private void commitData(final String mentorId, final String shopId, final String joinTotal,
                            final String budget, final String partyTime, final String description) {

        // 984 is the task id that onNetFinished checks; the runner builds the parameters and calls
        // WebServiceController.commit.
        addTask(984, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                Object o = null;
                try {
                    WebServiceController ctrl = (WebServiceController) mApp.getWebServiceController("demo");
                    HashMap<String, String> params = new HashMap<>();

                    //指导员id
                    params.put("mentorId", mentorId);
                    //会员id
                    params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                    //商户id
                    params.put("shopId", shopId);
                    //出行人数
                    params.put("joinNum", joinTotal);
                    //预算
                    params.put("budget", budget);
                    //预约时间
                    params.put("startTime", partyTime);
                    //备注
                    if (!TextUtils.isEmpty(description)) {
                        // brief is sent only for a non-empty description; the other values go in
                        // exactly as received, null included.
                        params.put("brief", description);

                    }

                    o = ctrl.commit("reserveOrder", params, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return o;
            }
        });

    }
    @Override
    public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
        if (taskId == 984) {
            // On success the page passes RESULT_OK to onBackAction and then starts the reservation
            // list with false; on failure the server message is shown and the page stays open.
            if (result.code == 0) {
                showToast("提交成功，谢谢！");
                onBackAction(RESULT_OK);
                startActivity(OrderOfReserveListNewActivity.getIntent(this, false));
            } else {
                showToast(result.msg);
            }
        }
    }

    private String getPersonCount(int count) {
        String ss;
        // Maps the size code to its label: 5, 10, 15 and 16 each have a range, e.g. "10" shows
        // "6~10人", and any other number gets the same 3~5 label as 5.
        switch (count) {
            case 5:
                ss = "3~5人";
                break;
            case 10:
                ss = "6~10人";
                break;
            case 15:
                ss = "10~15人";
                break;
            case 16:
                ss = "15人以上";
                break;
            default:
                ss = "3~5人";
                break;
        }
        return ss;
    }
}
