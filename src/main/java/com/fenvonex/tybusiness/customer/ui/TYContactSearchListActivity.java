/*
 * Searches nearby people by nickname, using a text box placed in the action bar. Typing non-empty
 * text queues a hot-keyword request for the current city, and its result fills hotAdapter and is
 * stored in the shared SearchHistoryRecords. Pressing the search item, or picking a history, hot
 * or match keyword, runs onSearch. That queues the people request through the parent list activity
 * and records the keyword. Network results come back through onNetFinished, which routes them by
 * task id, and setVisiableView shows one of the three contentViews panels at a time.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.KeywordElement;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.sdcard.SearchHistoryRecords;
import com.fenvonex.tybusiness.customer.ui.adapter.SearchHistoryAdapter;
import com.fenvonex.tybusiness.customer.ui.adapter.SearchHotAdapter;
import com.bravobex.studio.util.LocationUtil;
import com.prilenix.biz.R;

import java.util.HashMap;
import java.util.List;

/**
 * 附近的人搜索
 */
public class TYContactSearchListActivity extends ContactMentorListActivity {

	private static final int View_History = 0;
	private static final int NET_REQ_LIST_HOT_KEYWORD = 2;
	private static final int ACTVITY_MAP = 12;
	private static final int ACTIVITY_WISH_DETAIL = 13;

	/**
	 * Last trimmed keyword; overwritten by every text change as well as by each search, so it can
	 * hold text that was never searched.
	 */
	private String mKey;

	private EditText etKey;
	private ImageView imgDel;

	private ListView historyList;
	private ListView list;

	private TextView tvAddress;

	private SearchHistoryAdapter historyAdapter;
	private SearchHotAdapter hotAdapter;

	/**
	 * Shared history store, loaded in onCreate; its keywordArr and hotArr lists are read to fill
	 * the adapters.
	 */
	private SearchHistoryRecords mRecords;

	private View footer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addActionBarItem("搜索", R.id.search);
		setEmptyView(2);

		RoadApp.addActivity(this);

		mRecords = SearchHistoryRecords.getInstance();
		mRecords.loadRecord();
		registerTopView();
		// Hides the parent's own search bar and filter action; the keyword box installed by
		// registerTopView takes their place.
		findViewById(R.id.search_bar).setVisibility(View.GONE);
		getGDActionBar().removeItem(mFilterItem);

