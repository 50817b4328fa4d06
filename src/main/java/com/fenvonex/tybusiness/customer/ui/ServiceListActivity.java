/*
 * Lists the member's service packages and opens ServiceEditActivity to edit one or to add a new
 * one. onCreate sets the adapter and asks the base class to load data; that load calls refreshData
 * for the rows and hands the response to onNetFinished. Row clicks send a row index to the editor,
 * while the action bar button sends -1.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.ServList;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;

public class ServiceListActivity extends GDListActivity implements View.OnClickListener {
	protected static final int ACTIVITY_DETAIL = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("套餐服务");
        addActionBarItem("添加",R.id.commit);
        
    	mAdapter = new MentorServListAdapter(this);

        setListAdapter(mAdapter);
        
        // ACTIVITY_DETAIL (10) fills the maxitem slot, so the first load asks for page 0 with up
        // to 10 entries.
        refreshDataAsync(null, 0, ACTIVITY_DETAIL);
    }

    @Override
    public Object refreshData(String shopId, int page, int maxitem) {
        Object ret = null;
        try {
            @SuppressWarnings("unchecked")
            HashMap<String, String> param = new HashMap();
            // The query is scoped to the logged-in member and fixed to serviceType 1. Any
            // exception yields null instead of a result.
            param.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
            param.put("serviceType", "1");
            WebServiceController wsc = (WebServiceController) mApp.getWebServiceController("demo");
            ret = wsc.listContents(ServList.class.getSimpleName(), page, maxitem, param, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    @Override
    public synchronized void onNetFinished(int command, int code, ResponseResult result) {
        switch (command) {
            // Only refresh responses go to the base class, which fills the list. For command 988,
            // only a failure is shown, as the server's message.
            case NET_REQ_REFRESH_DATA:
            	  super.onNetFinished(command, code, result);
                break;
            case 988:
                if (result.code != 0) {
                    showToast(result.msg);
                }
                break;
        }
    }

	@Override
	protected synchronized void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this,ServiceEditActivity.class);
		intent.putExtra("srv_type", 1);
		// The clicked row tells the editor which existing entry to open: the list position less the
		// list's header row.
		intent.putExtra("srv_index", position - 1);
	    startActivity(intent);
	}

	@Override
	public boolean onEvent(int id) {
		boolean ret = true;
		switch (id) {
        case R.id.commit: {
        	Intent intent = new Intent(this,ServiceEditActivity.class);
        	intent.putExtra("srv_type", 1);
        	// The add button sends -1 in place of a row index.
        	intent.putExtra("srv_index", -1);
    	    startActivity(intent);
        } break;
        default:
            ret = false;
            break;
        }

        return ret;
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that the base class consumes stop here, and cancelled results are ignored. No
        // request code has further handling.
        if (onActivityResultInner(requestCode, resultCode, data)) {
            return;
        }

        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
        default:
        	break;
        }
        
    }
}
