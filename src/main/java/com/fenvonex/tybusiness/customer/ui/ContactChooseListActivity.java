/*
 * Lets the user pick contacts from the inherited contact list and hands the choice back to the
 * caller as an activity result. getIntent builds the launch intent, and onCreate reads the mode
 * and group id back, applying the mode as the list's choice mode. onCreate also registers a group
 * listener, which onDestroy removes. In mode 0 item clicks go to the parent list, in mode 1 a tap
 * returns that contact at once, and in mode 2 the checked rows are returned when the commit
 * action-bar item fires. The listener closes the screen when a user-removed or group-destroyed
 * event arrives for the group id it was opened with.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.GroupReomveListener;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class ContactChooseListActivity extends ContactListActivity{

	private GroupListener groupListener;
	private String groupId;

	/**
	 * The extra keys must match the ones read in onCreate and by the parent: requestId is stored
	 * as "type" and customerid as "memberId". The cast means callers must pass an ArrayList or
	 * null, because any other List type throws ClassCastException.
	 */
	public static Intent getIntent(Context context, int mode, int requestId,
			int customerid,List<Integer> selectedMemberIds,String groupId) {
		Intent intent = new Intent(context, ContactChooseListActivity.class);
		intent.putExtra("mode", mode);
		intent.putExtra("type", requestId);
		intent.putExtra("memberId", customerid);
		intent.putExtra("memberIds", (ArrayList<Integer>)selectedMemberIds);
		intent.putExtra("groupId", groupId);
		return intent;
	}
	ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mListView = mPullRefreshListView.getRefreshableView();
		groupId = getIntent().getStringExtra("groupId");
	
	
		
		// The mode doubles as the ListView choice mode: 0, 1 and 2 equal CHOICE_MODE_NONE, SINGLE
		// and MULTIPLE. Only multiple mode needs the commit button.
		mChooseMode = getIntent().getIntExtra("mode", 0);
		mListView.setChoiceMode(mChooseMode);
		if (mChooseMode == 2) {
			addActionBarItem("确定", R.id.commit);
		}
		
		groupListener = new GroupListener();
		// The listener is removed in onDestroy, so it does not outlive the activity.
		EMGroupManager.getInstance().addGroupChangeListener(groupListener);
	
	}

	@Override
	protected void onDestroy() {
		EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
		super.onDestroy();
	}

	protected synchronized void onListItemClick(ListView l, View v,
			int position, long id) {
		switch (mChooseMode) {
		case 0:
			super.onListItemClick(l, v, position, id);
			break;
		case 1:
			// Items are looked up by row id, not by list position. An item that is not a Contact
			// is treated as a Favorite and unwrapped to its member.
			Object item = mAdapter.getItem((int)id);
			Contact content;				
			if(item instanceof Contact)
			{
				content = (Contact) item;
			}
			else
			{
				content = ((Favorite) item).member;
			}
			// The single pick goes into one-element lists under the same keys as multiple mode, so
			// the caller can read both modes alike. RESULT_URL is set only in multiple mode.
			Intent data = new Intent();
			ArrayList<Integer> aIds = new ArrayList<Integer>();
			aIds.add(content.memberId);
			data.putIntegerArrayListExtra("RESULT_ID",
					aIds
					);
			ArrayList<String> aNames = new ArrayList<String>();
			aNames.add(content.nickName);
			
			data.putStringArrayListExtra("RESULT_NAME",
					aNames
					);
			
			setResult(RESULT_OK, data);
			finish();
			break;
		case 2:
			// as simple as the call of adapter
			mAdapter.notifyDataSetChanged();
			// no batteries for the UI feedback as we are using
			// CHOICE_MODE_MULTIPLE
			break;
		}
	}
	@Override
	public synchronized boolean onEvent(int eventId) {
		boolean ret = false;
		switch(eventId)
		{
		case R.id.commit:
			Intent data = new Intent();
			ArrayList<Integer> aIds = new ArrayList<Integer>();
			ArrayList<String> aNames = new ArrayList<String>();
			ArrayList<String> aUrls = new ArrayList<String>();
			// For example, with three adapter items and list rows 2 and 3 checked, i = 1 and i = 2
			// match and those two contacts are returned in adapter order. Each checked item is
			// cast straight to Contact.
			for(int i = 0; i < mAdapter.getCount(); ++i)
			{
				// list positions are shifted by one against adapter positions
				if(mListView.isItemChecked(i+1))
				{
					Contact content = (Contact)mAdapter.getItem(i);
					aIds.add(content.memberId);
					aNames.add(content.nickName);
					aUrls.add(content.logoUrl);
				}
			}	
			data.putIntegerArrayListExtra("RESULT_ID", aIds);
			data.putStringArrayListExtra("RESULT_NAME", aNames);
			data.putStringArrayListExtra("RESULT_URL", aUrls);
			setResult(RESULT_OK, data);
			finish();
			ret = true;
			break;
		default:
			ret = super.onEvent(eventId);
			break;
		}
		return ret;
	}
	
	class GroupListener extends GroupReomveListener {

		@Override
		public void onUserRemoved(final String groupId, String groupName) {
		    runOnUiThread(new Runnable() {
		        
		        @Override
		        public void run() {
		            // An empty or null groupId means the screen was not opened for a group, so
		            // these events never close it. runOnUiThread makes finish run on the main
		            // thread, whatever thread delivers the callback.
		            if(!TextUtils.isEmpty(ContactChooseListActivity.this.groupId) && ContactChooseListActivity.this.groupId.equals(groupId)){
		                finish();
		            }
		        }
		    });
		    
		}

		@Override
		public void onGroupDestroy(final String groupId, String groupName) {
		    // 群组解散正好在此页面，finish此页面
		    runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    // Same check as for a removed user: only the group this screen was opened for
                    // closes it.
                    if(!TextUtils.isEmpty(ContactChooseListActivity.this.groupId) && ContactChooseListActivity.this.groupId.equals(groupId)){
                        finish();
                    }
                }
            });
            
		}

	}
}
