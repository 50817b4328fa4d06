package com.easemob.chat;

/**
 * Stands in for EaseMob's EMGroup: a chat group as the in-memory chat service keeps it.
 */
public class EMGroup {

	private final String groupId;
	private String groupName;
	private boolean msgBlocked;

	public EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public boolean getMsgBlocked() {
		return msgBlocked;
	}

	void setMsgBlocked(boolean msgBlocked) {
		this.msgBlocked = msgBlocked;
	}
}
