/*
 * Extends the mixed list into the titled "朋友圈" feed screen that runs inside a
 * DiscoverWrapperActivity parent. It binds the network manager to the parent, loads the first page
 * on creation and reloads whenever a "refresh_dynamic_list" broadcast arrives, using its own
 * receiver alongside the one in MixedListActivity. Its "发布" action opens the post editor after a
 * login check, and the title switch asks the parent to change screens.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.fenvonex.tybusiness.customer.wigdet.SwitchView;
import com.prilenix.biz.R;

public class MixedListWrapperActivity extends MixedListActivity implements SwitchView.OnSwichChangeListener {

    SwitchView mTitleView;
    /**
     * Separate from the parent class's private receiver; each class registers and unregisters its
     * own.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("refresh_dynamic_list".equals(action)) {
                refreshDataAsync(null, 0, 10);
            }
        }
    };

    protected void onNewIntent(Intent intent) {
        // A new intent resets the title switch to state 0 and re-binds network callbacks to the
        // parent and this activity.
        mTitleView.setCurrentState(0);
        mNetworkManager.setContext(getParent(), this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("朋友圈");
        addActionBarItem("发布", R.id.filter);

        mNetworkManager.setContext(getParent(), this);

        IntentFilter intentFilter = new IntentFilter("refresh_dynamic_list");
        registerReceiver(receiver, intentFilter);

        refreshDataAsync(null, 0, 10);
    }

    @Override
    public void onChange(View view, int selected) {
        // Casts the parent directly, so this screen must be hosted by a DiscoverWrapperActivity.
        DiscoverWrapperActivity parentActivity = (DiscoverWrapperActivity) getParent();
        parentActivity.switchActivity();
    }

    @Override
    public synchronized boolean onEvent(int id) {
        switch (id) {
            case R.id.action_bar_search:
                // The action id doubles as the request code for the search screen.
                startActivityForResult(TYContactSearchListActivity.class, id);
                return true;
            case R.id.filter:
                if (confirmLogin(id)) {
                    Intent intent = new Intent(this, DynamicEditActivity.class);
                    startActivity(intent);
                }
                // falls through to the default handling
            default:
                return super.onEvent(id);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

}
