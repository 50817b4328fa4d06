/*
 * Lists the member's favorite contacts of sort type "6" from the "mentor" service, sending the
 * current latitude and longitude with each request. Pages of 10 are loaded on create, on refresh
 * and on load-more. Load-more results are appended, while refresh results are written to a local
 * cache and then displayed from that cache.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.os.Bundle;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.cache.DataCache;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.bravobex.studio.util.LocationUtil;

import greendroid.app.GDListActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 我的顾问
 */
public class TYMyGuiderActivity extends GDListActivity {

	private String MY_GUIDER_LIST = "MyGuiderList";
	/**
	 * Used only in the cache key ("MyGuiderList6"); the request's sortBCType is set separately
	 * below.
	 */
	private String searchBCType = "6";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的顾问");
		RoadApp.addActivity(this);
		mAdapter = new TYGuiderAdapter(this);
		setListAdapter(mAdapter);
		refreshDataAsync(null, 0, 10);
	}

	@Override
	public Object refreshData(String svcName, int pageIndex, int pageSize) {
		Object result = null;
		try {
			// Negative page indexes are clamped to 0 before the request.
			pageIndex = pageIndex < 0 ? 0 : pageIndex;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("sortBCType", "6");
			params.put("latitude", String.valueOf(LocationUtil.getInstance().getLatitude()));
			params.put("longitude", String.valueOf(LocationUtil.getInstance().getLongitude()));
			result = mApp.getWebServiceController("mentor").listContents("FavoriteContact", pageIndex, pageSize, params, true, null);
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
		// Same paging rule as the refresh: page = loaded count / 10.
		return refreshData(null, mAdapter.getCount() / 10, 10);
	}

	@Override
	public void onGDLoadMoreComplete(Object result) {

		if (result != null) {
			ResponseResult callBackData = (ResponseResult) result;
			// Only list content is appended. When page info is present, the list view is given
			// Integer.MAX_VALUE if a next page exists and Integer.MIN_VALUE otherwise.
			if (((ResponseResult) result).mContent instanceof List<?>) {

				mAdapter.addItem((List) callBackData.mContent);
				if (callBackData.mAppendInfo != null && callBackData.mAppendInfo instanceof PageInfo) {
					PageInfo pageInfo = (PageInfo) callBackData.mAppendInfo;
					if (pageInfo.hasNextPage)
						getListView().setItemCount(Integer.MAX_VALUE);
					else
						getListView().setItemCount(Integer.MIN_VALUE);
				}
			}
		}
	}

	@Override
	public synchronized void onNetFinished(int what, int subWhat, ResponseResult callBackData) {
		switch (what) {
		case NET_REQ_REFRESH_DATA:
			super.onNetFinished(what, subWhat, callBackData);
			// On success the content is saved and then read back, so the adapter always shows
			// cache contents. On a failure or a null result it shows the last saved list.
			if (callBackData != null && callBackData.code == 0) {
				DataCache.save(callBackData.mContent, MY_GUIDER_LIST + searchBCType);
				mAdapter.setData(DataCache.loadList(Favorite.class, MY_GUIDER_LIST + searchBCType));
			} else {
				mAdapter.setData(DataCache.loadList(Favorite.class, MY_GUIDER_LIST + searchBCType));
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RoadApp.removeActivity(this);
	}
}
