package com.bravobex.studio.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects handed from one screen to the next, kept in memory by name.
 */
public class Session {

	private static final Session sSession = new Session();

	private final Map<String, Object> mValues = new HashMap<String, Object>();

	public static Session getSession() {
		return sSession;
	}

	public void put(String key, Object value) {
		mValues.put(key, value);
	}

	public Object get(String key) {
		return mValues.get(key);
	}
}
