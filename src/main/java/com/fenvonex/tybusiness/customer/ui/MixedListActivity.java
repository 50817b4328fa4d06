/*
 * Lists mixed Party and Dynamic content in pages from the "entertainment" listing and keeps the
 * rows in step with other screens through two broadcasts. refreshData runs the web request, and
 * onNetFinished receives every task result by task id: page loads, opening a process detail,
 * removing an item, praise updates and delete errors. Praise counts and deletions made elsewhere
 * reach this list as "refresh_dynamic_list_praise" and "refresh_dynamic_list_delete" broadcasts
 * matched by dynamicId. Row taps and returning activity results both open the matching detail
 * screen. The receiver is registered in onCreate and must be unregistered in onDestroy.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.ObjectWrapper;
import com.fenvonex.tybusiness.customer.data.PageInfo;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.Praise;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;
import java.util.List;

public class MixedListActivity extends GDListActivity implements View.OnClickListener {
    protected static final int ACTIVITY_DETAIL = -10;
    static final int TYPE_RELATION = 1;
    public static final int TYPE_MEMTOR = 2;

    private String paramIds;
    /**
     * Intent extras default to 0, so a broadcast without dynamicId only matches posts whose id is
     * 0.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int praisetCount = intent.getIntExtra("praisetCount",0);
            int isPraised = intent.getIntExtra("isPraised",0);
            int dynamicId = intent.getIntExtra("dynamicId",0);
            if ("refresh_dynamic_list_praise".equals(action)) {
                // Every matching post is updated, not just the first, and the list is redrawn once
                // per match.
                for (int i=0;i<mAdapter.getCount();i++){
                    Object item = mAdapter.getItem(i);
                    if(item instanceof Dynamic && dynamicId == ((Dynamic) item).dynamicId){
                        ((Dynamic) item).praisetCount = praisetCount;
                        ((Dynamic) item).isPraised = isPraised;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }else if ("refresh_dynamic_list_delete".equals(action)) {
                for (int i=0;i<mAdapter.getCount();i++){
                    Object item = mAdapter.getItem(i);
                    if(item instanceof Dynamic && dynamicId == ((Dynamic) item).dynamicId){
                        // Removing shifts later items down one place, so i is stepped back to
                        // recheck the same index; for ids [5,7,7] and dynamicId 7, index 1 is
                        // removed twice and only 5 remains.
                        mAdapter.getData().remove(i);
                        i--;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new MixedAdapter(this);
        setListAdapter(mAdapter);

        IntentFilter intentFilter = new IntentFilter("refresh_dynamic_list_praise");
        intentFilter.addAction("refresh_dynamic_list_delete");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public int createLayout() {
        return R.layout.vg_hot_recommend;
    }

    /**
     * The type argument is not sent; only page number and size reach the "entertainment" listing
     * call, and any exception yields a null result.
     */
    public Object refreshData(String type, int pageNo, int pageSize) {
        Object content = null;
        try {
            HashMap<String, String> params = new HashMap<>();
            content = mApp.getWebServiceController("demo").listContents("entertainment", pageNo, pageSize, params, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Handles results of all network tasks queued on this activity, including task 988 queued by
     * MixedAdapter's delete helpers.
     */
    public synchronized void onNetFinished(int taskId, int subId, ResponseResult result) {
        switch (taskId) {
            case 100:
                if (result.code == 0) {
                    ProcessDetailsActivity.startDetailActivity(this, (Party) result.mContent);
                } else {
                    showToast(result.msg);
                }
                break;
            case NET_REQ_REFRESH_DATA:
                if (result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo) {
                    PageInfo pageInfo = (PageInfo) result.mAppendInfo;
                    // Page 1 replaces the list; later pages are appended to what is already shown.
                    if (pageInfo.index == 1) {
                        this.mAdapter.clear();
                    }
                }
                if (result.mContent != null && result.mContent instanceof List) {
                    mAdapter.addItem((List) result.mContent);
                }
                setEmptyView(2);
                if (result.mAppendInfo != null && result.mAppendInfo instanceof PageInfo) {
                    PageInfo pageInfo = (PageInfo) result.mAppendInfo;
                    // The list view is given Integer.MAX_VALUE when the server reports another
                    // page and Integer.MIN_VALUE when it does not; without page info the adapter's
                    // real count is used.
                    if (pageInfo.hasNextPage) {
                        getListView().setItemCount(Integer.MAX_VALUE);
                    } else {
                        getListView().setItemCount(Integer.MIN_VALUE);
                    }
                } else {
                    getListView().setItemCount(mAdapter.getCount());
                }
                break;
            case 970:
                // subId is used as the adapter position of the item to drop.
                mAdapter.removeItem(mAdapter.getData().get(subId));
                break;
            case 983: {//点赞
                if (result.code == 0) {
                    // subId is the position of the praised row; both Party and Dynamic carry the
                    // returned count and flag, and other item types are left unchanged.
                    Praise praise = (Praise) result.mContent;
                    Object item = mAdapter.getItem(subId);
                    if (item instanceof Party) {
                        ((Party) item).praisetCount = praise.praisetCount;
                        ((Party) item).isPraised = praise.isPraised;
                    } else if (item instanceof Dynamic) {
                        ((Dynamic) item).praisetCount = praise.praisetCount;
                        ((Dynamic) item).isPraised = praise.isPraised;
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(result.msg);
                }
                break;
            }
            case 988: {
                if (result.code != 0) {
                    showToast(result.msg);
                }
            }
        }
    }

    protected synchronized void onListItemClick(ListView l, View v, int position, long id) {
        try {
            // The item is looked up by row id rather than position; a wrapper is unwrapped but
            // opens nothing, and lookup errors are swallowed.
            Object item = mAdapter.getItem((int) id);
            if(item instanceof ObjectWrapper){
                ObjectWrapper wrapper = (ObjectWrapper) item;
                Content content = wrapper.getObject();
            }else if(item instanceof Dynamic){
                Intent intent = DynamicDetailsActivity.getIntent(this, ((Dynamic) item).dynamicId, ((Dynamic) item).type);
                startActivity(intent);
            }else if(item instanceof Party){
                ProcessDetailsActivity.startDetailActivity(this, ((Party) item).partyId);
            }
        }catch (Exception e){
        }
    }

    @Override
    public boolean onEvent(int id) {
        return false;
    }

    /**
     * The position argument is not used; the list shows empty-view state 3 and reloads page 0 with
     * size 10 using paramIds.
     */
    public void setCurrentItem(int position) {
        setEmptyView(3);
        refreshDataAsync(paramIds, 0, 10);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results consumed by onActivityResultInner stop here, and cancelled results are ignored.
        if (onActivityResultInner(requestCode, resultCode, data)) return;
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case ACTIVITY_DETAIL:
                    break;
                default:
                    try {
                        // Any request code other than ACTIVITY_DETAIL is taken as an adapter
                        // position, and that item's detail screen is opened; an out-of-range code
                        // is caught and printed.
                        Content item = (Content) mAdapter.getItem(requestCode);
                        if(item instanceof Dynamic){
                            startActivity(DynamicDetailsActivity.getIntent(this, ((Dynamic) item).dynamicId, ((Dynamic) item).type));
                        }else if(item instanceof Party){
                            ProcessDetailsActivity.startDetailActivity(this, ((Party) item).partyId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        // Unregisters the receiver added in onCreate so it does not outlive the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
