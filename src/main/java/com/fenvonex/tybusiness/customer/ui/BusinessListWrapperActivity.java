/*
 * Shows the business list inside a DiscoverWrapperActivity parent, using a two-state SwitchView
 * ("用户" / "场所") as the action-bar title, with state 1 selected. Any change of the switch asks the
 * parent to swap to its other screen. The search action opens BusinessSearchActivity, and every
 * other action id goes to the superclass.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvonex.tybusiness.customer.wigdet.SwitchView;
import com.prilenix.biz.R;

public class BusinessListWrapperActivity extends BusinessListActivity implements SwitchView.OnSwichChangeListener {

    private static final String TAG = BusinessListWrapperActivity.class.getSimpleName();
    SwitchView mTitleView;

    @Override
    protected void onNewIntent(Intent intent) {
        // On a new intent the switch is reset to state 1 and the network manager is re-bound to
        // the parent. super.onNewIntent is not called and the new intent is not stored.
        mTitleView.setCurrentState(1);
        mNetworkManager.setContext(getParent(), this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 充当标题栏
        mTitleView = (SwitchView) getGDActionBar().setTitleView(new SwitchView(this));
        mTitleView.setTitle("用户", "场所");
        mTitleView.setOnChangeListener(this);
        mTitleView.setCurrentState(1);

        mNetworkManager.setContext(getParent(), this);


    }

    @Override
    public void onChange(View v, int state) {
        // The cast requires the hosting parent to be a DiscoverWrapperActivity. The new state is
        // ignored, because the parent decides which screen to show.
        DiscoverWrapperActivity act = (DiscoverWrapperActivity) getParent();
        act.switchActivity();
    }

    @Override
    public synchronized boolean onEvent(int id) {
        boolean processed = true;
        switch (id) {
            case R.id.action_bar_search: {
                startActivityForResult(BusinessSearchActivity.class, R.id.action_bar_search);
            }
            break;
            default:
                processed = super.onEvent(id);
        }
        return processed;
    }
}
