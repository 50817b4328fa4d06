/*
 * Shows a paged list of set meals for the mentor named in the intent, with pull-to-refresh and
 * load-more. getSetMealAsync queues a request for one page. onNetFinished clears the adapter when
 * the page counter is 0, appends the returned meals, and advances mPage when the server reports a
 * next page. A tap opens SetMealDetailActivity for the chosen meal.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.wigdet.PullRefreshListView;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;
import java.util.List;

public class SetMealActivity extends GDListActivity implements PullRefreshListView.PullRefreshListener, AdapterView.OnItemClickListener {
	
	private static final int NET_REQ_SET_MEAL_LIST = 15;
	
	private String mentorId;
	private String mentorName;
	
	private PullRefreshListView mListView;
	private SetMealAdapter mAdapter;
	/**
	 * Page index for the next request. A refresh resets it to 0, and a response with hasNextPage
	 * raises it by one.
	 */
	private int mPage = 0;
	
	public static Intent getIntent(Context context, String mentorId, String mentorName) {
		Intent intent = new Intent(context, SetMealActivity.class);
		intent.putExtra("mentorId", mentorId);
		intent.putExtra("mentorName", mentorName);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initData must run first, since the request below reads mentorId.
		initData();
		setEmptyView(3);
		init();
		getSetMealAsync("", mPage, 10);
	}
	@Override
	public int createLayout() {
		return R.layout.activity_set_meal;
	}
	
	private void initData() {
		mentorId = getIntent().getStringExtra("mentorId");
		mentorName = getIntent().getStringExtra("mentorName");
		mAdapter = new SetMealAdapter(this);
		setTitle("推荐套餐");
	}
	
	private void init() {
		mListView = (PullRefreshListView) findViewById(R.id.pull_listview);
		
		mAdapter = new SetMealAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshListener(this);
		mListView.setCanRefresh(true);
		mListView.setCanLoadMore(false);
		mListView.setOnItemClickListener(this);
	}
	
	public void getSetMealAsync(String business, final int page, final int num) {
		// page and num are final so the runner can use them once it runs. An exception makes it
		// return null.
		addTask(NET_REQ_SET_MEAL_LIST, 0, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				Object ret = null;
				try {
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("mentorId", mentorId);
					WebServiceController wsc = (WebServiceController) mApp.getWebServiceController("demo");
					ret = wsc.listContents("setMealList", page, num, data, false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return ret;
			}
		});
	}
	
	@Override
	public synchronized void onNetFinished(int command, int code, ResponseResult result) {
		switch (command) {
		case NET_REQ_SET_MEAL_LIST:
			// Both pull indicators are stopped for every response, success or not.
			mListView.onRefreshComplete(null);
			mListView.onLoadMoreComplete();
			try {
				if (result.code == 0) {
					// mPage is checked before it is advanced below. For example, a refresh sets it
					// to 0, and the reply clears the old rows and, with hasNextPage, moves mPage
					// to 1. The next load-more then fetches page 1 and appends it.
					if(mPage == 0) {
						mAdapter.getData().clear();
					}
					// Without page info, mPage and the load-more setting stay as they were. Any
					// exception in this branch is swallowed.
					if(result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo) {
						PageInfo page = (PageInfo) result.mAppendInfo;
						if(page.hasNextPage) {
							mPage ++;
							mListView.setCanLoadMore(true);
						}
						else {
							mListView.setCanLoadMore(false);
						}
					}
					if(result.mContent != null) {
						mAdapter.getData().addAll((List<SetMeal>) result.mContent);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					showToast(result.msg);
				}
			} catch (Exception e) {
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		mPage = 0;
		// Resetting mPage makes the reply replace the list rather than extend it.
		getSetMealAsync("", mPage, 10);
	}
	@Override
	public void onLoadMore() {
		getSetMealAsync("", mPage, 10);
	}
	@Override
	public void onCannotLoadMore() {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is lowered by one before lookup, so position 1 reads the adapter's first
		// meal.
		SetMeal setmeal = mAdapter.getItem(position - 1);
		startActivity(SetMealDetailActivity.getIntent(this, mentorId, mentorName, setmeal.id, setmeal.title));
	}
}
