/*
 * Lists the shops that match a keyword, sending the device coordinates with each query. A footer
 * offers an entry for adding a new business and holds a no-data notice. refreshData builds each
 * page request, and the result is handled in onNetFinished under NET_REQ_REFRESH_DATA: page 1
 * clears the list, mPage records the reported page, and hasNextPage enables loading more. Tapping
 * a row appends that shop to mApp.mUserInfo.businesses and returns RESULT_OK. A RESULT_OK from the
 * add-business screen is passed up the same way.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.wigdet.PullRefreshListView;
import com.bravobex.studio.util.LocationUtil;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MentorApplySearchResultActivity extends GDListActivity implements View.OnClickListener, AdapterView.OnItemClickListener,PullRefreshListView.PullRefreshListener{

    private static final int RESULT = 1;
    private String keyWord;
    private LinearLayout addBusinessContainer;
    private PullRefreshListView mListView;
    private View footerView;
    /**
     * Holds the last page index reported by the server, and onLoadMore passes it unchanged as the
     * page number.
     */
    private int mPage = 0;

    public static Intent getIntent(Context context,String keyWord) {
        Intent intent = new Intent(context, MentorApplySearchResultActivity.class);
        intent.putExtra("keyWord",keyWord);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getGDActionBar().setTitle("搜索结果");
        keyWord = getIntent().getStringExtra("keyWord");
        mListView = (PullRefreshListView) findViewById(R.id.pull_listview);
        mListView.setOnItemClickListener(this);
        // The footer holds both the add-business container and the no_data_remind view toggled in
        // onNetFinished.
        footerView = LayoutInflater.from(this).inflate(R.layout.activity_mentor_apply_search_result_footer,null);
        addBusinessContainer = (LinearLayout) footerView.findViewById(R.id.add_business_container);
        addBusinessContainer.setOnClickListener(this);
        mListView.addFooterView(footerView);
        mAdapter = new MentorApplySearchAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setCanRefresh(true);
        // Loading more stays off until a response reports hasNextPage.
        mListView.setCanLoadMore(false);
        // The first load asks for page 0 with a count of 10.
        refreshDataAsync("1", 0, 10);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_mentor_apply_search_result;
    }

    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            case R.id.add_business_container:
                startActivityForResult(MentorApplyAddBusinessActivity.getIntent(this,keyWord),RESULT);
                break;
        }
        return super.onEvent(id);
    }

    @Override
    public Object refreshData(String categoryId, int pageNo, int count) {
        // A negative page number is clamped to 0 and widened to long for listContents.
        long lcurPageNo = pageNo;
        if (lcurPageNo < 0) {
            lcurPageNo = 0;
        }
        Object objRet = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("shopsName", keyWord);
            // The current latitude and longitude come from LocationUtil and are sent along with
            // the keyword.
            params.put("latitude", String.valueOf(LocationUtil.getInstance().getLatitude()));
            params.put("longitude", String.valueOf(LocationUtil.getInstance().getLongitude()));
            objRet = RoadApp.getApplication()
                    .getWebServiceController("demo")
                    .listContents(Business.class.getSimpleName(),
                            lcurPageNo , count, params, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objRet;
    }

    @Override
    public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
        switch (taskId) {
            case NET_REQ_REFRESH_DATA:

                // Both completion calls run before the code check, so the refresh and load-more
                // indicators stop on failure as well.
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();

                if (result.code == 0) {
                    if (result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo) {
                        PageInfo pageInfo = (PageInfo) result.mAppendInfo;
                        // An index of 1 means a first page, so old rows are cleared and a refresh
                        // replaces the list; other pages append.
                        if (pageInfo.index == 1) {
                            mAdapter.clear();
                        }
                        mPage = pageInfo.index;
                    }
                    if (result.mContent != null) {
                        mAdapter.addItem((List) result.mContent);
                    }
                    // A response without PageInfo turns loading more off.
                    if (result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo) {
                        PageInfo pageInfo = (PageInfo) result.mAppendInfo;
                        if (pageInfo.hasNextPage) {
                            mListView.setCanLoadMore(true);
                        } else {
                            mListView.setCanLoadMore(false);
                        }
                    } else {
                        mListView.setCanLoadMore(false);
                    }
                }else {
                    showToast(result.msg);
                }
                // The no-data notice is updated after every response, including failures, and
                // depends only on how many items the adapter holds.
                if (mAdapter.getCount() <= 0) {
                    footerView.findViewById(R.id.no_data_remind).setVisibility(View.VISIBLE);
                } else {
                    footerView.findViewById(R.id.no_data_remind).setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT:
                    // Passing RESULT_OK up makes MentorApplySearchBusinessActivity finish as well.
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are shifted by one, so position 1 maps to adapter item 0. Position 0 and
        // positions past the item count are ignored; with 3 items, position 4 is the footer and
        // does nothing.
        if (position > 0 && position <= mAdapter.getCount()) {
            // The new Business takes the result's name as shopsName, the field
            // MentorApplyMessageActivity reads when it submits.
            Business business = new Business();
            business.shopsName = ((Business)mAdapter.getItem(position - 1)).name;
            business.address = ((Business)mAdapter.getItem(position - 1)).address;
            // If there is no user info, nothing is stored and the screen stays open.
            if (mApp.mUserInfo != null) {
                if (mApp.mUserInfo.businesses != null) {
                    mApp.mUserInfo.businesses.add(business);
                } else {
                    List<Business> list = new ArrayList<Business>();
                    list.add(business);
                    mApp.mUserInfo.businesses = list;
                }
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always starts again at page 0.
        refreshDataAsync("1", 0, 10);
    }

    @Override
    public void onLoadMore() {
        refreshDataAsync("1", mPage, 10);
    }

    @Override
    public void onCannotLoadMore() {

    }
}
