/*
 * Shows a search screen with three stacked panels: history plus hot keywords, matching history
 * entries, and results. setVisiableView shows one of them and hides the rest. Typing filters a
 * single history adapter that backs both the history list and the match list. A tapped keyword or
 * the search button records the term in SearchHistoryRecords and opens TYSearchResultActivity with
 * it. Hot keywords start from the stored records and are replaced by the server's list when task
 * NET_REQ_LIST_HOT_KEYWORD returns. refreshData fetches a page of the mentor list near the current
 * location for the activity's own list, and each row opens a business detail screen.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.fenvonex.tybusiness.customer.ui.adapter.SearchHistoryAdapter;
import com.fenvonex.tybusiness.customer.ui.adapter.SearchHotAdapter;
import com.fenvonex.tybusiness.customer.utils.NetTools;
import com.bravobex.studio.util.LocationUtil;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索页
 */
public class TYContactSearchActivity extends GDListActivity {

    /**
     * Task id for the hot keyword request. onNetFinished handles it here and passes the list
     * refresh id to the base class.
     */
    private static final int NET_REQ_LIST_HOT_KEYWORD = 0x0002;
    private static final int ACTIVITY_WISH_DETAIL = 0x000d;
    private static final int ACTVITY_MAP = 0x000c;
    /**
     * Indexes into contentViews, one for each panel that setVisiableView switches between.
     */
    private static final int View_History = 0;
    private static final int View_Match = 1;
    private static final int View_Result = 2;

    private String mKey;
    private ImageView imgDel;
    private Button btn_search;
    // 历史记录表
    private ListView historyList;
    // 匹配表
    private ListView list;
    // 搜索热词表适配器
    private SearchHotAdapter hotAdapter;
    // 搜索历史表适配器
    private SearchHistoryAdapter historyAdapter;
    // 搜索框内容
    private EditText etKey;
    // 列表底部
    private View footer;

    // 搜索结果适配器
    private MentorListAdapter mAdapter;
    //页头
    private View headerView;
    private TextView tvAddress;
    private SearchHistoryRecords mRecords;

    /**
     * size must match the number of panel indexes above, since setVisiableView loops over
     * contentViews up to it.
     */
    private int size = 3;
    private View[] contentViews = new View[size];

