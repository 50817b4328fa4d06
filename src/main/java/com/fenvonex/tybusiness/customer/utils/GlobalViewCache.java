/*
 * Holds one process-wide cache of views keyed by arbitrary objects, evicting the least recently
 * used entries.
 */
package com.fenvonex.tybusiness.customer.utils;

import android.view.View;

import org.codehaus.jackson.map.util.LRUMap;

/**
 * View缓存
 */
public class GlobalViewCache {
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private volatile static GlobalViewCache singleton;
	private LRUMap<Object, View> mViews;
	
	private GlobalViewCache(){
		// Starts with room for 10 entries and keeps at most 50.
		mViews = new LRUMap<Object, View>(10, 50);
	}
	
	public static GlobalViewCache getInstance(){
		if(null == singleton){
			synchronized (GlobalViewCache.class) {
				if(null == singleton){
					singleton = new GlobalViewCache(); 
				}
			}
		}
		return singleton;
	}
	
	public void put(Object key, View value) {
		mViews.put(key, value);
	}
	
	public View get(Object key){
		return mViews.get(key);
	}
}
