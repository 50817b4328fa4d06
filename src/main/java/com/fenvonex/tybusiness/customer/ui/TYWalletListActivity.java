/*
 * Shows the wallet transaction history in a paged list. A login check gates everything; after it
 * passes, a wallet token is requested, and its reply (task 994) stores the token and starts the
 * first load of 10 rows. Each load runs refreshData, which sends the derived token to the
 * "transactionList" service with the paging counts, and successful results go to the base list
 * class for display.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.Transaction;
import com.fenvonex.tybusiness.customer.utils.WalletTokenUtil;
import com.evrira.ui.BaseListAdapter;

import greendroid.app.GDListActivity;

import java.util.HashMap;

import org.codehaus.jackson.JsonNode;

public class TYWalletListActivity extends GDListActivity {

    private BaseListAdapter walletAdapter;
    // 启动账户明细
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, TYWalletListActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账户明细");
        setEmptyView(2);
        // Each row is drawn by TYWalletListAdapter.
        walletAdapter = new TYWalletListAdapter(this);
        setListAdapter(walletAdapter);

        // If the login check fails, neither the token nor any list data is requested.
        boolean isLogin = confirmLogin(121);
        if (isLogin) {
            getWalletToken(1000);
        }

        // Both the divider height and the drawable are cleared, so rows sit with no separator.
        this.getListView().getRefreshableView().setDividerHeight(0);
        this.getListView().getRefreshableView().setDivider(null);
    }


    @Override
    public Object refreshData(String refreshWay, int totalCounts, int countPerAdd) {
        Object response = null;
        try {
            HashMap<String, String> sendParams = new HashMap<String, String>();
            sendParams.put("token",WalletTokenUtil.getToken(mApp.mUserInfo.userCode, mApp.mUserInfo.walletToken));
            sendParams.put("wallte_key", "wallte_vallue");
            response = this.mApp.getWebServiceController("demo").listContents("transactionList",
                    totalCounts, countPerAdd, sendParams, false, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public synchronized void onNetFinished(int taskNo, int subTaskNo, ResponseResult rst) {
        switch (taskNo) {
            case NET_REQ_REFRESH_DATA:
                // Only successful replies reach the base class; failures show the server message
                // and leave the list as it was.
                if (rst.code == 0) {
                    super.onNetFinished(taskNo, subTaskNo, rst);
                } else {
                    showToast(rst.msg);
                }
                break;
            case 994:
                if (rst.code == 0) {
                    JsonNode jn = (JsonNode) rst.mContent;
                    String walletToken = jn.path("token").asText();
                    if (this.mApp.mUserInfo != null){
                        this.mApp.mUserInfo.walletToken = walletToken;
                        // Starts the first page with offset 0 and 10 rows, only once the token is
                        // stored.
                        this.refreshDataAsync(null, 0, 10);
                    }
                } else {
                    showToast(""+rst.msg);
                }
                break;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The click position is shifted down by one before looking up the adapter item.
        Transaction t = (Transaction) walletAdapter.getItem(position - 1);
    }

}
