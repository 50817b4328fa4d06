package com.easemob.chat;

/**
 * Stands in for EaseMob's EMChatManager: the in-memory chat stand-in has no notifications to clear
 * when an activity resumes.
 */
public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void activityResumed() {
	}
}
