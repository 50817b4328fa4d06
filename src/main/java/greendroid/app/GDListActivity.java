package greendroid.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.Filter;
import com.fenvonex.tybusiness.customer.data.FilterContent;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.evrira.base.data.Content;
import com.evrira.ui.BaseListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilenix.biz.R;

import java.util.HashMap;
import java.util.List;

/**
 * A GDActivity around a pull-to-refresh list: the PullToRefreshListView that is or holds the view
 * with the id android.R.id.list (its own ListView always has that id).
 *
 * Paging: refreshDataAsync(type, pageNo, pageSize) runs refreshData off the main thread as task
 * 800; pageNo counts from 0. The reply reaches onNetFinished(800, ...): page 1 (PageInfo.index)
 * replaces the rows, later pages are appended, and setItemCount tells the list whether a next page
 * exists (Integer.MAX_VALUE) or not (Integer.MIN_VALUE). Pulling from the end loads the next page
 * through onGDLoadMore and onGDLoadMoreComplete only while one exists; pulling from the start
 * reloads through onRefreshList as task 800.
 *
 * Extras read: "type" (mType), "memberId", "memberName", "businessId", "businessName", "processId"
 * and "title" (mTitle, which replaces the title when given).
 */
public class GDListActivity extends GDActivity {

	protected static final String TAG = GDListActivity.class.getSimpleName();
	protected static final int NET_REQ_REFRESH_DATA = 800;
	protected static final int NET_REQ_REFRESH_FILTER = 801;

	protected BaseListAdapter mAdapter;
	protected int mType;
	protected String mMemberId;
	protected String mMemberName;
	protected int mBusinessId;
	protected String mBusinessName;
	protected int mProcessId;
	protected int mChooseMode;
	protected String mTitle;
	protected List<Content> mFilters;
	protected PullToRefreshListView mPullRefreshListView;

	/** Type and page size of the last refreshDataAsync, used for pull refresh and load more. */
	private String mRefreshType;
	private int mPageSize = 10;

	public static void startListActivity(Context context, Class<?> klass) {
		context.startActivity(new Intent(context, klass));
	}

