/*
 * Lets the current member choose which service items to enable and saves the choice. onCreate
 * queues one load of up to ten "itemList" entries. onNetFinished moves the item whose itemId is 9
 * into the field m and a separate checkbox, and gives the rest to the adapter. Row taps flip each
 * item's isSelected between "1" and "0". Save rebuilds a JSON array of selected ids, sends it as
 * "upServiceItem" under task 984, and closes on success. Both requests read
 * mApp.mUserInfo.memberId, so a user must be logged in.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ServiceItemActivity extends GDListActivity {

    /**
     * Shared with the adapter, which loads each row's icon through it.
     */
    private ImageWrapper mImageWrapper;
    private ServiceItemAdapter mAdapter;


    private boolean isUseCoupons;
    private CheckBox checkServiceCoupons;
    /**
     * Item 9 from the last load; null until the load finishes, and while it is null save leaves it
     * out.
     */
    private Contact m;
    /**
     * Rebuilt on every save; the checkbox handler's additions and removals are overwritten then.
     */
    private JSONArray jsonArray;
    private ListView mListView;


    /**
     * Builds a plain launch intent with no extras.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, ServiceItemActivity.class);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getGDActionBar().setTitle("服务权限");
        addActionBarItem("保存", R.id.commit);


        jsonArray = new JSONArray();

        // Pull-to-refresh is disabled below, so the list loads only once, from onCreate.
        mListView = mPullRefreshListView.getRefreshableView();


        checkServiceCoupons = (CheckBox) findViewById(R.id.check_service_coupons);
        // Starts checked. onNetFinished unchecks it and switches the drawable to "off" when item 9
        // is not selected.
        checkServiceCoupons.setChecked(true);
        checkServiceCoupons.setOnClickListener(this);

        mImageWrapper = new ImageWrapper(this);
        mAdapter = new ServiceItemAdapter(this, mImageWrapper);
        mListView.setAdapter(mAdapter);

        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Requests the first page with ten items per page.
        refreshDataAsync("1", 0, 10);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_service_item;
    }

    /**
     * Both handled ids fall through to the base handler, and its result is returned.
     */
    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            case R.id.check_service_coupons://代金券
                // A CheckBox has already toggled when its click is delivered, so isChecked is the
                // new state.
                if (checkServiceCoupons.isChecked()) {
                    checkServiceCoupons.setButtonDrawable(R.drawable.dx_checkbox_on);
                    if (m != null) {
                        jsonArray.put(m.itemId);
                    }
                } else {
                    checkServiceCoupons.setButtonDrawable(R.drawable.dx_checkbox_off);
                    jsonArray.remove(0);
                }
                break;
            case R.id.commit://提交
                // Selected list items are appended after the coupon id when the box is checked,
                // e.g. [9,3,5], and the array is sent as text.
                jsonArray = new JSONArray();
                if (m != null && checkServiceCoupons.isChecked()) {
                    jsonArray.put(m.itemId);
                }
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if ("1".equals(mAdapter.getData().get(i).isSelected)) {
                        jsonArray.put(mAdapter.getData().get(i).itemId);
                    }
                }
                commitData(jsonArray.toString());
                break;
            default:
                break;
        }

        return super.onEvent(id);
    }

    @Override
    protected synchronized void onListItemClick(final ListView l, View v, int position, final long id) {
        // List positions are one ahead of adapter indexes; tapping position 1 toggles adapter item
        // 0.
        if ("1".equals(mAdapter.getData().get(position - 1).isSelected)) {
            mAdapter.getData().get(position - 1).isSelected = "0";

        } else {
            mAdapter.getData().get(position - 1).isSelected = "1";

        }
        // Redraws so the row's check image follows the flipped flag.
        mAdapter.notifyDataSetChanged();


    }

    @Override
    public void refreshDataAsync(final String type, final int pageNo, final int pageSize) {
        // Queued with subId 0; the runner returns refreshData's result for onNetFinished.
        addTask(NET_REQ_REFRESH_DATA, 0, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                return refreshData(type, pageNo, pageSize);
            }
        });
    }

    @Override
    public Object refreshData(String type, int pageNo, int pageSize) {
        Object ret = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));

            ret = mApp.getWebServiceController("demo").listContents("itemList", pageNo, pageSize, params, false, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void onNetFinished(int taskId, int subId, ResponseResult result) {
        switch (taskId) {
            case NET_REQ_REFRESH_DATA:
                // For example, ids [3, 9, 5] put 3 and 5 in the adapter and 9 in m. An unselected
                // item 9 unchecks the box, which otherwise stays checked from onCreate.
                if (result.code == 0) {
                    List<Contact> packages = new ArrayList<>();

                    for (int i = 0; i < ((List<Contact>) result.mContent).size(); i++) {
                        if (((List<Contact>) result.mContent).get(i).itemId != 9) {
                            packages.add(((List<Contact>) result.mContent).get(i));
                        } else {
                            m = ((List<Contact>) result.mContent).get(i);
                            if (!"1".equals(m.isSelected)) {
                                checkServiceCoupons.setChecked(false);
                                checkServiceCoupons.setButtonDrawable(R.drawable.dx_checkbox_off);
                            }
                        }
                    }
                    mAdapter.setData(packages);
                    mAdapter.notifyDataSetChanged();

                } else {
                    showToast(result.msg);
                }
                break;
            // Task 984 is the save queued by commitData; a success closes the screen.
            case 984:
                if (result.code == 0) {
                    showToast("保存成功");
                    finish();
                } else {
                    showToast(result.msg);
                }
                break;
        }

    }


    /**
     * Sends the member id and the JSON id list as text under task 984.
     */
    private void commitData(final String serviceItem) {
        addTask(984, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult result) {
                Object ret = null;
                try {
                    WebServiceController wsController = (WebServiceController) mApp.getWebServiceController("demo");
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
                    params.put("serviceItem", serviceItem);
                    ret = wsController.commit("upServiceItem", params, false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ret;
            }
        });
    }
}
