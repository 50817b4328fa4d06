package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for EaseMob's EMConversation: the messages exchanged with one person or group, kept in
 * memory by the chat stand-in.
 */
public class EMConversation {

	private final String username;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String username) {
		this.username = username;
	}

	public String getUserName() {
		return username;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}
}
