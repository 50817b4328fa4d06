/*
 * Shows the signed-in merchant's product list with three filter tabs, pull-to-refresh and paged
 * loading. refresh, onRefresh, onLoadMore and the filter callback all go through
 * refreshProductAsync, which queues refreshProduct as a network task. onNetFinished then fills
 * TYProductListAdapter or shows an empty view. isFirstPage and productListType are shared between
 * the request side and the result side. Each request must set isFirstPage before it is queued,
 * because onNetFinished reads that flag to decide between replacing the list and appending to it.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.cache.DataCache;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.Product;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.listener.ItemClickListener;
import com.fenvonex.tybusiness.customer.wigdet.CouponFilterView;
import com.fenvonex.tybusiness.customer.wigdet.EmptyView;
import com.fenvonex.tybusiness.customer.wigdet.PullRefreshListView;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TYProductListActivity extends GDListActivity implements
		ItemClickListener, CouponFilterView.OnOrderListFilterViewListener,
		PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener {
	/**
	 * GUIDER_PRODUCT plus searchBCType forms the cache key "GuiderProduct5", which onNetFinished
	 * uses to save each result and read it back.
	 */
	private final String GUIDER_PRODUCT="GuiderProduct";
	private final String searchBCType = "5";

	private PullRefreshListView mListView;
	private List<Content> products;
	private CouponFilterView orderListFilterView;

	private final int ADD_PRODUCT = 101;

	private boolean isFirstPage = true;
	/**
	 * Holds the searchParam sent to the server. onOrderListFilterView sets it, and it stays in
	 * force for later refreshes and load-mores.
	 */
	private String productListType = "0";//0,全部，1 出售中 2仓库中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("商品管理");
		RoadApp.addActivity(this);
		addActionBarItem("添加", R.id.add_comment);

		orderListFilterView = (CouponFilterView) findViewById(R.id.coupon_filter_view);
		orderListFilterView.setData("全部", "出售中", "仓库中");
		refresh();
		orderListFilterView.setOnOrderListFilterViewListener(this);
		orderListFilterView.setState(true, false, false);
		orderListFilterView.setVisibility(View.VISIBLE);

		mListView = (PullRefreshListView) findViewById(R.id.pull_listview);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		mListView.setCanLoadMore(false);
		EmptyView emptyView = new EmptyView(this);
		emptyView.setEmptyView(3);
		mListView.setEmptyView(emptyView);
		mAdapter = new TYProductListAdapter(this, this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public int createLayout() {
		return R.layout.activity_coupon;
	}


	/**
	 * Every list request is queued under NET_REQ_REFRESH_DATA, so all of them end in the same case
	 * of onNetFinished.
	 */
	private void refreshProductAsync( final String type, final int pageNo, final int pageSize){
		addTask(NET_REQ_REFRESH_DATA, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				return refreshProduct(type,pageNo,pageSize);
			}
		});
	}

	/**
	 * 获取商品列表
	 * 
	 * @param type 0 全部，1 出售中，2 仓库中
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	@Override
	public Object refreshProduct(String type , int pageNo, int pageSize) {
		// Any exception while building or sending the request is printed and null is returned,
		// which onNetFinished treats as a failed result.
		Object response = null;
		try {
			HashMap<String, String> params=new HashMap<String, String>();
			params.put("memberId", ""+mApp.mUserInfo.memberId);
			params.put("searchParam", type);
			params.put("cityId", mApp.mCity.areaId);
			response = mApp.getWebServiceController("demo").listContents(Product.class.getSimpleName(), pageNo, pageSize, params, false,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}


	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private  void refresh(){
		// Returns early without requesting anything when confirmLogin(1) is false. onRefresh and
		// onLoadMore make the same check.
		if(!confirmLogin(1)){
			return ;
		}
		// Page 0 with isFirstPage true means the result replaces the adapter's contents instead of
		// being appended.
		isFirstPage = true;
		refreshProductAsync(productListType, 0, 10);
	}


	@Override
	public void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId) {
		case NET_REQ_REFRESH_DATA:
			// Both indicators are stopped because this one case serves pull-to-refresh and
			// load-more alike.
			mListView.onRefreshComplete(new Date());
			mListView.onLoadMoreComplete();
			if (result != null && result.code == 0) {
				DataCache.save(result.mContent, GUIDER_PRODUCT+searchBCType);
				// The content is stored under the cache key and loaded back as a list of Product
				// before the adapter sees it.
				products = DataCache.loadList(Product.class, GUIDER_PRODUCT+searchBCType);
				if (!isFirstPage) {
					mAdapter.addItem(products);
				} else {
					// On the first page, an empty list installs an empty view. Only the "0" filter
					// (all) gets the hint text about adding products.
					if(products!=null && products.size()==0){
						EmptyView emptyView = new EmptyView(this);
						if("0".equals(productListType)){
							emptyView.setEmptyView(2,"还没有商品，快去添加吧");
						}else{
							emptyView.setEmptyView(2);
						}
						mListView.setEmptyView(emptyView);
					}
					mAdapter.setData(products);
				}
				mAdapter.notifyDataSetChanged();

			} else if (isFirstPage) {
				// A failed first page clears the list. A failed later page leaves the rows already
				// shown in place.
				mAdapter.setData(null);
				EmptyView emptyView = new EmptyView(this);
				if("0".equals(productListType)){
					emptyView.setEmptyView(2,"还没有商品，快去添加吧");
				}else{
					emptyView.setEmptyView(2);
				}
				mListView.setEmptyView(emptyView);
			}

			// Load-more is switched on only when the result carries a PageInfo with hasNextPage.
			// Without a PageInfo, the current setting is kept.
			if(result!=null && result.mAppendInfo!=null && result.mAppendInfo instanceof PageInfo){
				PageInfo pageInfo=(PageInfo)result.mAppendInfo;
				if (pageInfo.hasNextPage) {
					mListView.setCanLoadMore(true);
				} else {
					mListView.setCanLoadMore(false);
				}
			}
			mAdapter.notifyDataSetChanged();

			break;

		default:
			break;
		}
	}

	@Override
	public synchronized boolean onEvent(int id) {
		switch (id) {
		case R.id.add_comment:
			// The add screen opens only when checkVerifyStatus1 returns true. Whatever the
			// outcome, super.onEvent still receives the id.
			if(checkVerifyStatus1()){
				startActivityForResult(TYAddProductActivity.class,ADD_PRODUCT);
			}
			break;
		default:
			break;
		}
		return super.onEvent(id);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ADD_PRODUCT:
			// Reloads the first page after the add screen returns, whatever its resultCode.
			refresh();
			break;

		default:
			break;
		}
	}

	@Override
	public void itemClick(int position, Object object) {

	}

	@Override
	public void onOrderListFilterView(int type) {
		// Switching tabs empties the list and turns load-more off before the new request, so no
		// rows from the old filter stay visible.
		isFirstPage = true;
		if (mAdapter != null) {
			mListView.setCanRefresh(true);
			mListView.setCanLoadMore(false);
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
		if(mListView!=null){
			EmptyView emptyView = new EmptyView(this);
			emptyView.setEmptyView(3);
			mListView.setEmptyView(emptyView);
		}

		// Maps tab 1, 2 and 3 to searchParam "0", "1" and "2". Any other tab value keeps the
		// previous productListType.
		switch (type) {
		case 1:
			productListType = String.valueOf(0);
			break;
		case 2:
			productListType = String.valueOf(1);
			break;
		case 3:
			productListType = String.valueOf(2);
			break;

		default:
			break;
		}
		refreshProductAsync(productListType,0,10);
	}

	@Override
	public void onRefresh() {
		if(!confirmLogin(1)){
			return ;
		}
		isFirstPage = true;
		refreshProductAsync(productListType, 0, 10);
	}

	@Override
	public void onLoadMore() {
		if(!confirmLogin(1)){
			return ;
		}
		isFirstPage = false;
		// The 0-based page to fetch is the current row count divided by 10 with integer division.
		// For example, 20 loaded rows request page 2.
		int page = mAdapter.getCount()/10;
		refreshProductAsync(productListType, page, 10);
	}
	@Override
	public void onCannotLoadMore() {
		mListView.setCanLoadMore(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Only verifyStatus 1 allows adding a product. Status 0, status 2 and every other value show a
	 * reminder dialog and return false.
	 */
	public boolean checkVerifyStatus1() {
		boolean mayadd = false;
		switch (mApp.mUserInfo.verifyStatus) {
		case 0:
			showDialog("您的账号正在认证中，会有部分功能无法使用，请耐心等待！", "", "确定");
			break;
		case 1:
			mayadd = true;
			break;
		case 2:
			showDialog("您的账号认证失败，会有部分功能无法使用，请重新认证！", "重新认证", "取消");
			break;
		default:
			showDialog("您的账号还未进行认证，会有部分功能无法使用，请先去进行认证！", "前去认证", "取消");
			break;
		}
		return mayadd;
	}

	public void showDialog(final String name, final String trueString,
			final String cancelString) {
		new ReminderDialog(this, name, trueString, cancelString, true,
				new ReminderDialog.OnReminderClickListener() {

					@Override
					public void onReminderClick(View v) {
						// Whichever message is shown, the dialog_ok button opens
						// TYTourGuideCertification. Any other button only closes the dialog.
						if (v != null) {

							switch (v.getId()) {
							case R.id.dialog_ok:
								startActivity(TYTourGuideCertification.class);
								break;
							default:
								break;
							}

						}
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RoadApp.removeActivity(this);
	}
}
