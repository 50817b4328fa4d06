/*
 * Narrows ProcessListActivity to the signed-in member's own parties and takes over how results are
 * shown. refreshData always lists Party for mApp.mUserInfo.memberId, whatever mType is.
 * onNetFinished merges pages into the adapter itself instead of passing them to the base class. A
 * row tap first fetches the full Party by its partyId; the reply returns as
 * NET_REQ_GET_ACTIVITY_DETAIL and opens ProcessDetailsActivity through the Session.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.bravobex.studio.util.Session;
import com.prilenix.biz.R;

import java.util.HashMap;
import java.util.List;

public class ProcessMyListActivity extends ProcessListActivity implements View.OnClickListener {
	
	private static final int NET_REQ_GET_ACTIVITY_DETAIL = 3;
	
	private static final int ACTIVITY_SEARCH = 11;
	
	private static final int ACTIVITY_EDIT = 13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent onCreate has already requested the first page, which dispatches to this
		// class's refreshData. The title set here replaces the one chosen from mType.
		super.onCreate(savedInstanceState);
		setTitle("我的局");
	}

	@Override
	public Object refreshData(String type, int pageNo, int pageSize) {
		Object result = null;
		RoadApp app = (RoadApp) RoadApp.getApplication();
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
			result = app.getWebServiceController("demo").listContents(Party.class.getSimpleName(), pageNo, pageSize, params, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
		if (taskId == NET_REQ_REFRESH_DATA) {//刷新
			// A PageInfo with index 1 marks a first page, so old rows are cleared before
			// appending. A later index, such as 2, adds its rows after the existing ones.
			if (result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo) {
				PageInfo app = (PageInfo) result.mAppendInfo;
				if (app.index == 1) {
					mAdapter.clear();
				}
			}
			if (result.mContent != null) {//数据拼接
				mAdapter.addItem((List) result.mContent);
			}
			setEmptyView(2);
			if (result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo) {
				PageInfo pageInfo = (PageInfo) result.mAppendInfo;
				// MAX_VALUE or MIN_VALUE tells the list whether more pages exist. Without a
				// PageInfo, the item count is the adapter size.
				if (pageInfo.hasNextPage) {
					getListView().setItemCount(Integer.MAX_VALUE);
				} else {
					getListView().setItemCount(Integer.MIN_VALUE);
				}
			} else{
				getListView().setItemCount(mAdapter.getCount());
			}
		} else if (taskId == NET_REQ_GET_ACTIVITY_DETAIL) {
			if(result.code == 0) {
				startDetailActivity(this, (Party) result.mContent);
			}else{
				showToast(result.msg);
			}
		}
	}
	
	/**
	 * The Party is passed through the shared Session under the key party, not through the Intent.
	 * A null party opens nothing.
	 */
	public static synchronized void startDetailActivity(Activity from, Party activity) {
		if (activity != null) {
			Session.getSession().put("party", activity);
			Intent intent = new Intent(from, ProcessDetailsActivity.class);
			from.startActivityForResult(intent, ACTIVITY_DETAIL);
		}
	}
	
	@Override
	protected synchronized void onListItemClick(ListView l, View v, final int position, long id) {
		// Declared final so the runner can read its partyId when the task runs.
		final Party item = (Party) mAdapter.getItem((int) id);
		addTask(NET_REQ_GET_ACTIVITY_DETAIL, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult result) {
				Object obj = null;
				try {
					obj = ((RoadApp)RoadApp.getApplication()).getWebServiceController("demo").getContent(
							Party.class.getSimpleName(), item.partyId, null, false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return obj;
			}
		});
	}

	@Override
	public boolean onEvent(int id) {
		boolean result = true;
		Intent i;
		switch (id) {
		case R.id.action_bar_search:
			i = new Intent(this, ProcessSearchActivity.class);
			startActivityForResult(i, ACTIVITY_SEARCH);
			break;
		case R.id.action_bar_add:
			i = new Intent(this, ProcessEditActivity.class);
			startActivityForResult(i, ACTIVITY_EDIT);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stops for results handled by onActivityResultInner and for cancelled results. No request
		// code, including search and edit, has its own case.
		if (onActivityResultInner(requestCode, resultCode, data)) {
			return;
		}
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		default:
			break;
		}
	}

}
