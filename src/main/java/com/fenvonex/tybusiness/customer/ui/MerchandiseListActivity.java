/*
 * Lists merchandise from the "demo" web service in pages of 10, filtered by the service name typed
 * into an action-bar search box. Each text change stores the text and asks again for page 0.
 * refreshData runs the query, and onNetFinished passes refresh results to the base list class.
 * Tapping a row hands the item to MerchandiseDetailActivity.startDetailActivity.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Merchandise;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;

public class MerchandiseListActivity extends GDListActivity
        implements View.OnClickListener, TextWatcher {
    private MerchandiseListAdapter mAdapter;

    /**
     * Null until the first text change, so the first load is unfiltered.
     */
    private String mFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout top = (LinearLayout) getGDActionBar().setTitleView(R.layout.vg_merchandise_top);
        EditText edit = (EditText) top.findViewById(R.id.search_merchandise_key);
        edit.addTextChangedListener(this);

        mAdapter = new MerchandiseListAdapter(this);
        setListAdapter(mAdapter);

        refreshDataAsync(mFilter, 0, 10);
    }

    @Override
    public int createLayout() {
        return R.layout.vg_merchandise;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public Object refreshData(String filter, int pageNo, int pageSize) {
        Object result = null;
        RoadApp app = (RoadApp) RoadApp.getApplication();
        try {
            HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(filter)) {
                params.put("serviceName", filter);
            }
            result = app.getWebServiceController("demo").listContents(Merchandise.class.getSimpleName(), pageNo, pageSize, params, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public synchronized void onNetFinished(int taskID, int subID, ResponseResult result) {

        // Only NET_REQ_REFRESH_DATA results reach the base class; other task ids are dropped.
        switch (taskID) {
            case NET_REQ_REFRESH_DATA:
                super.onNetFinished(taskID, subID, result);
                break;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The row id, not the position, is the adapter index passed to getItem.
        Merchandise item = (Merchandise) mAdapter.getItem((int) id);
        MerchandiseDetailActivity.startDetailActivity(this, item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, down to each keystroke, restarts the list from page 0 with 10 items.
        mFilter = s.toString();
        refreshDataAsync(mFilter, 0, 10);
    }
}