    // 历史记录表选项点击事件
    private AdapterView.OnItemClickListener itemHistoryListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
            // setText fires the text watcher, which filters the history by the chosen word, before
            // onSearch reads the same text back from the box.
            KeywordElement el = (KeywordElement) historyAdapter.getItem((int) id);
            etKey.setText(el.mKeyName);
            onSearch();
        }
    };

    // 热词表选项点击事件
    private AdapterView.OnItemClickListener itemHotListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
            KeywordElement el = hotAdapter.getItem((int) id);
            etKey.setText(el.mKeyName);
            onSearch();
        }
    };

    // 匹配表选项点击事件
    private AdapterView.OnItemClickListener itemMatchListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
            // The match list is backed by historyAdapter too, so the tapped row is read from the
            // same filtered data.
            KeywordElement el = (KeywordElement) historyAdapter.getItem((int) id);
            etKey.setText(el.mKeyName);
            onSearch();
        }

    };

    // 搜索框文本观察者
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit stores the trimmed text in mKey and filters the shared history adapter,
            // which narrows the match list as the user types. The clear icon shows only while the
            // text is non-empty.
            mKey = etKey.getText().toString().trim();
            historyAdapter.fliter(mKey);
            if (TextUtils.isEmpty(mKey)) {
                imgDel.setVisibility(View.INVISIBLE);
            }
            else {
                imgDel.setVisibility(View.VISIBLE);
            }
        }
    };

    // 响应搜索
    void onSearch() {
        // Blank input, such as only spaces, trims to empty and shows a toast. Otherwise the
        // keyboard closes before the search starts.
        mKey = etKey.getText().toString().trim();
        if (TextUtils.isEmpty(mKey)) {
            TYContactSearchActivity.this.showToast("请输入关键字");
        }
        else {
            hideInputPanel(etKey);
            onSearchAction(mKey);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The records must load before registerComponent, which fills the hot and history adapters
        // from them.
        mRecords = SearchHistoryRecords.getInstance();
        mRecords.loadRecord();
        RoadApp.addActivity(this);
        registerTopView();
        registerComponent();
        // Fetches hot keywords from the server after the stored ones have been shown.
        refreshHotSearch(mKey);
    }

    @Override
    public int createLayout() {
        return R.layout.vg_business_search;
    }

    /**
     * 刷新热词表
     */
    synchronized void refreshHotSearch(final String keyword) {

        // Sends the current city's area id. The reply reaches onNetFinished under
        // NET_REQ_LIST_HOT_KEYWORD, and null is returned if the call throws.
        addTask(NET_REQ_LIST_HOT_KEYWORD, mNetworkManager.new NetRequireRunner() {
            @Override
            public Object onNetRequire(ResponseResult rusult) {
                Object result = null;
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("cityId", mApp.mCity.areaId);
                    result = RoadApp.getApplication().getWebServiceController("demo").listContents(
                            KeywordElement.class.getSimpleName(), 0l, 0l, params,
                            true, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    @Override
    public boolean onEvent(int eventId) {
        // Only the search button returns true; every other id is reported as not handled.
        boolean result = true;
        switch (eventId) {
            case R.id.btn_search:
                // With no connection, no search starts and a toast asks the user to check the
                // network.
                if (NetTools.isConnect(this)) {
                    onSearch();
                } else {
                    showToast("请检查网络连接");
                }
                break;

            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 注册头部视图
     */
    private void registerTopView() {
        // 获取绘制视图
        View search = getGDActionBar().setTitleView(R.layout.vg_top_search);
        // 搜索框
        etKey = (EditText) search.findViewById(R.id.et_search_key);
        etKey.addTextChangedListener(mTextWatcher);
        // Opens the keyboard on the search box as soon as the title view is set up.
        showInputPanel(etKey);
        imgDel = (ImageView) search.findViewById(R.id.search_del);
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this icon and resets the
                // history filter.
                etKey.setText("");
            }
        });
        // The search button sits in the content layout rather than the title view, so it is looked
        // up on the activity.
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
    }

    /**
     * 注册组件
     */
    private void registerComponent() {
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddress.setText(LocationUtil.getInstance().getAddress());

        ImageView img = (ImageView) findViewById(R.id.img_refresh);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rereads the address from LocationUtil each time the refresh icon is tapped.
                tvAddress.setText(LocationUtil.getInstance().getAddress());
            }
        });

        contentViews[View_History] = findViewById(R.id.search_default_layout);
        contentViews[View_Match] = findViewById(R.id.search_match_layout);
        contentViews[View_Result] = findViewById(R.id.search_result_layout);

        historyList = (ListView) findViewById(R.id.list_history);
        historyList.setOnItemClickListener(itemHistoryListener);
        // The footer serves as a clear-history button, with its label changed to 清除记录 below.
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
        // Sharing historyAdapter means a filter applied in the text watcher changes both the
        // history list and the match list.
        list.setAdapter(historyAdapter);
        hotAdapter.addItems(mRecords.hotArr);
        historyAdapter.addItems(mRecords.keywordArr);
        TextView more = (TextView) footer.findViewById(R.id.tv_more);
        more.setText("清除记录");
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the stored records and the adapter, then hides the footer until
                // onSearchAction shows it again.
                mRecords.clearHisRecords();
                historyAdapter.clear();
                footer.setVisibility(View.GONE);
            }
        });
        // With no stored history, the clear button starts hidden.
        if (mRecords.keywordArr.size() == 0) {
            footer.setVisibility(View.GONE);
        }
        setVisiableView(View_History);

        mAdapter = new MentorListAdapter(this);
        setListAdapter(mAdapter);

        headerView = LayoutInflater.from(this).inflate(R.layout.activity_mentor_list_header, null);
        // Added to the list inside the refresh wrapper; header rows report a negative id, which
        // onListItemClick ignores.
        getListView().getRefreshableView().addHeaderView(headerView, null,true);
    }

    private void setVisiableView(int flag) {
        // Example: flag 2 shows the result panel and hides the history and match panels.
        for (int i = 0; i < size; i++) {
            if (flag == i) {
                contentViews[i].setVisibility(View.VISIBLE);
            }
            else {
                contentViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * 选项点击事件
     */
    @Override
    synchronized protected void onListItemClick(ListView l, View v, int position, long id) {
        // Header and footer rows give a negative id and are skipped. Other ids index mAdapter
        // directly.
        if (id < 0) {
            return;
        }
        Business content = (Business) mAdapter.getItem((int) id);
        BusinessDetailActivity.startDetailActivity(this, content.shopId);
        // Closes the search screen once the detail screen has been opened.
        finish();
    }

    // 搜索点击事件
    private void onSearchAction(String str) {
        // Shows the result panel and records the term, then refills the history adapter from the
        // records so the new term appears. The footer is shown again because at least one entry
        // now exists.
        setVisiableView(View_Result);
        mKey = str;
        mRecords.addItem(mKey);
        historyAdapter.clear();
        historyAdapter.addItems(mRecords.keywordArr);
        footer.setVisibility(View.VISIBLE);

        Intent intent = new Intent(this, TYSearchResultActivity.class);
        intent.putExtra("keyWords", mKey);
        startActivity(intent);
    }


    @Override
    public Object refreshData(String key, int pageIndex, int pageSize) {
        // A negative page index is clamped, so -1 becomes 0 before the request.
        long lcurPageNo = pageIndex;
        if (lcurPageNo < 0) {
            lcurPageNo = 0;
        }
        Object object = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // Reads the search text from the box at call time, not from mKey, and sends the
            // current latitude and longitude with it.
            params.put("searchParam", etKey.getText().toString());
            params.put("latitude", String.valueOf(LocationUtil.getInstance().getLatitude()));
            params.put("longitude", String.valueOf(LocationUtil.getInstance().getLongitude()));
            object = mApp.getWebServiceController("demo").listContents("mentorList",
                    lcurPageNo, pageSize, params, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    synchronized public void onNetFinished(int taskId, int subId, ResponseResult result) {
        if (NET_REQ_REFRESH_DATA == taskId) {
            super.onNetFinished(taskId, subId, result);
        } else if (NET_REQ_LIST_HOT_KEYWORD == taskId) {
            // On code 0 the grid is replaced and the new list is saved to the records. Any other
            // code leaves the earlier hot words on screen.
            if (result.code == 0) {
                hotAdapter.clear();
                hotAdapter.addItems((List) result.mContent);
                mRecords.setHotRecords((List) result.mContent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理相应事件返回结果
        if (onActivityResultInner(requestCode, resultCode, data))
            return;
        // 判断结束码
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // 处理原生页面事件
        switch (requestCode) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        RoadApp.removeActivity(this);
    }
}