	public static void startListActivity(Context context, Class<?> klass, int type) {
		Intent intent = new Intent(context, klass);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	public static void startListActivity(Context context, Class<?> klass, int type, int memberId) {
		Intent intent = new Intent(context, klass);
		intent.putExtra("type", type);
		intent.putExtra("memberId", memberId);
		context.startActivity(intent);
	}

	public static void startListActivity(Context context, Class<?> klass, int type, String memberId, String memberName, int businessId, String businessName) {
		Intent intent = new Intent(context, klass);
		intent.putExtra("type", type);
		intent.putExtra("memberId", memberId);
		intent.putExtra("memberName", memberName);
		intent.putExtra("businessId", businessId);
		intent.putExtra("businessName", businessName);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mType = intent.getIntExtra("type", 0);
		// Callers put the member id as a number or as text.
		Object memberId = intent.getExtras() == null ? null : intent.getExtras().get("memberId");
		mMemberId = memberId == null ? null : String.valueOf(memberId);
		mMemberName = intent.getStringExtra("memberName");
		mBusinessId = intent.getIntExtra("businessId", 0);
		mBusinessName = intent.getStringExtra("businessName");
		mProcessId = intent.getIntExtra("processId", 0);
		mTitle = intent.getStringExtra("title");
		if (!TextUtils.isEmpty(mTitle)) {
			setTitle(mTitle);
		}
	}

	@Override
	public int createLayout() {
		switch (getActionBarType()) {
		case Dashboard:
			return R.layout.gd_list_content_dashboard;
		case Empty:
			return R.layout.gd_list_content_empty;
		default:
			return R.layout.gd_list_content_normal;
		}
	}

	/**
	 * Binds the list of the new layout; a layout without one leaves mPullRefreshListView null.
	 */
	@Override
	public void onPostContentChanged() {
		super.onPostContentChanged();
		mPullRefreshListView = findListHost(findViewById(android.R.id.list), PullToRefreshListView.class);
		if (mPullRefreshListView == null) {
			return;
		}
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(mOnRefreshListener);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick((ListView) parent, view, position, id);
			}
		});
		mPullRefreshListView.setEmptyView(mEmptyView);
		setEmptyView(3);
		if (mAdapter != null) {
			mPullRefreshListView.setAdapter(mAdapter);
		}
	}

	/**
	 * The view itself or its nearest parent of the given class, or null.
	 */
	static <T> T findListHost(View view, Class<T> klass) {
		while (view != null && !klass.isInstance(view)) {
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		return klass.cast(view);
	}

	public PullToRefreshListView getListView() {
		ensureLayout();
		return mPullRefreshListView;
	}

	public void setListAdapter(BaseListAdapter adapter) {
		mAdapter = adapter;
		if (getListView() != null) {
			mPullRefreshListView.setAdapter(adapter);
		}
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
	}

	public void refreshDataAsync(final String type, final int pageNo, final int pageSize) {
		mRefreshType = type;
		mPageSize = pageSize;
		addTask(NET_REQ_REFRESH_DATA, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult cache) {
				return refreshData(type, pageNo, pageSize);
			}
		});
	}

	/**
	 * Runs off the main thread; returns the reply of page pageNo (from 0).
	 */
	public Object refreshData(String type, int pageNo, int pageSize) {
		return null;
	}

	public Object refreshProduct(String type, int pageNo, int pageSize) {
		return null;
	}

	public void refreshFilterAsync(final String type) {
		addTask(NET_REQ_REFRESH_FILTER, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult cache) {
				return refreshFilter(type);
			}
		});
	}

	public Object refreshFilter(String type) {
		return null;
	}

	/**
	 * Puts each filter's chosen value under its key; an option with an empty value means no
	 * filter.
	 */
	public void addFilters(HashMap<String, String> params) {
		if (mFilters == null) {
			return;
		}
		for (Content content : mFilters) {
			Filter filter = (Filter) content;
			FilterContent item = filter.find(filter.defaultId);
			if (item != null && !TextUtils.isEmpty(item.value)) {
				params.put(filter.key, item.value);
			}
		}
	}

	/**
	 * Pull from the start: the first page again.
	 */
	public Object onRefreshList() {
		return refreshData(mRefreshType, 0, mPageSize);
	}

	/**
	 * Pull from the end: the page after the rows shown.
	 */
	public Object onGDLoadMore() {
		return refreshData(mRefreshType, mAdapter.getCount() / mPageSize, mPageSize);
	}

	/**
	 * Appends a loaded page; a failed load adds nothing.
	 */
	@SuppressWarnings("unchecked")
	public void onGDLoadMoreComplete(Object result) {
		if (result instanceof ResponseResult && ((ResponseResult) result).code == 0) {
			ResponseResult rs = (ResponseResult) result;
			if (rs.mContent instanceof List) {
				mAdapter.addItem((List<Content>) rs.mContent);
			}
			setItemCount(rs);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
		switch (taskId) {
		case NET_REQ_REFRESH_DATA:
			if (mPullRefreshListView != null) {
				mPullRefreshListView.onRefreshComplete();
			}
			if (result.code == 0) {
				if (result.mAppendInfo instanceof PageInfo && ((PageInfo) result.mAppendInfo).index == 1) {
					mAdapter.clear();
				}
				if (result.mContent instanceof List) {
					mAdapter.addItem((List<Content>) result.mContent);
				}
				setEmptyView(2);
				setItemCount(result);
			} else {
				setEmptyView(4, result.msg);
			}
			break;
		case NET_REQ_REFRESH_FILTER:
			if (result.code == 0 && result.mContent instanceof List) {
				mFilters = (List<Content>) result.mContent;
			}
			break;
		}
		super.onNetFinished(taskId, subId, result);
	}

	/**
	 * MAX_VALUE while the server reports a next page, MIN_VALUE when it reports none; without page
	 * info the real count, which offers no next page.
	 */
	private void setItemCount(ResponseResult result) {
		if (mPullRefreshListView == null) {
			return;
		}
		if (result.mAppendInfo instanceof PageInfo) {
			mPullRefreshListView.setItemCount(((PageInfo) result.mAppendInfo).hasNextPage ? Integer.MAX_VALUE : Integer.MIN_VALUE);
		} else {
			mPullRefreshListView.setItemCount(mAdapter.getCount());
		}
	}

	private final PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				if (mPullRefreshListView.getLoadMoreType() == 1) {
					new LoadMoreTask().execute();
				} else {
					// Nothing left: the footer shows briefly, then closes.
					mPullRefreshListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullRefreshListView.onRefreshComplete();
						}
					}, 1500);
				}
			} else {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
				addTask(NET_REQ_REFRESH_DATA, mNetworkManager.new NetRequireRunner() {
					@Override
					public Object onNetRequire(ResponseResult cache) {
						return onRefreshList();
					}
				});
			}
		}
	};

	private class LoadMoreTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			return onGDLoadMore();
		}

		@Override
		protected void onPostExecute(Object result) {
			onGDLoadMoreComplete(result);
			mPullRefreshListView.onRefreshComplete();
		}
	}
}
