/*
 * Shows the signed-in member's chat groups. onCreate installs a GroupsListAdapter and registers a
 * group-change listener, which onDestroy removes. When the network is up, it asks for the first
 * page through refreshDataAsync, which queues refreshData as a network task. onNetFinished passes
 * a successful result to the superclass and then shows or hides the empty container. Tapping a row
 * opens ChatActivity in group mode, and an OK result from that chat finishes this screen with OK
 * as well. The listener drops the matching row when the user is removed from a group or the group
 * is disbanded.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.NetTools;
import com.fenvonex.tybusiness.customer.wigdet.Group;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.GroupReomveListener;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;

import java.util.HashMap;

/**
 * 查看群组
 */
public class GroupsListActivity extends GDListActivity {

	private Button createGroupBtn;
	/**
	 * Request codes that let onActivityResult tell a returning chat from a returning create
	 * screen.
	 */
	private static final int CHAT = 0;
	private static final int CREATE = 1;
	private GroupListener groupListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getGDActionBar().setTitle("我的群组");
		// The activity itself is passed as the adapter's click listener.
		mAdapter = new GroupsListAdapter(this, this);
		setListAdapter(mAdapter);

		groupListener = new GroupListener();
		// Kept in a field so onDestroy can unregister the same instance and the group manager
		// stops calling back into a finished activity.
		EMGroupManager.getInstance().addGroupChangeListener(
				groupListener);
		createGroupBtn = (Button) findViewById(R.id.create_group_btn);
		createGroupBtn.setOnClickListener(this);
		// When offline, no request is made; empty view variant 2 and a toast are shown instead.
		if(NetTools.isConnect(this)){
			// Asks for page 0 with ten items per page.
			refreshDataAsync("1", 0, 10);
		}else{
			setEmptyView(2);
			showToast(R.string.network_none);
		}
	}

	public int createLayout() {
		return R.layout.activity_groups_list;
	}

	@Override
	protected void onDestroy() {
		if (groupListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
		}
		super.onDestroy();
	}


	@Override
	public synchronized boolean onEvent(int id) {
		switch (id) {
		// The create button opens the group-create screen and closes this list.
		case R.id.create_group_btn:
			startActivityForResult(new Intent(this,
					GroupCreateOrUpdateActivity.class), CREATE);
			finish();
			break;
		default:
			break;
		}
		// Every id, handled or not, is still forwarded to the superclass.
		return super.onEvent(id);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chatType", 2);
		// The click position is shifted down by one before indexing the adapter, so list position
		// 1 reads adapter item 0.
		intent.putExtra("groupId", ((Group) mAdapter.getItem(position - 1)).groupId);
		intent.putExtra("groupName", ((Group) mAdapter.getItem(position - 1)).groupName);
		intent.putExtra("groupLogo", ((Group) mAdapter.getItem(position - 1)).avatar);
		startActivityForResult(intent, CHAT);
	}

	@SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result is acted on, and only for CHAT; a CREATE result or any other result is
		// ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHAT:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void refreshDataAsync(String type, int pageNo, int pageSize) {
		// Queues the request under NET_REQ_REFRESH_DATA, so its result reaches onNetFinished with
		// that task id.
		addTask(NET_REQ_REFRESH_DATA, 0, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult response) {
				return refreshData(type, pageNo, pageSize);
			}
		});
	}

	@Override
	public Object refreshData(String type, int pageNo, int pageSize) {
		// Stays null if the call throws; the exception is printed and null is returned.
		Object responseResult = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// The server is asked only for groups of the signed-in member id, with the requested
			// page number and size.
			params.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
			responseResult = mApp.getWebServiceController("demo").listContents(
					"listGroup", pageNo, pageSize, params, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseResult;
	}

	@Override
	public void onNetFinished(int taskId, int qid, ResponseResult result) {
		switch (taskId) {
		case NET_REQ_REFRESH_DATA: {
			// Code 0 means success. The adapter count is read after the superclass call: zero
			// items shows empty view variant 5 and the empty container, while any items hide it.
			if (result.code == 0) {
				super.onNetFinished(taskId, qid, result);
				if(mAdapter.getCount() <=0){
					setEmptyView(5);
					findViewById(R.id.empty_container).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.empty_container).setVisibility(View.GONE);
				}
			} else {
				// On failure, the server's message is shown and the list is left as it was.
				showToast(result.msg);
			}
		}
			break;
		}
	}
	
	/**
	 * 群组状态改变监听器
	 */
	class GroupListener extends GroupReomveListener {

		/**
		 * Runs on the UI thread through runOnUiThread. It removes the first row whose groupId
		 * matches, and the break stops the loop after that one removal. The empty container is
		 * then toggled, but only if it exists in the layout.
		 */
		@Override
		public void onUserRemoved(final String groupId, String groupName) {
			// 刷新ui
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mAdapter != null){
						for(int i = 0 ; i < mAdapter.getCount();i++){
							if(((Group)mAdapter.getItem(i)).groupId.equals(groupId)){
								mAdapter.removeItem((Group)mAdapter.getItem(i));
								mAdapter.notifyDataSetChanged();
								break;
							}
						}
						if(mAdapter.getCount() <=0){
							setEmptyView(5);
							LinearLayout layout = (LinearLayout)findViewById(R.id.empty_container);
							if(layout != null){
								findViewById(R.id.empty_container).setVisibility(View.VISIBLE);
							}
						}else{
							LinearLayout layout = (LinearLayout)findViewById(R.id.empty_container);
							if(layout != null){
								findViewById(R.id.empty_container).setVisibility(View.GONE);
							}
						}
					}
				}
			});
		}

		/**
		 * Handles a disbanded group the same way as a removal: one matching row is dropped and the
		 * empty state is rechecked.
		 */
		@Override
		public void onGroupDestroy(final String groupId, String groupName) {
			// 群被解散
			// 刷新ui
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mAdapter != null){
						for(int i = 0 ; i < mAdapter.getCount();i++){
							if(((Group)mAdapter.getItem(i)).groupId.equals(groupId)){
								mAdapter.removeItem((Group)mAdapter.getItem(i));
								mAdapter.notifyDataSetChanged();
								break;
							}
						}
						if(mAdapter.getCount() <=0){
							setEmptyView(5);
							LinearLayout layout = (LinearLayout)findViewById(R.id.empty_container);
							if(layout != null){
								findViewById(R.id.empty_container).setVisibility(View.VISIBLE);
							}
						}else{
							LinearLayout layout = (LinearLayout)findViewById(R.id.empty_container);
							if(layout != null){
								findViewById(R.id.empty_container).setVisibility(View.GONE);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * On the action "refresh_group_list", it fetches the first page of ten again.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if ("refresh_group_list".equals(action))
			{
				refreshDataAsync("1", 0, 10);
			}
		}
	};
}
