package com.easemob.chat;

/**
 * Stands in for EaseMob's EMMessage: a text message to a person or a group, with its send time.
 */
public class EMMessage {

	private final String text;
	private final String to;
	private final long msgTime = System.currentTimeMillis();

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
}
