/*
 * Loads and saves parser-backed documents in the app's private internal storage, using the read
 * and write helpers inherited from AppFileSystem. A load opens the named file and hands the stream
 * to an XmlParser or JsonParser, and a missing file goes to the parser's handleNoFound hook
 * instead. A save asks the parser for its text and writes it with writeFileToApp, returning that
 * call's success flag.
 */
package com.bravobex.studio.record;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The method which handle with the files manage in the storage of local phone.
 *
 */
public class AppStoreManager extends AppFileSystem {
	private static AppStoreManager instance;

	public AppStoreManager(Context c) {
		super(c);
	}

	/**
	 * Lazily creates one shared instance; once it exists, the Context passed on later calls is
	 * ignored.
	 */
	public static AppStoreManager getInstance(Context c) {
		if (instance == null)
			instance = new AppStoreManager(c);
		return instance;
	}

	public void load(String fName, XmlParser parser) {
		try {
			InputStream in = readFileFromApp(fName);
			if (in != null)
				parser.loadXml(in);
		} catch (FileNotFoundException e) {
			parser.handleNoFound();
		}
	}

	 /**
	  * The stream is closed in finally, with close errors ignored, so the file handle is released
	  * even when parseJson throws.
	  */
	 public void load(String fName, JsonParser parser) {
	        try {
	            InputStream in = readFileFromApp(fName);
	            if (in != null) {
	                try {
	                    parser.parseJson(in);
	                } finally {
	                    try {
	                        in.close();
	                    } catch (IOException ignored) {
	                    }
	                }
	            }
	        } catch (FileNotFoundException e) {
	             parser.handleNoFound();
	        }
	    }

	/**
	 * If getXmlBody yields null, writeFileToApp fails inside its own try and this returns false.
	 */
	public boolean save(String fName, XmlParser parser) {
		String xmlBody = parser.getXmlBody();
		boolean flag = writeFileToApp(fName, xmlBody);
		return flag;
	}
	 public boolean save(String fName, JsonParser parser) {
	        String jsonBody = parser.buildJson();
	        boolean flag = writeFileToApp(fName, jsonBody);
	        return flag;
	    }

}
