package com.easemob.chat;

/**
 * Stands in for EaseMob's EMMessage: a text message to a person or a group, with its send time.
 */
public class EMMessage {

	public enum ChatType {
		Chat, GroupChat
	}

	private final String text;
	private final String to;
	private final long msgTime = System.currentTimeMillis();
	private ChatType chatType = ChatType.Chat;

	private EMMessage(String text, String to) {
		this.text = text;
		this.to = to;
	}

	public static EMMessage createTxtSendMessage(String text, String to) {
		return new EMMessage(text, to);
	}

	public String getText() {
		return text;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}
}
