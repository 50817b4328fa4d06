/*
 * Shows the discover list, placing six locally built TYDiscover items in the adapter right after a
 * product request is queued. The product request asks for type "0" for the current city, and adds
 * memberId when a user with a positive id is signed in. Pull-to-refresh and load-more reuse the
 * same call. A successful result is cached under "ProductList;5", and a failed one makes the
 * adapter show whatever was cached under that key.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.cache.DataCache;
import com.fenvonex.tybusiness.customer.data.Product;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.TYDiscover;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页发现下页面
 */
public class TYDiscoverActivity extends GDListActivity {

	private String searchBCType = "5";
	/**
	 * Concatenated with searchBCType into the cache key, so both save and load use
	 * "ProductList;5".
	 */
	private String PRODUCT_LIST = "ProductList;";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarView();
		RoadApp.addActivity(TYDiscoverActivity.this);
		mAdapter = new TYIndexListAdapter(this);
		setListAdapter(mAdapter);
		refreshProductAsync("0", 0, 10);
		upList();
	}

	private void setActionBarView() {
		View top = getGDActionBar().setTitleView(R.layout.back_title_view);
		TextView title = (TextView) top.findViewById(R.id.title);
		title.setText(getString(R.string.title_discover));
	}

	public void refreshProductAsync(final String type, final int pageNo,
			final int pageSize) {
		addTask(NET_REQ_REFRESH_DATA, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult response) {
				return refreshProduct(type, pageNo, pageSize);
			}
		});
	}

	@Override
	public Object refreshProduct(String type, int pageNo, int pageSize) {
		Object result = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			if (mApp.mUserInfo != null && mApp.mUserInfo.memberId > 0) {
				params.put("memberId",
						String.valueOf(mApp.mUserInfo.memberId));
			}
			params.put("type", type);
			params.put("cityId", mApp.mCity.areaId);
			result = mApp.getWebServiceController("demo")
					.listContents(Product.class.getSimpleName(), pageNo,
							pageSize, params, false, null);
		} catch (Exception e) {
			// Errors are printed and null is returned to the caller.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object onRefreshList() {
		return refreshProduct("0", 0, 10);
	}

	@Override
	public Object onGDLoadMore() {
		// The page number comes from the items already shown; for example, 20 items request page 2
		// with size 10.
		return refreshProduct("0", mAdapter.getCount() / 10,
				10);
	}

	@Override
	public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId) {
		case NET_REQ_REFRESH_DATA:
			super.onNetFinished(taskId, subId, result);
			// A null result counts as a failure and falls back to the cache.
			if (result != null && result.code == 0) {
				DataCache.save(result.mContent, this.PRODUCT_LIST
						+ this.searchBCType);
			} else {
				mAdapter.setData(DataCache.loadList(Product.class,
						this.PRODUCT_LIST + this.searchBCType));
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	private void upList() {
		List<Content> list = new ArrayList<Content>();
		for (int i = 0; i < 6; i++) {
			TYDiscover dis = new TYDiscover();
			// dis_date cycles through "1", "2", "3" over the six items; TYDiscoverListItem uses it
			// to pick a bundled image when image_url is empty.
			dis.dis_date = String.valueOf(i % 3 + 1);
			dis.detail_url = "http://www.iyiou.com/p/25198";
			dis.dis_title = "发现详情";
			list.add(dis);
		}
		mAdapter.setData(list);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RoadApp.removeActivity(TYDiscoverActivity.this);
	}
}
