/*
 * Lists the member's favorite activities, paged from the "FaroriteParty" service call with the
 * member id as a parameter. The screen runs inside a FavoriteWrapperActivity. Its title switch,
 * built in onCreate and rebuilt in onNewIntent, asks that parent to swap to the other view.
 * Refresh replies go to the list superclass. A detail reply opens ProcessDetailsActivity with the
 * party passed through the shared Session. Action bar buttons open the editor or search.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.wigdet.SwitchView;
import com.bravobex.studio.util.Session;
import com.prilenix.biz.R;

import java.util.HashMap;

public class ProcessFavoriteListActivity extends ProcessListActivity implements View.OnClickListener,
        SwitchView.OnSwichChangeListener {

    /**
     * Task id for a detail request; only this id and NET_REQ_REFRESH_DATA are handled in
     * onNetFinished.
     */
    private static final int NET_REQ_GET_ACTIVITY_DETAIL = 3;
    private static final int ACTIVITY_SEARCH = 11;
    private static final int ACTIVITY_EDIT = 13;
    private SwitchView mTitleView;
    TextView mCityTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleView = (SwitchView) getGDActionBar().setTitleView(new SwitchView(this));
        mTitleView.setTitle("局", "人");
        mTitleView.setOnChangeListener(this);
        mTitleView.setCurrentState(0);
        // The network manager gets the hosting parent activity as well as this one, since this
        // screen runs inside that parent.
        mNetworkManager.setContext(getParent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Repeats the onCreate title setup so a reused instance gets a fresh switch reset to state
        // 0.
        mTitleView = (SwitchView) getGDActionBar().setTitleView(new SwitchView(this));
        mTitleView.setTitle("局", "人");
        mTitleView.setOnChangeListener(this);
        mTitleView.setCurrentState(0);
        mNetworkManager.setContext(getParent(), this);
    }

    @Override
    public Object refreshData(String area, int startIndex, int count) {
        Object result = null;
        RoadApp app = (RoadApp) RoadApp.getApplication();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
            result = app.getWebServiceController("demo")
                    .listContents("FaroriteParty", startIndex, count, map, false, null);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public synchronized void onNetFinished(int taskId, int subId, ResponseResult sessionResult) {
        if (taskId == NET_REQ_REFRESH_DATA) {
            super.onNetFinished(taskId, subId, sessionResult);
        } else if (taskId == NET_REQ_GET_ACTIVITY_DETAIL) {
            if (sessionResult.code == 0) {
                startDetailActivity(ProcessFavoriteListActivity.this, (Party) sessionResult.mContent);
            } else {
                showToast(sessionResult.msg);
            }
        }

    }

    /**
     * The party is handed over through the Session under the key "party" rather than as an intent
     * extra, and the activity starts with request code 10. A null party does nothing.
     */
    public static synchronized void startDetailActivity(Activity activity, Party data) {
        if (data != null) {
            Session.getSession().put("party", data);
            Intent intent = new Intent(activity,ProcessDetailsActivity.class);
            activity.startActivityForResult(intent, 10);
        }
    }

    @Override
    public boolean onEvent(int itemId) {
        switch (itemId) {
            case R.id.action_bar_add:
                Intent intent = new Intent(this, ProcessEditActivity.class);
                startActivityForResult(intent, ACTIVITY_EDIT);
                return true;
            case R.id.action_bar_search:
                intent = new Intent(this, ProcessSearchActivity.class);
                startActivityForResult(intent, ACTIVITY_SEARCH);
                return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to onActivityResultInner first; the switch below has no cases, so nothing
        // else is done with them.
        if (!onActivityResultInner(requestCode, resultCode, data)) {
            if (resultCode != RESULT_CANCELED) {
                switch (requestCode) {
                }
            }
        }
    }

    @Override
    public void onChange(View v, int index) {
        FavoriteWrapperActivity wrapper = (FavoriteWrapperActivity) getParent();
        wrapper.switchActivity();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
