/*
 * Shows the list of likes for one dynamic. The dynamic ID arrives through the Intent built by the
 * static getIntent, and onCreate sets up the adapter and requests the first page. refreshDataAsync
 * queues a network task whose runner calls refreshData, and onNetFinished hands the refresh result
 * to the base class to fill the list. Tapping a row opens the liker's contact details.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.Discuss;
import com.fenvonex.tybusiness.customer.data.ResponseResult;

import greendroid.app.GDListActivity;

import java.util.HashMap;
import java.util.Objects;

/**
 * 动态详点赞情页
 * 
 * 
 */
public class DynamicDetailPraiseActivity extends GDListActivity {
	/**
	 * 动态ID
	 */
	private int dynamicId;


	/**
	 * Use this to build the launching Intent; onCreate reads the same "dynamicId" key and falls
	 * back to 0 when it is absent.
	 */
	public static Intent getIntent(Context context, int dynamicId) {
		Intent intent = new Intent(context, DynamicDetailPraiseActivity.class);
		intent.putExtra("dynamicId", dynamicId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		this.dynamicId = intent.getIntExtra("dynamicId", 0);
		getGDActionBar().setTitle("赞");
		mAdapter = new DynamicDetailPraiseAdapter(this);
		setListAdapter(mAdapter);
		setEmptyView(3);
		// The first load requests type "1", page 0, with 10 items per page.
		refreshDataAsync("1", 0, 10);
	}

	@Override
	public void refreshDataAsync(final String type, final int pageNo, final int pageSize) {
		// The type string is parsed into the task id, so a non-numeric type throws
		// NumberFormatException. requireNonNull throws if the network manager is missing.
		addTask(NET_REQ_REFRESH_DATA, Integer.valueOf(type), Objects.requireNonNull(mNetworkManager).new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult tak) {
				return refreshData(type, pageNo, pageSize);
			}

		});
	}

	@Override
	public Object refreshData(String type, int pageNo, int pageSize) {
		Object tag = null;
		try {
			// Queries "praise" records with infoType 4 and this dynamic's ID. On any exception the
			// stack trace is printed and null is returned.
			HashMap<String, String> parameter = new HashMap<>();
			parameter.put("infoType", String.valueOf(4));
			parameter.put("infoId", String.valueOf(dynamicId));
			tag = mApp.getWebServiceController("demo").listContents("praise", pageNo, pageSize, parameter, false, null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}

	@Override
	public synchronized void onNetFinished(int what, int id, ResponseResult tak) {
		// Only the refresh request is forwarded to the base handler; other request codes are
		// ignored.
		switch (what) {
			case NET_REQ_REFRESH_DATA:
				super.onNetFinished(what, id, tak);
				break;
			default:
				break;
		}
	}

	@Override
	protected synchronized void onListItemClick(ListView l, View v, int position, long id) {
		// The list position is shifted down by one before the adapter lookup, so position 1 reads
		// item 0.
		Object item = mAdapter.getItem(position - 1);
		Discuss content = (Discuss) item;
		ContactDetailsActivity.startActivity(this,content.memberId);
	}

}
