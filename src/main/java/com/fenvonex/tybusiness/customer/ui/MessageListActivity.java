/*
 * Shows a paged list of messages fetched from the web service and opens a screen chosen by the
 * tapped message. onCreate builds the adapter and starts the first async load. refreshData
 * performs the request for any page, and onRefreshList and onGDLoadMore call it for page 0 or for
 * the next page. Results reach the list only through onNetFinished, which drops failed or empty
 * responses. The "type" extra only sets the title.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.data.Message;
import com.fenvonex.tybusiness.customer.data.ResponseResult;

import greendroid.app.GDListActivity;

import java.util.HashMap;

public class MessageListActivity extends GDListActivity {
	private static final int ACTIVITY_LOGIN = 10;
	private static final int ACTIVITY_DETAIL = 11;
	/**
	 * Holds the "type" extra. 0 means no type was given; any other value is used as a string
	 * resource id for the title, as MessageSystemTypeListActivity puts R.string ids here.
	 */
	private int mMessageType;
	private static final int PAGE_SIZE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMessageType = getIntent().getIntExtra("type", 0);

		if (mMessageType == 0) {
			setTitle("消息中心");
		} else {
			setTitle(mMessageType);
		}
		mAdapter = new MessageAdapter(this, this);
		this.setListAdapter(mAdapter);

		Config.getInstance().clearOrder(500);
		// The page number comes from the rows already loaded: 0 rows give page 0, and 25 rows give
		// 25 / 10 = 2.
		refreshDataAsync(null, mAdapter.getCount() / PAGE_SIZE, PAGE_SIZE);
	}

	@Override
	public Object refreshData(String type, int pageNo, int pageSize) {
		Object data = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();

			// This switch has only a default branch, so every call sends the same request with
			// isBiz set to 1; any exception is printed and null is returned.
			switch (mType) {
			default:
				params.put("isBiz", "1");
				data = mApp
						.getWebServiceController("demo")
						.listContents(
								Message.class.getSimpleName(),
								pageNo,
								pageSize,	
								params, true, null);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public synchronized void onNetFinished(int taskId, int subId,
			ResponseResult result) {
		switch (taskId) {
		case NET_REQ_REFRESH_DATA:
			// Only successful responses that carry content are handed to the base class; other
			// results and other task ids are ignored without any message.
			if (result.code == 0 && result.mContent != null) {
				super.onNetFinished(taskId, subId, result);
			}
			break;
		}
	}

	@Override
	protected synchronized void onListItemClick(ListView l, View v,
			int position, long id) {
		// The row is looked up by id cast to int, not by position.
		final Message item = (Message) mAdapter.getItem((int) id);
		
		// A non-empty link takes priority over newsType; otherwise newsType picks the target
		// screen, and types not listed below do nothing.
		if(!TextUtils.isEmpty(item.newsUrl)){//链接
			startActivity(TYWebViewNewActivity.getIntent(this, item.newsUrl, item.title, false));
		}else{
			switch (item.newsType) {
			case 201:
				startActivity(TYWalletListActivity.getIntent(this));
				break;
			case 202:
				startActivity(TYProductDetailsActivity.getIntent(this, item.infoId));
				break;
			case 190:
				Intent intent = new Intent(this, TYPersonInfoActivity.class);
				// launchId is turned into a String by concatenation before being put in the extra.
				intent.putExtra("memberId", item.launchId+"");
				MessageListActivity.this.startActivity(intent);
				break;
			case 195:
				if (item.title.equals("赞消息")) {
				}
				break;
			case 196:
				if ("取消预约".equals(item.title)) {
				}
				break;
			case 192:
				startActivity(TYOrderDetailsActivity.getIntent(this, item.infoId, false));
				break;

			case 108:
			case 109:
			case 110:
				// Types 108 to 110 show the message's own content in a web view, with no URL
				// passed.
				WebViewActivity.startActivity(this, item.title,null,item.content);
				break;
			}
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing more happens when the inherited handler reports the result as handled or when
		// the user cancelled.
		if (onActivityResultInner(requestCode, resultCode, data) || resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case ACTIVITY_LOGIN:
			// Returning from login loads the page that follows the current row count.
			refreshDataAsync(null, mAdapter.getCount() / PAGE_SIZE, PAGE_SIZE);
			break;
		}
	}
	
	@Override
	public Object onRefreshList() {
		return refreshData(null, 0, PAGE_SIZE);
	}
	@Override
	public Object onGDLoadMore() {
		// A null result from a failed request passes this cast unchanged.
		return (ResponseResult) refreshData(null, mAdapter.getCount() / PAGE_SIZE, PAGE_SIZE);
	}
}
