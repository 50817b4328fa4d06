package com.easemob.chat;

/**
 * Stands in for EaseMob's GroupChangeListener (the two events the app handles).
 */
public interface GroupChangeListener {

	void onUserRemoved(String groupId, String groupName);

	void onGroupDestroy(String groupId, String groupName);
}
