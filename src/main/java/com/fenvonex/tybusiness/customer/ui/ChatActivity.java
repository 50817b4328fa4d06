/*
 * Opens the chat service's conversation with one person or one group, as the chatType extra picks,
 * and lists every message it holds as time plus text. It sends the typed text into that
 * conversation. onCreate must set mConversation and mAdapter before onEvent or showMessages run.
 * After each send the whole list is rebuilt from the conversation.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.prilenix.biz.R;

import java.util.Date;

import greendroid.app.GDActivity;

/**
 * 聊天界面. With a person: extras "userId" (the chat id), "nickname", "avatar", "id" (memberId) and an
 * optional preset "text". With a group: "chatType" 2 with "groupId", "groupName" and "groupLogo".
 * Messages go through the chat service's conversation with that id.
 */
public class ChatActivity extends GDActivity {

	public static final int CHATTYPE_GROUP = 2;

	private EMConversation mConversation;
	private ArrayAdapter<String> mAdapter;
	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.activity_chat);

		String toChat;
		// Any chatType other than 2, or none (default 1), counts as a person chat keyed by userId.
		if (getIntent().getIntExtra("chatType", 1) == CHATTYPE_GROUP) {
			toChat = getIntent().getStringExtra("groupId");
			getGDActionBar().setTitle(getIntent().getStringExtra("groupName"));
		} else {
			toChat = getIntent().getStringExtra("userId");
			getGDActionBar().setTitle(getIntent().getStringExtra("nickname"));
		}
		mConversation = EMChatManager.getInstance().getConversation(toChat);

		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
		mEditText = (EditText) findViewById(R.id.et_sendmessage);
		if (getIntent().hasExtra("text")) {
			mEditText.setText(getIntent().getStringExtra("text"));
		}
		findViewById(R.id.btn_send).setOnClickListener(this);
		showMessages();
	}

	@Override
	public boolean onEvent(int id) {
		if (id == R.id.btn_send) {
			String text = mEditText.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				showToast("不能发送空白消息");
				return true;
			}
			// The receiver is the conversation's user name, taken from userId or groupId; a group
			// chat also needs its chat type set below.
			EMMessage message = EMMessage.createTxtSendMessage(text, mConversation.getUserName());
			if (getIntent().getIntExtra("chatType", 1) == CHATTYPE_GROUP) {
				message.setChatType(EMMessage.ChatType.GroupChat);
			}
			EMChatManager.getInstance().sendMessage(message);
			// Clearing the box and rebuilding the list shows the sent message at once.
			mEditText.setText("");
			showMessages();
			return true;
		}
		return super.onEvent(id);
	}

	private void showMessages() {
		// Clearing first makes each call show the conversation's messages once, rather than adding
		// them to the last list.
		mAdapter.clear();
		for (EMMessage message : mConversation.getAllMessages()) {
			mAdapter.add(DateUtils.getTimestampString(new Date(message.getMsgTime())) + "  " + message.getText());
		}
	}
}
