/*
 * Shows a pull-to-refresh grid of nearby people for the app's current city, loaded page by page
 * from the "demo" web service controller, and opens a detail screen when an entry is tapped. The
 * first load and the reload after login go through addTask under NET_REQ_REFRESH_LIST and are
 * handled in onNetFinished. Pull-down and pull-up gestures instead run AsyncTasks that call
 * refreshData on a background thread and update the adapter in onPostExecute. Tapping an item
 * queues a NET_REQ_GET_DETAIL request, and its result is put into the Session under "content"
 * before ContactDetailsActivity starts.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.wigdet.EmptyView;
import com.bravobex.studio.util.Session;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ContactGridActivity extends GDActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Items per request, and also the divisor that turns the adapter's item count into the next
	 * page number: 20 items give page 2, and 25 items also give page 2 because of integer
	 * division.
	 */
	private static final int PAGE_SIZE = 10;
	private static final int ACTIVITY_LOGIN = 10;
	/**
	 * Task ids that onNetFinished switches on to tell a list result from a detail result.
	 */
	private static final int NET_REQ_REFRESH_LIST = 11;
	private static final int NET_REQ_GET_DETAIL = 12;

	private LinkedList<Object> mListItems;
	private ContactGridAdapter mAdapter;
	private PullToRefreshGridView mPullRefreshGridView;
	GridView mGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarContentView(R.layout.vg_grid);
		setTitle(R.string.title_discover);
		// This lookup only works after setActionBarContentView has inflated the grid layout.
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mPullRefreshGridView.setEmptyView(new EmptyView(this));
		// Pull-down reloads the first page and replaces the items; pull-up fetches the page after
		// the current item count.
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Do work to refresh the list here.
				new PullToRefreshDataTask().execute();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Do work to load more items here.
				new LoadDataTask().execute();

			}
		});
		mGridView = mPullRefreshGridView.getRefreshableView();
		mAdapter = new ContactGridAdapter(this, this);
		mGridView.setAdapter(mAdapter);

		mGridView.setOnItemClickListener(this);

		// The adapter is still empty here, so 0 / PAGE_SIZE requests page 0.
		refreshDataAsync(null, mAdapter.getCount() / PAGE_SIZE, PAGE_SIZE);

	}

	/**
	 * Queues refreshData under NET_REQ_REFRESH_LIST, so its completion reaches onNetFinished
	 * through that id; the type argument is passed through, but refreshData ignores it.
	 */
	void refreshDataAsync(final String type, final int pageNo, final int pageSize) {
		addTask(NET_REQ_REFRESH_LIST, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult result) {
				final Object ret = refreshData(type, pageNo, pageSize);
				return ret;
			}

		});
	}

	/**
	 * Sends the cityId taken from the application's current city to the "personnearby" list. Any
	 * exception, including one from a missing city, is printed and null is returned, so every
	 * caller must accept null.
	 */
	Object refreshData(final String type, final int pageNo, final int pageSize) {
		Object data = null;
		try {
			RoadApp app = (RoadApp) RoadApp.getApplication();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("cityId", String.valueOf(app.mCity.areaId));
			data = app.getWebServiceController("demo").listContents("personnearby", pageNo, pageSize, params, false,
					null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {

		switch (taskId) {
		case NET_REQ_REFRESH_LIST:

			// When the server reports page index 1, the old items are cleared so that the reload
			// replaces them; any other index appends.
			if (result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo) {
				PageInfo pageInfo = (PageInfo) result.mAppendInfo;
				if (pageInfo.index == 1)
					mAdapter.clear();
			}

			if (result.mContent != null)
				mAdapter.addItem((List) result.mContent);

			setEmptyView(2);

			if (result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo) {
				PageInfo appendInfo = (PageInfo) result.mAppendInfo;
			}
			break;

		case NET_REQ_GET_DETAIL:
			// Only code 0 opens the details; for any other code nothing happens. The contact
			// travels through the Session rather than the Intent.
			if (result.code == 0) {
				Contact item = (Contact) result.mContent;
				Session.getSession().put("content", item);

				Intent intent = new Intent(this, ContactDetailsActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Runs on LoadDataTask's background thread and returns only mContent, so the PageInfo is
	 * dropped. The cast assumes refreshData yields a ResponseResult or null.
	 */
	public Object onLoadMore() {
		ResponseResult data = (ResponseResult) refreshData(null, mAdapter.getCount() / PAGE_SIZE, PAGE_SIZE);
		return data == null ? null : data.mContent;

	}

	/**
	 * Always requests page 0, whatever is already loaded.
	 */
	public Object onRefreshList() {
		ResponseResult data = (ResponseResult) refreshData(null, 0, PAGE_SIZE);
		return data == null ? null : data.mContent;

	}

	public void onLoadMoreComplete(Object data) {
	}

	/**
	 * A null result, such as after a failed request, leaves the current items in place; otherwise
	 * they are replaced.
	 */
	public void onRefreshListComplete(Object data) {
		if (data != null) {
			mAdapter.clear();
			mAdapter.addItem((List) data);
		}
	}

	@Override
	public synchronized boolean onEvent(int id) {

		return super.onEvent(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results that onActivityResultInner handles stop here, and cancelled results are ignored.
		if (onActivityResultInner(requestCode, resultCode, data))
			return;
		if (resultCode == RESULT_CANCELED)
			return;

		switch (requestCode) {
		case ACTIVITY_LOGIN:
			// After a successful login the list is requested again from the page that matches the
			// current item count.
			refreshDataAsync(null, mAdapter.getCount() / PAGE_SIZE, PAGE_SIZE);
			break;
		}
	}

	/**
	 * Fetches the next page off the UI thread, then ends the pull indicator on the UI thread.
	 */
	private class LoadDataTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			if (!isCancelled()) {
				return onLoadMore();
			} else {
				return null;
			}

		}

		@Override
		protected void onPostExecute(Object data) {
			onLoadMoreComplete(data);
			mAdapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshGridView.onRefreshComplete();
			super.onPostExecute(data);
		}

		@Override
		protected void onCancelled() {
			// Without this, a cancelled load would leave the pull indicator spinning.
			mPullRefreshGridView.onRefreshComplete();
		}
	}

	/**
	 * Fetches page 0 off the UI thread and replaces the grid contents in onPostExecute.
	 */
	private class PullToRefreshDataTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			if (!isCancelled()) {
				return onRefreshList();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Object data) {
			onRefreshListComplete(data);
			mAdapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshGridView.onRefreshComplete();
			super.onPostExecute(data);
		}

		@Override
		protected void onCancelled() {
			mPullRefreshGridView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id, not the position, is used as the index. A Favorite is unwrapped to its
		// member; any other non-Contact item would throw ClassCastException.
		Object item = mAdapter.getItem((int)id);
		final Contact contact;
		if(item instanceof Favorite)
			contact =((Favorite)item).member;
		else
			 contact =(Contact)item;
		addTask(NET_REQ_GET_DETAIL, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult result) {
				Object detail = null;
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					// myMemberId is sent only for a signed-in user; memberId always identifies the
					// tapped contact.
					if (mApp.isLogined())
						params.put("myMemberId", String.valueOf(mApp.mUserInfo.memberId));
					params.put("memberId", String.valueOf(contact.memberId));
					detail = mApp.getWebServiceController("demo").getContent(Contact.class.getSimpleName(), -1, params,
							false, null);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return detail;
			}
		});

	}
}
