/*
 * Shows the logged-in member's contacts as a paged list in pages of 10, fetched from the "demo"
 * web service. It falls back to a locally cached copy when a refresh fails.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.cache.DataCache;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;

/**
 * 客户管理
 */
public class TYMyClientListActivity extends GDListActivity implements AdapterView.OnItemClickListener {
	private final String MY_CLIENT = "MyClient";
	/**
	 * Appended to MY_CLIENT, this forms the cache key "MyClient2".
	 */
	private final int BC_TYPE = 2; // 客户管理为2

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("客户管理");
		RoadApp.addActivity(this);
		mAdapter = new TYMyClientListAdapter(this);
		setListAdapter(mAdapter);

		// The first load is started only when confirmLogin(12) returns true; otherwise the list
		// stays empty until refreshed.
		if (confirmLogin(12))
			refreshDataAsync(null, 0, 10);

		getListView().setOnItemClickListener(this);
	}

	@Override
	public int createLayout() {
		return R.layout.ty_activity_my_client;
	}

	@Override
	public Object refreshData(String svcName, int pageIndex, int pageSize) {
		Object result = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
			result = mApp.getWebServiceController("demo")
					.listContents(Contact.class.getSimpleName(), pageIndex, pageSize, params, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object onRefreshList() {
		return refreshData(null, 0, 10);
	}

	@Override
	public Object onGDLoadMore() {
		// The page to fetch is the item count divided by 10, e.g. 25 loaded items request page 2.
		return refreshData(null, mAdapter.getCount() / 10, 10);
	}

	@Override
	public synchronized void onNetFinished(int what, int subWhat, ResponseResult callBackData) {
		switch (what) {
		case NET_REQ_REFRESH_DATA:
			// Only refresh results reach the superclass handler; any other request id is ignored
			// here.
			super.onNetFinished(what, subWhat, callBackData);
			if (callBackData.code == 0) {
				// A successful non-null result overwrites the cache. A failed one replaces the
				// adapter data with the last cached contacts.
				if (callBackData.mContent != null)
					DataCache.save(callBackData.mContent, MY_CLIENT + BC_TYPE);
			} else {
				mAdapter.setData(DataCache.loadList(Contact.class, MY_CLIENT + BC_TYPE));
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RoadApp.removeActivity(this);
	}
}
