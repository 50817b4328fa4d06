/*
 * Keeps one process-wide registry from string keys to classes and builds a fresh instance of a
 * registered class by reflection on request. Callers register types first; createContent then
 * looks up the key and calls the class's no-argument constructor, and getClass returns the
 * registered class itself.
 */
package com.fenvonex.tybusiness.customer.data;

import android.database.sqlite.SQLiteDatabase;

import com.evrira.base.data.Content;

import java.util.HashMap;
import java.util.Map;

public class ContentFactory {

	private Map<String, Class<?>> mContentList = new HashMap<String, Class<?>>();

	private static volatile ContentFactory singleton;
	
	private ContentFactory(){}
	
	/**
	 * Double-checked locking: the volatile field makes the instance built inside the lock visible
	 * to threads that skip the lock.
	 */
	public static ContentFactory getInstance(){
		if (singleton == null){
			synchronized (ContentFactory.class){
				if (singleton == null){
					singleton = new ContentFactory();
				}
			}
		}
		return singleton;
	}
	
	/**
	 * Returns null when the key is unregistered or the constructor cannot be called; a registered
	 * class that is not a Content fails the cast.
	 */
	public Content createContent(String key) {
		
		Class<?> content = mContentList.get(key);
		if (null != content) {
			try {
				return (Content) content.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public Class<?> getClass(String key){
		return mContentList.get(key);
	}

	public void createTable(SQLiteDatabase db) {
	}


	/**
	 * 以类名做key值，注册Content类型
	 * @param content
	 */
	public void registerContent(Class<?> content) {
		mContentList.put(content.getSimpleName(), content);
	}
	
	/**
	 * 以自定义的key值，注册Content类型
	 * @param content
	 */
	public void registerContent(String key, Class<?> content) {
		mContentList.put(key, content);
	}
}
