/*
 * Shows the bank list from the "banklist" service under a reminder header. When a row is tapped,
 * the screen returns that bank's code and Chinese name to its caller as "bankId" and "bankName"
 * with RESULT_OK. Loading runs as a background task, and its result goes to the list superclass.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.Banks;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;

public class TYWalletBackedBankActivity extends GDListActivity {

    /**
     * Builds the explicit intent for this screen; the chosen bank comes back through the result
     * set in onListItemClick.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, TYWalletBackedBankActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        getGDActionBar().setTitle("银行列表");

        View headerBankRemind = LayoutInflater.from(this).inflate(R.layout.wallet_backed_bank_remaind, null);
        getListView().getRefreshableView().addHeaderView(headerBankRemind);

        mAdapter = new WalletBackedBankAdapter(this);
        setListAdapter(mAdapter);
        // The whole list is requested as one page (page 0, size Integer.MAX_VALUE), so no paging
        // follows.
        setEmptyView(3);
        refreshDataAsync("1", 0, Integer.MAX_VALUE);
    }

    @Override
    protected synchronized void onListItemClick(ListView l, View v, int position, long id) {
        // Positions 0 and 1 are taken by header rows, one of them the reminder inflated in
        // onCreate, so adapter index is position - 2. For example, tapping position 2 returns item
        // 0, and header taps are ignored.
        if (position > 1) {
            Intent intent = new Intent();
            intent.putExtra("bankId", ((Banks) mAdapter.getItem(position - 2)).bankCode);
            intent.putExtra("bankName", ((Banks) mAdapter.getItem(position - 2)).bankNameCN);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void refreshDataAsync(final String type, final int pageNo, final int pageSize) {
        // The type string becomes the sub-task id, so it must be numeric; "1" gives 1.
        addTask(NET_REQ_REFRESH_DATA, Integer.valueOf(type), mNetworkManager.new NetRequireRunner() {

            @Override
            public Object onNetRequire(ResponseResult responseResult) {
                return refreshData(type, pageNo, pageSize);
            }
        });
    }

    @Override
    public Object refreshData(final String type, final int pageNo, final int pageSize) {
        Object o = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // A fixed key/value pair is the only extra parameter sent with the list request.
            params.put("wallte_key", "wallte_vallue");
            o = mApp.getWebServiceController("demo").listContents("banklist", pageNo, pageSize, params,
                    false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public synchronized void onNetFinished(int taskId, int subTaskId,
                                           ResponseResult responseResult) {
        switch (taskId) {
            // Only the refresh task is passed to the superclass, which fills the adapter; other
            // task ids are dropped.
            case NET_REQ_REFRESH_DATA:
                super.onNetFinished(taskId, subTaskId, responseResult);
                break;
            default:
                break;
        }
    }
}
