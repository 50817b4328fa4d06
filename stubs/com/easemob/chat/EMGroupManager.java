package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.easemob.exceptions.EaseMobException;

/**
 * Stands in for EaseMob's EMGroupManager over an in-memory chat service: groups are kept in this
 * process by id (a group the app's server made is known on first use), renames and message
 * blocking are stored, and the change listeners are kept.
 */
public class EMGroupManager {

	private static final EMGroupManager INSTANCE = new EMGroupManager();

	private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();
	private final List<GroupChangeListener> listeners = new ArrayList<GroupChangeListener>();

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	public synchronized void addGroupChangeListener(GroupChangeListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeGroupChangeListener(GroupChangeListener listener) {
		listeners.remove(listener);
	}

	public synchronized void changeGroupName(String groupId, String groupName) throws EaseMobException {
		group(groupId).setGroupName(groupName);
	}

	public synchronized void blockGroupMessage(String groupId) throws EaseMobException {
		group(groupId).setMsgBlocked(true);
	}

	public synchronized void unblockGroupMessage(String groupId) throws EaseMobException {
		group(groupId).setMsgBlocked(false);
	}

	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		return group(groupId);
	}

	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}

	private EMGroup group(String groupId) throws EaseMobException {
		if (groupId == null) {
			throw new EaseMobException("no group id");
		}
		EMGroup group = groups.get(groupId);
		if (group == null) {
			group = new EMGroup(groupId);
			groups.put(groupId, group);
		}
		return group;
	}
}
