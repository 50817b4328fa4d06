package com.easemob.chat;

import java.util.Hashtable;

/**
 * Stands in for EaseMob's EMChatManager over an in-memory chat service: conversations live in this
 * process, a sent message is kept in the conversation with its receiver, and there are no
 * notifications to clear when an activity resumes.
 */
public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void activityResumed() {
	}

	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public void sendMessage(EMMessage message) {
		getConversation(message.getTo()).addMessage(message);
	}
}
