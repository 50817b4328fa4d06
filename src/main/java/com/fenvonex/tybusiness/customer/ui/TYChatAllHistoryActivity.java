/*
 * Lists every conversation of the chat service with its partner name, last message text and time,
 * and a tap opens ChatActivity. The adapter is made once in onCreate and refilled from
 * EMChatManager on each onResume, so conversations started elsewhere appear on return. An empty
 * adapter shows the empty_text view instead.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.Date;

import greendroid.app.GDActivity;

/**
 * 聊天记录: every conversation of the chat service with its last message; a row opens the chat.
 */
public class TYChatAllHistoryActivity extends GDActivity implements AdapterView.OnItemClickListener {

	private ArrayAdapter<EMConversation> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.ty_fragment_conversation_history);
		getGDActionBar().setTitle("聊天记录");
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(R.id.empty_text));
		// R.id.name is the field ArrayAdapter would fill with toString; getView then overwrites it
		// with the user name.
		mAdapter = new ArrayAdapter<EMConversation>(this, R.layout.row_chat_history, R.id.name) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				EMConversation conversation = getItem(position);
				// A conversation may have no message yet; message and time then both show empty
				// text.
				EMMessage last = conversation.getLastMessage();
				((TextView) v.findViewById(R.id.name)).setText(conversation.getUserName());
				((TextView) v.findViewById(R.id.message)).setText(last == null ? "" : last.getText());
				((TextView) v.findViewById(R.id.time)).setText(last == null ? "" : DateUtils.getTimestampString(new Date(last.getMsgTime())));
				return v;
			}
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before adding so the rows are replaced rather than appended; clear and addAll
		// each notify the list.
		mAdapter.clear();
		// The map's values are copied into a list in the map's own iteration order.
		mAdapter.addAll(new ArrayList<EMConversation>(EMChatManager.getInstance().getAllConversations().values()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ChatActivity.class);
		// The user name is passed as both the id and the nickname.
		intent.putExtra("userId", mAdapter.getItem(position).getUserName());
		intent.putExtra("nickname", mAdapter.getItem(position).getUserName());
		startActivity(intent);
	}
}
