/*
 * Shows the mentors of one category in three pull-to-refresh lists, one per sort, with only the
 * list for the selected sort visible. The filter view calls onMentorListFilterView, which records
 * the sort, shows its list and fetches page 0 if that list's adapter is empty. A pull-to-refresh
 * resets that sort's page counter and fetches again, and a load-more requests the page the counter
 * holds. Each request goes through refreshDataAsync, which queues refreshData as a network task
 * tagged with the sort current at request time. onNetFinished then clears or appends to that
 * sort's adapter and moves its page counter on.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.wigdet.MentorListFilterView;
import com.fenvonex.tybusiness.customer.wigdet.PullRefreshListView;
import com.bravobex.studio.util.LocationUtil;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as both the pull listener of all three lists and the listener of the filter view, so
 * every callback dispatches on the current sort.
 */
public class MentorListActivity extends GDListActivity implements
		PullRefreshListView.PullRefreshListener,MentorListFilterView.OnMentorListFilterViewListener {
	private MentorListFilterView mentorListFilterView;
	private PullRefreshListView mListView1;
	private PullRefreshListView mListView2;
	private PullRefreshListView mListView3;
	private MentorListAdapter mAdapter1;
	private MentorListAdapter mAdapter2;
	private MentorListAdapter mAdapter3;
	/**
	 * Page to request next for sort 1; onRefresh resets it to 0 and it grows only when a response
	 * reports another page. A value of 0 when a response arrives makes onNetFinished clear the
	 * adapter before adding rows.
	 */
	private int mPage1 = 0;
	private int mPage2 = 0;
	private int mPage3 = 0;
	private View headerView;
	/**
	 * Footers are added to a list once its last page has arrived and removed on refresh; each list
	 * has its own instance because a view can have only one parent.
	 */
	private View footerView;
	private View footerView2;
	private View footerView3;
	/**
	 * Category from the launching intent, sent as searchBCType with every request.
	 */
	private String typeId;
	private String typeName;
	/**
	 * The sort currently shown, from 1 to 3. Every switch uses it, or the sort recorded with a
	 * request, to pick the list, adapter and page counter, and ignores any other value.
	 */
	private int type = 1;
	/**
	 * Builds the launching intent; onCreate reads both extras back under the same keys.
	 */
	public static Intent getIntent(Context context,String typeId,String typeName) {
		Intent intent = new Intent(context, MentorListActivity.class);
		intent.putExtra("typeId", typeId);
		intent.putExtra("typeName", typeName);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		typeId = getIntent().getStringExtra("typeId");
		typeName = getIntent().getStringExtra("typeName");
		// Fills the inherited adapter field; the three per-sort adapters are created in init.
		mAdapter = new MentorListAdapter(this);
		setTitle(typeName);
		setEmptyView(3);
		init();
	}

	@Override
	public int createLayout() {
		return R.layout.activity_mentor_list;
	}

	private void init() {
		mentorListFilterView = (MentorListFilterView) findViewById(R.id.mentor_list_filter_view);

		headerView = LayoutInflater.from(this).inflate(
				R.layout.activity_mentor_list_header, null);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.activity_mentor_list_footer, null);
		footerView2 = LayoutInflater.from(this).inflate(
				R.layout.activity_mentor_list_footer, null);
		footerView3 = LayoutInflater.from(this).inflate(
				R.layout.activity_mentor_list_footer, null);
		mListView1 = (PullRefreshListView) findViewById(R.id.pull_listview1);
		mListView2 = (PullRefreshListView) findViewById(R.id.pull_listview2);
		mListView3 = (PullRefreshListView) findViewById(R.id.pull_listview3);
		mAdapter1 = new MentorListAdapter(this);
		mAdapter2 = new MentorListAdapter(this);
		mAdapter3 = new MentorListAdapter(this);
		mListView1.addHeaderView(headerView);
		// Each list gets its own instance of the header layout.
		mListView2.addHeaderView(LayoutInflater.from(this).inflate(
				R.layout.activity_mentor_list_header, null));
		mListView3.addHeaderView(LayoutInflater.from(this).inflate(
				R.layout.activity_mentor_list_header, null));
		mListView1.setAdapter(mAdapter1);
		mListView2.setAdapter(mAdapter2);
		mListView3.setAdapter(mAdapter3);
		mListView1.setPullRefreshListener(this);
		mListView2.setPullRefreshListener(this);
		mListView3.setPullRefreshListener(this);
		mListView1.setCanRefresh(true);
		mListView2.setCanRefresh(true);
		mListView3.setCanRefresh(true);
		// Load-more stays off until a response reports that another page exists.
		mListView1.setCanLoadMore(false);
		mListView2.setCanLoadMore(false);
		mListView3.setCanLoadMore(false);
		
		mentorListFilterView.setOnMentorListFilterViewListener(this);
		// Marks the first sort selected, matching the initial type of 1.
		mentorListFilterView.setState(true, false, false);

	}

	@Override
	public void refreshDataAsync(final String type, final int pageNo,
			final int pageSize) {
		// 800 is the id that onNetFinished switches on, and the current sort is passed as which.
		// refreshData runs inside this runner.
		addTask(NET_REQ_REFRESH_DATA, this.type, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult result) {
				return refreshData(type, pageNo, pageSize);
			}
		});
	}

	/**
	 * Builds the query from the category, the sort and the device's current coordinates, then asks
	 * the list service for the given page and size. Any exception is printed and null is returned.
	 */
	@Override
	public Object refreshData( String type, int pageNo, int pageSize) {
		Object resoult = null;
		try {
			HashMap<String , String> params = new HashMap<String , String>();
			params.put("searchBCType", typeId);
			// Uses the String parameter, which shadows the int field of the same name.
			params.put("sortBCType", String.valueOf(type));
			params.put("latitude",
					String.valueOf(LocationUtil.getInstance().getLatitude()));
			params.put("longitude",
					String.valueOf(LocationUtil.getInstance().getLongitude()));
			resoult = mApp.getWebServiceController("demo")
					.listContents("mentorList", pageNo, pageSize, params, true,
							null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resoult;
	}

	@Override
	public synchronized void onNetFinished(int what, int which,
			ResponseResult resoult) {
		// All three lists stop their refresh and load indicators. The items go to the list whose
		// sort was recorded as which when the request was made.
		switch (what) {
		case NET_REQ_REFRESH_DATA:
			mListView1.onRefreshComplete(null);
			mListView1.onLoadMoreComplete();
			mListView2.onRefreshComplete(null);
			mListView2.onLoadMoreComplete();
			mListView3.onRefreshComplete(null);
			mListView3.onLoadMoreComplete();
			// Any exception below, including one from a null result, is caught and ignored, so the
			// lists keep the rows they had.
			try {
				if (resoult.code == 0) {
					switch (which) {
					case 1:
						// After a refresh the counter is 0, so old rows are dropped; after a
						// page-0 response with another page the counter becomes 1, so the next
						// load-more response appends.
						if (mPage1 == 0) {
							mAdapter1.clear();
						}
						if (resoult.mAppendInfo != null
								&& resoult.mAppendInfo instanceof PageInfo) {
							PageInfo p = (PageInfo) resoult.mAppendInfo;
							if (p.hasNextPage) {
								mPage1++;
								mListView1.setCanLoadMore(true);
							} else {
								mListView1.setCanLoadMore(false);
								// Marks the end of the list; onRefresh removes this footer before
								// refetching.
								mListView1.addFooterView(footerView);
							}
						}
						if (resoult.mContent != null) {
							mAdapter1.addItem((List) resoult.mContent);
						}
						break;
					case 2:
						if (mPage2 == 0) {
							mAdapter2.clear();
						}
						if (resoult.mAppendInfo != null
								&& resoult.mAppendInfo instanceof PageInfo) {
							PageInfo p = (PageInfo) resoult.mAppendInfo;
							if (p.hasNextPage) {
								mPage2++;
								mListView2.setCanLoadMore(true);
							} else {
								mListView2.setCanLoadMore(false);
								mListView2.addFooterView(footerView2);
							}
						}
						if (resoult.mContent != null) {
							mAdapter2.addItem((List) resoult.mContent);
						}
						break;
					case 3:
						if (mPage3 == 0) {
							mAdapter3.clear();
						}
						if (resoult.mAppendInfo != null
								&& resoult.mAppendInfo instanceof PageInfo) {
							PageInfo p = (PageInfo) resoult.mAppendInfo;
							if (p.hasNextPage) {
								mPage3++;
								mListView3.setCanLoadMore(true);
							} else {
								mListView3.setCanLoadMore(false);
								mListView3.addFooterView(footerView3);
							}
						}
						if (resoult.mContent != null) {
							mAdapter3.addItem((List) resoult.mContent);
						}
						break;
					}
				} else {
					// A non-zero code leaves the rows as they are and shows the server's message.
					showToast(resoult.msg);
				}
			} catch (Exception e) {
			}
			break;
		}
	}

	/**
	 * Acts only on the visible sort: its counter goes back to 0 and its end footer is removed, so
	 * the response replaces the rows.
	 */
	@Override
	public void onRefresh() {
		switch (type) {
		case 1:
			mPage1 = 0;
			mListView1.removeFooterView(footerView);
			refreshDataAsync(String.valueOf(type), mPage1, 10);
			break;
		case 2:
			mPage2 = 0;
			mListView2.removeFooterView(footerView2);
			refreshDataAsync(String.valueOf(type), mPage2, 10);
			break;
		case 3:
			mPage3 = 0;
			mListView3.removeFooterView(footerView3);
			refreshDataAsync(String.valueOf(type), mPage3, 10);
			break;
		}
	}

	/**
	 * Requests the page the counter already points to, since each response advanced it; e.g. after
	 * page 0 reported another page, the counter is 1 and page 1 is fetched.
	 */
	@Override
	public void onLoadMore() {
		switch (type) {
		case 1:
			refreshDataAsync(String.valueOf(type), mPage1, 10);
			break;
		case 2:
			refreshDataAsync(String.valueOf(type), mPage2, 10);
			break;
		case 3:
			refreshDataAsync(String.valueOf(type), mPage3, 10);
			break;
		}
	}

	@Override
	public void onCannotLoadMore() {

	}
	
	/**
	 * Rows and page counters of hidden lists are kept, so switching back to a sort fetches page 0
	 * only if its adapter has no rows.
	 */
	@Override
	public void onMentorListFilterView(int type) {
		this.type = type;
		switch (type) {
		case 1:
			mListView1.setVisibility(View.VISIBLE);
			mListView2.setVisibility(View.GONE);
			mListView3.setVisibility(View.GONE);
			if (mAdapter1.getCount()==0) {
				refreshDataAsync(String.valueOf(type), 0, 10);
			}
			break;
		case 2:
			mListView1.setVisibility(View.GONE);
			mListView2.setVisibility(View.VISIBLE);
			mListView3.setVisibility(View.GONE);
			if (mAdapter2.getCount()==0) {
				refreshDataAsync(String.valueOf(type), 0, 10);
			}
			break;
		case 3:
			mListView1.setVisibility(View.GONE);
			mListView2.setVisibility(View.GONE);
			mListView3.setVisibility(View.VISIBLE);
			if (mAdapter3.getCount()==0) {
				refreshDataAsync(String.valueOf(type), 0, 10);
			}
			break;
		}

	}
}
