/*
 * Runs a keyword search screen with three panels, only one visible at a time: saved search
 * history, history entries filtered by the typed text, and the business results list. Typing in
 * the action-bar field switches between the history and match panels. A search starts from the
 * action-bar button or a tap on a history, hot or match entry; it stores the keyword in
 * SearchHistoryRecords and calls refreshDataAsync, which the base list activity serves through
 * refreshData. Hot keywords for the current city are fetched as a separate task, and onNetFinished
 * tells the two requests apart by task id.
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
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.KeywordElement;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.sdcard.SearchHistoryRecords;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.ui.adapter.SearchHistoryAdapter;
import com.fenvonex.tybusiness.customer.ui.adapter.SearchHotAdapter;
import com.fenvonex.tybusiness.customer.utils.NetTools;
import com.bravobex.studio.util.LocationUtil;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;
import java.util.List;

public class BusinessSearchActivity extends GDListActivity {

	/**
	 * Request codes checked in onActivityResult once the base handler has declined the result.
	 */
	private final static int ACTVITY_MAP = 12;
	private final static int ACTIVITY_WISH_DETAIL = 13;
	/**
	 * Task id that separates the hot keyword request from NET_REQ_REFRESH_DATA in onNetFinished.
	 */
	private static final int NET_REQ_LIST_HOT_KEYWORD = 2;
	private EditText etKey;
	private String mKey;
	private TextView tvAddress;
	private SearchHistoryRecords mRecords;
	private ListView list;
	private BusinessListAdapter mAdapter;
	private ListView historyList;
	private SearchHistoryAdapter historyAdapter;
	private SearchHotAdapter hotAdapter;
	private ImageView imgDel;
	/**
	 * Indexed by View_History, View_Match and View_Result; size must match the number of panels
	 * because setVisiableView loops from 0 to size.
	 */
	private View[] contentViews;
	private int size =3;
	private static final int View_History = 0;
	private static final int View_Match = 1;
	private static final int View_Result = 2;
	private View footer;

	public BusinessSearchActivity() {
		super();
		// Allocated here so registerComponent can fill all three slots before the first
		// setVisiableView call.
		contentViews = new View[size];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActionBarItem("搜索", R.id.search);
		mRecords = SearchHistoryRecords.getInstance();
		// Records must be loaded before registerComponent, which copies hotArr and keywordArr into
		// the adapters.
		mRecords.loadRecord();
		registerTopView();
		registerComponent();
		// Runs after registerComponent because the reply in onNetFinished writes into hotAdapter.
		refreshHotSearch(mKey);
	}

	@Override
	public int createLayout() {
		return R.layout.vg_business_search;
	}
	
	/**
	 * Queues a network task whose reply reaches onNetFinished under NET_REQ_LIST_HOT_KEYWORD; the
	 * request is filtered only by the current city's areaId.
	 */
	synchronized void refreshHotSearch(String keyword) {
		addTask(NET_REQ_LIST_HOT_KEYWORD, mNetworkManager.new NetRequireRunner() {

			@Override
			public Object onNetRequire(ResponseResult result) {
				Object o = null;
				try {

					HashMap<String, String> params = new HashMap<String, String>();
					params.put("cityId", mApp.mCity.areaId);
					WebServiceController controller = (WebServiceController) RoadApp
							.getApplication().getWebServiceController("demo");
					// Asks for KeywordElement contents with page 0 and size 0; any exception is
					// printed and null is returned.
					o = controller.listContents(KeywordElement.class
							.getSimpleName(), 0, 0, params, true, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return o;
			}

		});
	}

	/**
	 * Input that is empty or only whitespace shows a toast and stops here, so a blank keyword
	 * never reaches the history records.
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

    /**
     * After every edit, the trimmed text filters historyAdapter. Empty text returns to the history
     * panel and hides the clear icon; any other text shows the match panel.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			mKey = etKey.getText().toString().trim();
			historyAdapter.fliter(mKey);
			if (TextUtils.isEmpty(mKey)) {
				setVisiableView(View_History);
                imgDel.setVisibility(View.GONE);
			}else{
				setVisiableView(View_Match);
                imgDel.setVisibility(View.VISIBLE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	@Override
	public boolean onEvent(int id) {
		boolean b = true;
		switch (id) {
		case R.id.search:
			if (NetTools.isConnect(this)) {
				onSearch();
			} else {
				showToast("请检查网络连接");
			}
			break;
		default:
			b = false;
		}
		return b;
	}

	private void registerTopView() {
		View searchView = getGDActionBar().setTitleView(R.layout.vg_top_search);
		etKey = (EditText) searchView.findViewById(R.id.et_search_key);
		etKey.addTextChangedListener(mTextWatcher);
		imgDel = (ImageView) searchView.findViewById(R.id.search_del);
		imgDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the field fires the text watcher, which switches back to the history
				// panel.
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
		// All three slots must be set here, because setVisiableView touches every entry.
		contentViews[View_History] = findViewById(R.id.search_default_layout);
		contentViews[View_Match] = findViewById(R.id.search_match_layout);
		contentViews[View_Result] = findViewById(R.id.search_result_layout);
		historyList = (ListView) findViewById(R.id.list_history);
		historyList.setOnItemClickListener(itemHistoryListener);
		footer = inflate(R.layout.panel_loading_more);
		historyList.addFooterView(footer);
		historyAdapter = new SearchHistoryAdapter(this);
		historyList.setAdapter(historyAdapter);
		GridView grid = (GridView) findViewById(R.id.grid_search_hot);
		grid.setOnItemClickListener(itemHotListener);
		hotAdapter = new SearchHotAdapter(this);
		grid.setAdapter(hotAdapter);
		list = (ListView) findViewById(R.id.list_search_match);
		list.setOnItemClickListener(itemMatchListener);
		// The match list shares historyAdapter, so filtering while typing narrows the same history
		// data.
		list.setAdapter(historyAdapter);
		hotAdapter.addItems(mRecords.hotArr);
		historyAdapter.addItems(mRecords.keywordArr);
		TextView tvMore=(TextView) footer.findViewById(R.id.tv_more);
		tvMore.setText("清除记录");
		// The footer under the history list acts as a clear-history button: it wipes the stored
		// and displayed records, then hides itself.
		footer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mRecords.clearHisRecords();
				historyAdapter.clear();
				footer.setVisibility(View.GONE);
			}
		});
		// With no saved keywords there is nothing to clear, so the footer starts hidden.
		if(mRecords.keywordArr.size()==0){
			footer.setVisibility(View.GONE);
		}
		//初始状态显示历史记录
		setVisiableView(View_History);
		mAdapter = new BusinessListAdapter(this);
		setListAdapter(mAdapter);
		
	}
	/**
	 * Shows the panel at index and hides the others; an index outside 0 to 2 hides all three.
	 */
	private void setVisiableView(int index){
		for(int i=0;i<size;i++){
			if(index==i){
				contentViews[i].setVisibility(View.VISIBLE);
			}else{
				contentViews[i].setVisibility(View.GONE);
			}
		}
	}


	@Override
	protected synchronized void onListItemClick(ListView l, View v,
			int position, long id) {
		// Looks the item up by id rather than position, opens the shop's detail screen and closes
		// the search screen.
		Business content = (Business)mAdapter.getItem((int)id);
		BusinessDetailActivity.startDetailActivity(this, content.shopId);
		finish();
	}

	/**
	 * Shows the results panel and requests the first page of 10. It records the keyword, rebuilds
	 * the history list from keywordArr so the new entry appears, and shows the clear footer
	 * because the history is no longer empty.
	 */
	private void onSearchAction(String keyword){
		setVisiableView(View_Result);
        mKey=keyword;
		refreshDataAsync(keyword, 0, 10);
		mRecords.addItem(keyword);
		historyAdapter.clear();
		historyAdapter.addItems(mRecords.keywordArr);
        footer.setVisibility(View.VISIBLE);
	}

	private AdapterView.OnItemClickListener itemHistoryListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item's name must be set into the field first, because onSearch reads its keyword
			// back from etKey.
			KeywordElement el = (KeywordElement) historyAdapter
					.getItem((int) id);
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
			KeywordElement el = (KeywordElement) historyAdapter.getItem((int) id);
			etKey.setText(el.mKeyName);
			onSearch();
		}
	};
	@Override
	public Object refreshData(String keyword, int pageNo, int pageSize) {
		Object o = null;
		long lcurPageNo=pageNo;
		if(lcurPageNo<0){
			lcurPageNo=0;
		}
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("shopsName", keyword);
			params.put("latitude", String.valueOf(LocationUtil.getInstance().getLatitude()));
			params.put("longitude", String.valueOf(LocationUtil.getInstance().getLongitude()));

			WebServiceController controller = (WebServiceController) RoadApp
					.getApplication().getWebServiceController("demo");
			o = controller.listContents(
					Business.class.getSimpleName(), lcurPageNo, pageSize,
					params, true, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}


	@Override
	public synchronized void onNetFinished(int taskId, int subId,
			ResponseResult result) {
		// Refresh replies go to the base class, which fills the list. Hot keyword replies replace
		// the hot grid and the stored hot records only when code is 0; other replies are ignored.
		if (NET_REQ_REFRESH_DATA == taskId) {
			super.onNetFinished(taskId, subId, result);
		} else if (NET_REQ_LIST_HOT_KEYWORD == taskId && 0 == result.code) {
			hotAdapter.clear();
			hotAdapter.addItems((List)result.mContent);
			mRecords.setHotRecords((List)result.mContent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// onActivityResultInner is tried first; the switch runs only when it did not consume the
		// result and the result was not cancelled.
		if (!onActivityResultInner(requestCode, resultCode, data) && resultCode != RESULT_CANCELED)
			switch (requestCode) {
				case ACTVITY_MAP:

					break;
				case ACTIVITY_WISH_DETAIL:
					break;
 			}
	}
}
