package greendroid.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.prilenix.biz.R;

/**
 * A GDActivity around a pull-to-refresh expandable list: the PullToRefreshExpandableListView that
 * is or holds the view with the id android.R.id.list.
 * Pulling from the start runs onRefreshList off the main thread and hands the result to
 * onRefreshListComplete; pulling from the end does the same with onLoadMore and
 * onLoadMoreComplete.
 */
public class GDExpandableListActivity extends GDActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	protected static String TAG = GDExpandableListActivity.class.getSimpleName();

	protected static final int NET_REQ_REFRESH_LIST = 800;

	private PullToRefreshExpandableListView mPullRefreshListView;

	@Override
	public int createLayout() {
		switch (getActionBarType()) {
		case Dashboard:
			return R.layout.gd_expandable_list_content_dashboard;
		case Empty:
			return R.layout.gd_expandable_list_content_empty;
		default:
			return R.layout.gd_expandable_list_content_normal;
		}
	}

	@Override
	public void onPostContentChanged() {
		super.onPostContentChanged();
		mPullRefreshListView = GDListActivity.findListHost(findViewById(android.R.id.list), PullToRefreshExpandableListView.class);
		if (mPullRefreshListView == null) {
			return;
		}
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				new ListTask(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END).execute();
			}
		});
		ExpandableListView listView = mPullRefreshListView.getRefreshableView();
		listView.setOnChildClickListener(this);
		listView.setOnGroupClickListener(this);
		mPullRefreshListView.setEmptyView(mEmptyView);
	}

	public ExpandableListView getExpandableListView() {
		ensureLayout();
		return mPullRefreshListView.getRefreshableView();
	}

	public void setListAdapter(ExpandableListAdapter adapter) {
		getExpandableListView().setAdapter(adapter);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return false;
	}

	/** Runs off the main thread; returns the next page. */
	public Object onLoadMore() {
		return null;
	}

	/** Runs off the main thread; returns the first page. */
	public Object onRefreshList() {
		return null;
	}

	public void onLoadMoreComplete(Object result) {
	}

	public void onRefreshListComplete(Object result) {
	}

	private class ListTask extends AsyncTask<Object, Object, Object> {
		private final boolean mLoadMore;

		ListTask(boolean loadMore) {
			mLoadMore = loadMore;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return mLoadMore ? onLoadMore() : onRefreshList();
		}

		@Override
		protected void onPostExecute(Object result) {
			if (mLoadMore) {
				onLoadMoreComplete(result);
			} else {
				onRefreshListComplete(result);
			}
			mPullRefreshListView.onRefreshComplete();
		}
	}
}
