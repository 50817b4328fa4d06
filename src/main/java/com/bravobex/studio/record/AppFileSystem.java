package com.bravobex.studio.record;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * File operation method on the phone storage
 * 
 * 
 */
public abstract class AppFileSystem {
	protected Context mContext;

	public AppFileSystem(Context c) {
		mContext = c;
	}

	/**
	 * Write a file on phone storage
	 * 
	 * @param fileName
	 * @param str
	 * @return true if the content was written
	 */
	public boolean writeFileToApp(String fileName, String str) {
		boolean flag = false;
		FileOutputStream outs = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name, so each call overwrites rather
			// than appends. Bytes use the platform default charset.
			outs = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			outs.write(str.getBytes());
			outs.flush();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				outs.close();
			} catch (Exception e) {
			}
		}
		return flag;
	}

	/**
	 * Get a file's inputsteam on phone storage
	 * 
	 * @param fName
	 * @return
	 * @throws FileNotFoundException
	 */
	public InputStream readFileFromApp(String fName) throws FileNotFoundException {
		InputStream in = null;
		try {
			in = mContext.openFileInput(fName);
		} catch (FileNotFoundException e) {
			// Rethrown so callers can tell a missing file apart; any other failure is only logged
			// and null is returned.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}

}
