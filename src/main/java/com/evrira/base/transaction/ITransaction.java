/*
 * Contract for server operations: commit, fetch one item by id, list children of a parent from an
 * offset, upload a stream or a bitmap, and log in or out. Each call returns an untyped Object.
 * Most calls take a blocked flag and an IDataParser to shape the reply, and any of them except
 * logout and getUrl may throw.
 */
package com.evrira.base.transaction;

import android.graphics.Bitmap;

import com.evrira.net.IDataParser;

import java.io.InputStream;
import java.util.Map;

public interface ITransaction {
	
	public Object commit(String type, Map content, boolean blocked, IDataParser dataParser)throws Exception;

	public Object getContent(String urlName, long id, Map headers, boolean blocked, IDataParser dataParser)throws Exception;

    public Object listContents(String urlName, long pid, long offset, Map headers, boolean blocked, IDataParser dataParser) throws Exception;

	public Object upload(String type, String uploadTag, InputStream data, Map content, boolean blocked, IDataParser dataParser)throws Exception;

	public Object uploadImage(String type, String key, Bitmap image, Map content, boolean blocked, IDataParser dataParser)throws Exception;
	
	public Object login(String type, String user, boolean blocked, double lat, double lon)throws Exception;
	public Object logout(String type);
	
	public String getUrl();
}
