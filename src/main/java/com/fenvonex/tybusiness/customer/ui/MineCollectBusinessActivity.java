/*
 * Lists the shops the current member has collected and opens a shop's page when one is tapped.
 * onCreate sets the empty view and starts the first load of page 0 with 10 items, but only when
 * the network is connected. refreshData builds the request from the current location and the
 * member id. onNetFinished forwards successful results to the base list, or toasts the server's
 * message on failure.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.NetTools;
import com.bravobex.studio.util.LocationUtil;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;

public class MineCollectBusinessActivity extends GDListActivity {
		public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, MineCollectBusinessActivity.class);
		return intent;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的收藏");
		// With no connection, the empty view is switched to 2, a toast is shown, and no request is
		// made.
		setEmptyView(3);
		if(NetTools.isConnect(this)) {
			refreshDataAsync("1", 0, 10);
		} else {
			setEmptyView(2);
			showToast(R.string.network_none);
		}
		
		mNetworkManager.setContext(getParent(), this);
		
		mAdapter = new MineCollectBusinessAdapter(this);
		getListView().setAdapter(mAdapter);
	}
	
	@Override
	protected synchronized void onListItemClick(ListView l, View v,
			int position, long id) {
		// id cast to int is used as the index; rows that are not a Favorite are ignored.
		Object obj = mAdapter.getItem((int) id);
		if(obj instanceof Favorite) {
			Favorite favorite = (Favorite) obj;
			startActivity(BusinessActivity.getIntent(this, String.valueOf(favorite.shop.shopId)));
		}
	}
	
	@Override
	public Object refreshData(String type, int pageNo,
			int pageSize) {
		Object data = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("latitude", String.valueOf(LocationUtil.getInstance().getLatitude()));
			params.put("longitude", String.valueOf(LocationUtil.getInstance().getLongitude()));
			// The type argument is unused; any exception here, including one from reading the user
			// info, is printed and null is returned.
			params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
			params.put("infoType", "3");
			data = mApp.getWebServiceController("demo").listContents(
							"BusinessOfCollect", pageNo, pageSize, params, false, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	@Override
	public synchronized void onNetFinished(int taskId, int subId,
			ResponseResult result) {
		switch (taskId) {
		case NET_REQ_REFRESH_DATA:
			// A non-zero code shows result.msg instead of updating the list.
			if (result.code == 0) {
				super.onNetFinished(taskId, subId, result);
			} else {
				showToast(result.msg);
			}
			
			break;
		}
	}
	
}
