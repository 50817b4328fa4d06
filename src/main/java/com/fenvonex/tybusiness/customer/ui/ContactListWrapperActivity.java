/*
 * Contact list screen hosted by a parent activity. It puts a two-state SwitchView in the action
 * bar, opens the search screen from the search action, and asks the parent to switch activities
 * when the switch changes. On create and on each new intent it sets the switch to state 1 and
 * points the network manager at the parent and this activity.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvonex.tybusiness.customer.wigdet.SwitchView;
import com.prilenix.biz.R;

/**
 * 用户列表
 */
public class ContactListWrapperActivity extends ContactMentorListActivity implements SwitchView.OnSwichChangeListener {

    SwitchView mTitleView;

    @Override
    protected void onNewIntent(Intent intent) {
        mTitleView.setCurrentState(1);
        // A reused instance gets the switch state and network context set again, as in onCreate.
        mNetworkManager.setContext(getParent(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleView = (SwitchView) getGDActionBar().setTitleView(
                new SwitchView(this));
        mTitleView.setTitle("朋友圈", "用户");
        mTitleView.setOnChangeListener(this);
        mTitleView.setCurrentState(1);

        mNetworkManager.setContext(getParent(), this);
    }

    @Override
    public synchronized boolean onEvent(int eventId) {
        switch (eventId) {
            case R.id.action_bar_search:
                // The search screen is started with the action id as its request code; other
                // events go to the superclass.
                startActivityForResult(TYContactSearchListActivity.class, R.id.action_bar_search);
                return true;
        }
        return super.onEvent(eventId);
    }

    @Override
    public void onChange(View view, int position) {
        // Any switch change, at any position, calls switchActivity; getParent must be a
        // DiscoverWrapperActivity or the cast throws.
        DiscoverWrapperActivity parentActivity = (DiscoverWrapperActivity) getParent();
        parentActivity.switchActivity();
    }
}
