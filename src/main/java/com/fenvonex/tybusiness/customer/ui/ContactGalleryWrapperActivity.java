/*
 * Shows nearby people for the current city in a stacked gallery, loading them page by page through
 * the network task manager. onCreate builds the gallery and a title switch and requests the first
 * page. onItemSelected requests the next page when the selection nears the end, and onNetFinished
 * resets the adapter count to the page start and appends the returned items. Tapping an item opens
 * its contact details, the search action opens a search list, and a successful login result
 * reloads the list. The switch asks the hosting DiscoverWrapperActivity to swap screens.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.wigdet.StackGallery;
import com.fenvonex.tybusiness.customer.wigdet.SwitchView;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;

import java.util.HashMap;
import java.util.List;

public class ContactGalleryWrapperActivity extends GDActivity implements
		View.OnClickListener, SwitchView.OnSwichChangeListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {
	/**
	 * The page number is derived from how many items are already loaded: 25 items gives 25 / 10 =
	 * page 2.
	 */
	private static final int PAGE_SIZE = 10;
	private static final int NET_REQ_REFRESH_LIST = 10;
	private static final int NET_REQ_GET_DETAIL = 11;
	private ContactListGalleryAdapter mAdapter;
	StackGallery mGallery;
	SwitchView mTitleView;

	/**
	 * Shares the value 10 with NET_REQ_REFRESH_LIST. That is harmless, because one is an activity
	 * request code and the other a network task id.
	 */
	private static final int ACTIVITY_LOGIN = 10;

	@Override
	protected void onNewIntent(Intent intent) {

		// A reused instance resets the switch to state 0 and rebinds the network manager to the
		// parent. The loaded list is kept.
		mTitleView.setCurrentState(0);
		mNetworkManager.setContext(getParent(), this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mGallery = new StackGallery(this);
		setActionBarContentView(mGallery);

		mTitleView = (SwitchView) getGDActionBar().setTitleView(
				new SwitchView(this));
		mTitleView.setTitle("用户", "场所");
		mTitleView.setOnChangeListener(this);
		addActionBarItem(ActionBarItem.Type.Search, R.id.action_bar_search);

		mTitleView.setCurrentState(0);
		mNetworkManager.setContext(getParent(), this);
		mAdapter = new ContactListGalleryAdapter(this, this);
		
		mGallery.setAdapter(mAdapter);
		mGallery.setFocusable(false);
		mGallery.setClickable(false);

		// The adapter is still empty here, so page 0 is requested.
		refreshDataAsync(null, mAdapter.getCount() / PAGE_SIZE, PAGE_SIZE);
	}

	void refreshDataAsync(final String keyword, final int pageNo,
			final int pageSize) {
		// The runner calls refreshData, and its result comes back through onNetFinished under
		// NET_REQ_REFRESH_LIST.
		addTask(NET_REQ_REFRESH_LIST, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult iResponseResult) {
				return refreshData(keyword, pageNo, pageSize);
			}

		});
	}

	Object refreshData(String keyword, int pageNo, int pageSize) {
		Object tmpResult = null;
		// Any exception is printed and null is returned, so a failed request yields no result.
		try {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("cityId", String.valueOf(this.mApp.mCity.areaId));
			tmpResult = mApp.getWebServiceController(
					"demo").listContents(
					"personnearby", pageNo, pageSize, paramsMap, false,null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tmpResult;
	}

	@Override
	public void onChange(View view, int selected) {
		DiscoverWrapperActivity parent = (DiscoverWrapperActivity) getParent();
		parent.switchActivity();
	}

	public Object onLoadMore() {
		// Runs refreshData on the calling thread rather than as a task. It returns only the
		// content, or null when the request failed.
		ResponseResult responseResult = (ResponseResult) refreshData(null, mAdapter.getCount() / PAGE_SIZE,
				PAGE_SIZE);
		return responseResult == null ? null : responseResult.mContent;
	}

	@Override
	public synchronized boolean onEvent(int eventId) {
		boolean ret = false;
		switch (eventId) {
		case R.id.action_bar_search:
			startActivityForResult(TYContactSearchListActivity.class,
					R.id.action_bar_search);
			ret = true;
			break;
		default:
			ret = super.onEvent(eventId);
			break;
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// onActivityResultInner gets the first chance at the result. After it, cancelled results
		// are ignored and only ACTIVITY_LOGIN reloads.
		if (onActivityResultInner(requestCode, resultCode, data)) {
			return;
		}

		if (resultCode == RESULT_CANCELED) {
			return;      
		}
		switch (requestCode) {
		case ACTIVITY_LOGIN:
			refreshDataAsync(null, mAdapter.getCount() / PAGE_SIZE, PAGE_SIZE);
			break;
		default:
			break;
		}
	}

	@Override
	public synchronized void onNetFinished(int taskId, int subId,
			ResponseResult responseResult) {
		switch (taskId) {
		case NET_REQ_REFRESH_LIST:
			if (responseResult.mAppendInfo != null
					&& responseResult.mAppendInfo instanceof PageInfo) {
				PageInfo pageInfo = (PageInfo) responseResult.mAppendInfo;
				// The count is reset to the number of items before this page, for example (3 - 1)
				// * 10 = 20 for page 3 of size 10, before the page's items are added.
				mAdapter.setCount((pageInfo.index - 1) * pageInfo.pageSize);
			}
			if (responseResult.mContent != null) {
				mAdapter.addItem((List) responseResult.mContent);
			}
			setEmptyView(2);

			if (responseResult.mAppendInfo != null
					&& responseResult.mAppendInfo instanceof PageInfo) {
				PageInfo info = (PageInfo) responseResult.mAppendInfo;
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is looked up by row id. It is either a Favorite wrapping a member or a Contact,
		// and a verifyStatus of 1 is passed on as verified.
		Object item = mAdapter.getItem((int)id);
		Contact content;				
		if(item instanceof Favorite)
		{
			content = ((Favorite) item).member;
		}
		else
		{
			content = (Contact) item;
		}
		ContactDetailsActivity.startDetailActivity(this, content.memberId,
				content.nickName, content.verifyStatus == 1, 0, "");
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, with 10 items, selecting position 8 or 9 requests page 1. Each selection in
		// that range sends another request.
		if (position >= mAdapter.getCount() - 2) {
			refreshDataAsync(null, mAdapter.getCount() / PAGE_SIZE, PAGE_SIZE);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
