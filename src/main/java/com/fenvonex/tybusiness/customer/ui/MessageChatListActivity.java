/*
 * Message list screen hosted inside a MessageWrapperActivity. On creation it requests page 0 of 10
 * messages from the "demo" web service through refreshData. When its switch changes, it asks the
 * parent to switch screens.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.Message;
import com.fenvonex.tybusiness.customer.wigdet.SwitchView;

import java.util.HashMap;

public class MessageChatListActivity extends MessageListActivity implements View.OnClickListener, SwitchView.OnSwichChangeListener {
    MessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The network manager is given the parent activity as context, together with this screen.
        mNetworkManager.setContext(getParent(), this);

        // The type is null, so refreshData sends "shopType" mapped to null.
        refreshDataAsync(null, 0, 10);
    }

    @Override
    public Object refreshData(String type, int pageNo, int pageSize) {
        Object result = null;
        try {
            RoadApp app = (RoadApp) RoadApp.getApplication();
            HashMap<String, String> params = new HashMap<>();
            params.put("shopType", type);

            result = app.getWebServiceController("demo").listContents(Message.class.getSimpleName(), pageNo, pageSize, params, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected synchronized void onListItemClick(ListView l, View v, int position, long id) {
        Message item = (Message) l.getItemAtPosition(position);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onChange(View view, int selected) {
        // The cast requires the parent to be a MessageWrapperActivity; any other parent throws
        // ClassCastException.
        MessageWrapperActivity parentActivity = (MessageWrapperActivity) getParent();
        parentActivity.switchActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