		// The override below ignores an empty or null type, so this call queues nothing and
		// results appear only after a keyword is searched.
		refreshDataAsync(null, 0, 10);
	}

	@Override
	public int createLayout() {
		return R.layout.vg_contact_search;
	}

	// 搜索热门关键词
	synchronized void refreshHotSearch(final String keyword) {

		// Queued under NET_REQ_LIST_HOT_KEYWORD so that onNetFinished can tell this result apart
		// from the people list.
		addTask(NET_REQ_LIST_HOT_KEYWORD,
				mNetworkManager.new NetRequireRunner() {

					@SuppressWarnings("unchecked")
					@Override
					public Object onNetRequire(ResponseResult response) {

						Object obj = null;
						try {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("cityId", mApp.mCity.areaId);

							RoadApp app = (RoadApp) RoadApp.getApplication();
							obj = app.getWebServiceController("demo")
									.listContents(
											KeywordElement.class
													.getSimpleName(), 0, 0,
											params, true, null);
						} catch (Exception e) {
							// Any exception is printed and null becomes the task result.
							e.printStackTrace();
						}
						return obj;
					}
				});
	}

	/**
	 * Reads the box instead of taking a parameter, so the item listeners first put the chosen
	 * keyword into etKey; empty or whitespace-only input shows a toast and queues nothing.
	 */
	void onSearch() {
		mKey = etKey.getText().toString().trim();
		if (TextUtils.isEmpty(mKey)) {
			showToast("请输入关键字");
			return;
		}
		hideInputPanel(etKey);
		onSearchAction(mKey);
	}

	@Override
	public void refreshDataAsync(final String type, final int pageNo,
			final int pageSize) {
		// Only a non-empty keyword reaches the parent implementation; for example, the null from
		// onCreate does nothing.
		if (TextUtils.isEmpty(type)) {
		} else {
			super.refreshDataAsync(type, pageNo, pageSize);
		}
	}

	@Override
	public boolean onEvent(int itemId) {
		switch (itemId) {
		case R.id.search:
			onSearch();
			return true;
		default:
			return false;
		}
	}

	private void registerTopView() {
		View customView = getGDActionBar().setTitleView(R.layout.vg_top_search);

		etKey = (EditText) customView.findViewById(R.id.et_search_key);
		etKey.addTextChangedListener(mTextWatcher);
		etKey.setHint("搜索附近的人");
		imgDel = (ImageView) customView.findViewById(R.id.search_del);
		imgDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires mTextWatcher, which then hides this delete icon.
				etKey.setText("");
			}
		});
	}

	private void registerComponent() {
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvAddress.setText(LocationUtil.getInstance().getAddress());
		ImageView img = (ImageView) findViewById(R.id.img_refresh);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvAddress.setText(LocationUtil.getInstance().getAddress());
			}
		});

		contentViews[0] = findViewById(R.id.search_default_layout);
		contentViews[1] = findViewById(R.id.search_match_layout);
		contentViews[2] = findViewById(R.id.search_result_layout);

		historyList = (ListView) findViewById(R.id.list_history);
		historyList.setOnItemClickListener(itemHistoryListener);
		// The footer of the history list serves as a clear-records button; its label is replaced
		// below.
		footer = inflate(R.layout.panel_loading_more);
		historyList.addFooterView(footer);
		historyAdapter = new SearchHistoryAdapter(this);
		historyList.setAdapter(historyAdapter);

		GridView hotGrid = (GridView) findViewById(R.id.grid_search_hot);
		hotGrid.setOnItemClickListener(itemHotListener);
		hotAdapter = new SearchHotAdapter(this);
		hotGrid.setAdapter(hotAdapter);

		list = (ListView) findViewById(R.id.list_search_match);
		list.setOnItemClickListener(itemMatchListener);
		// The match list shares historyAdapter with the history list, so both show the same
		// keywords and itemMatchListener reads from historyAdapter.
		list.setAdapter(historyAdapter);

		hotAdapter.addItems(mRecords.hotArr);
		historyAdapter.addItems(mRecords.keywordArr);

		((TextView) (footer.findViewById(R.id.tv_more))).setText("清除记录");
		// Clearing wipes the stored history and the adapter, then hides the footer because nothing
		// is left to clear.
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRecords.clearHisRecords();
				historyAdapter.clear();
				footer.setVisibility(View.GONE);
			}
		});

		// With no stored keywords, the clear footer starts hidden.
		if (mRecords.keywordArr.size() == 0) {
			footer.setVisibility(View.GONE);
		}

		setVisiableView(0);

		mAdapter = new ContactListAdapter(this, this);
		setListAdapter(mAdapter);
	}

	private void setVisiableView(int position) {
		// Shows only the panel at position and hides the other ones; for example, 0 shows
		// search_default_layout.
		for (int i = 0; i < size; i++) {
			if (position == i) {
				contentViews[i].setVisibility(View.VISIBLE);
			} else {
				contentViews[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected synchronized void onListItemClick(final ListView l, View v,
			int position, long id) {
		// The row id is used as the adapter index, and verifyStatus equal to 1 becomes the boolean
		// argument.
		final Contact item = (Contact) mAdapter.getItem((int) id);
		ContactDetailsActivity.startDetailActivity(this, item.memberId,
				item.nickName, item.verifyStatus == 1, 0, "");
	}

	private void onSearchAction(String key) {
		mKey = key;
		refreshDataAsync(key, 0, 10);
		// The keyword is recorded right after the request is queued, whatever the search returns.
		mRecords.addItem(key);
	}

	@Override
	public Object refreshData(String type, int pageNo, int pageSize) {
		Object result = null;
		try {
			RoadApp app = (RoadApp) RoadApp.getApplication();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("cityId", String.valueOf(app.mCity.areaId));
			// type carries the searched keyword and is sent as nickName, with pageNo and pageSize
			// taken from the caller.
			params.put("nickName", type);
			result = app.getWebServiceController(
					"demo").listContents("personnearby", pageNo, pageSize, params, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized void onNetFinished(int taskId, int subId,
			ResponseResult result) {
		// People results go to the parent. Hot keywords are applied only when code is 0, and
		// hotAdapter is null-checked because only registerComponent creates it.
		if (taskId == NET_REQ_REFRESH_DATA) {
			super.onNetFinished(taskId, subId, result);
		}
		
		else if (NET_REQ_LIST_HOT_KEYWORD == taskId) {
			if (result.code == 0) {
				if (hotAdapter != null) {
					hotAdapter.clear();
					hotAdapter.addItems((List) result.mContent);
				}
				mRecords.setHotRecords((List) result.mContent);
			}
		}
	}

	private AdapterView.OnItemClickListener itemHistoryListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Setting the text fires mTextWatcher, which queues a hot-keyword request before
			// onSearch runs the search itself.
			KeywordElement el = (KeywordElement) historyAdapter.getItem((int) id);
			etKey.setText(el.mKeyName);
			onSearch();
		}
	};

	private AdapterView.OnItemClickListener itemHotListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			KeywordElement el = hotAdapter.getItem((int) id);
			etKey.setText(el.mKeyName);
			onSearch();
		}
	};

	private AdapterView.OnItemClickListener itemMatchListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			KeywordElement el = (KeywordElement) historyAdapter
					.getItem((int) id);
			etKey.setText(el.mKeyName);
			onSearch();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are dropped, ACTVITY_MAP and ACTIVITY_WISH_DETAIL are accepted with no
		// action, and any other code goes to onActivityResultInner.
		if (resultCode == RESULT_CANCELED)
			return;

		switch (requestCode) {
		case ACTVITY_MAP: 
			break;
		case ACTIVITY_WISH_DETAIL: 
			break;

		default:
			if(onActivityResultInner(requestCode, resultCode, data))
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RoadApp.removeActivity(this);
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Non-empty text shows the delete icon and asks for hot keywords on every change, so
			// typing a word queues one request per keystroke.
			mKey = etKey.getText().toString().trim();
			if (TextUtils.isEmpty(mKey)) {
				imgDel.setVisibility(View.GONE);
			} else {
				imgDel.setVisibility(View.VISIBLE);
				refreshHotSearch(mKey);
			}
		}
	};

	/**
	 * Number of panels in contentViews; setVisiableView loops over this count.
	 */
	private int size = 3;
	private View[] contentViews = new View[size];

}
