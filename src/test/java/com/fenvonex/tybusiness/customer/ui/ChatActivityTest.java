/*
 * Drives a chat with a guide from start to finish. The guide logs in, then the user. The guide's
 * details screen produces the chat intent, which is opened as ChatActivity to send a text. The
 * history screen is then searched for that text. The intent captured by started() carries its
 * userId extra forward to match the conversation's user name.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMConversation;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.prilenix.biz.AppTest;
import com.prilenix.biz.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatActivityTest extends AppTest {

	/** A user asks a guide online: the text sent shows in the conversation and in the chat history. */
	@Test
	public void textSentToAGuideShowsInTheConversationAndTheHistory() throws Exception {
		Contact guide = login(GUIDE);
		// The user logs in last, so the session that sends the message is the user's and not the
		// guide's.
		login(USER);
		TYGuiderDetailsActivity details = open(TYGuiderDetailsActivity.class,
				new Intent(app(), TYGuiderDetailsActivity.class).putExtra("type", "guider").putExtra("contact", guide));
		details.findViewById(R.id.chat_line_btn).performClick();
		details.findViewById(R.id.btn_online_ask).performClick();
		Intent intent = started();
		assertEquals("您好", intent.getStringExtra("text"));

		ChatActivity chat = open(ChatActivity.class, intent);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("想订五月一日的竹筏");
		chat.findViewById(R.id.btn_send).performClick();
		ListView conversation = (ListView) chat.findViewById(R.id.list);
		// The newest message sits at position count minus one, and endsWith lets the item string
		// carry a prefix.
		assertTrue(((String) conversation.getItemAtPosition(conversation.getCount() - 1)).endsWith("想订五月一日的竹筏"));

		TYChatAllHistoryActivity history = open(TYChatAllHistoryActivity.class);
		ListView rows = (ListView) history.findViewById(R.id.list);
		boolean listed = false;
		for (int i = 0; i < rows.getCount(); i++) {
			EMConversation c = (EMConversation) rows.getItemAtPosition(i);
			listed |= c.getUserName().equals(intent.getStringExtra("userId")) && "想订五月一日的竹筏".equals(c.getLastMessage().getText());
		}
		assertTrue(listed);
	}
}
