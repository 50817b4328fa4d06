/*
 * Lists the signed-in member's plans, ten per page, in a GDListActivity. onCreate attaches the
 * adapter and requests page 0; refreshData builds that request with memberId; onNetFinished passes
 * successful replies for three request codes to the base class and shows the server message for
 * failures.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.evrira.ui.BaseListAdapter;

import greendroid.app.GDListActivity;

import java.util.HashMap;

public class PlansActivity extends GDListActivity {
	private BaseListAdapter plansAdapter;
	
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, PlansActivity.class);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的套餐");
		
		plansAdapter = new PlansListAdapter(this);
		setListAdapter(plansAdapter);
		
		refreshDataAsync(null, 0, 10);
		// The divider height is cleared and the divider removed on the inner list view, so rows
		// are drawn with no separator.
		getListView().getRefreshableView().setDividerHeight(0);
		getListView().getRefreshableView().setDivider(null);
	}
	
	@Override
	public Object refreshData(String type, int pageIndex, int pageSize) {
		Object result = null;
		try {
			HashMap<String, String> items = new HashMap<String, String>();
			items.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
			result = mApp.getWebServiceController("demo").listContents("plansList", pageIndex, pageSize, items, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public synchronized void onNetFinished(int what, int subId, ResponseResult result) {
		switch (what) {
		case 897:
			if (result.code == 0) {
				super.onNetFinished(what, subId, result);
			} else {
				showToast(result.msg);
			}
			break;
		case 898:
			if (result.code == 0) {
				super.onNetFinished(what, subId, result);
			} else {
				showToast(result.msg);
			}
			break;
		case NET_REQ_REFRESH_DATA:
			if (result.code == 0) {
				super.onNetFinished(what, subId, result);
			} else {
				showToast(result.msg);
			}
			break;
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions are shifted by one before indexing the adapter, so position 1 reads item 0.
		SetMeal setmeal = (SetMeal)plansAdapter.getItem(position - 1);
	}
}
