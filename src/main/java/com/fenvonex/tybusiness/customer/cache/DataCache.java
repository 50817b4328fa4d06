package com.fenvonex.tybusiness.customer.cache;

import com.evrira.base.data.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The last list a screen got from the server, kept by key for as long as the app runs, so the
 * screen can show it again when the next request fails.
 */
public class DataCache {

	private static final Map<String, List<?>> sLists = new HashMap<String, List<?>>();

	/**
	 * Keeps the list (a reply's mContent); anything else is not kept.
	 */
	public static synchronized void save(Object list, String key) {
		if (list instanceof List) {
			sLists.put(key, new ArrayList<Object>((List<?>) list));
		}
	}

	/**
	 * The kept items of this class under the key; an empty list when none is kept.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T> List<T> loadList(Class<? extends Content> cls, String key) {
		List<T> result = new ArrayList<T>();
		List<?> list = sLists.get(key);
		if (list != null) {
			for (Object item : list) {
				if (cls.isInstance(item)) {
					result.add((T) item);
				}
			}
		}
		return result;
	}
}
