/*
 * Splits a download of known length into one byte range per thread and persists the ranges with
 * Java object serialization. init builds fresh ranges. save writes the total length and then the
 * range list, and load reads them back in that same order. load accepts the list only when the
 * stored length equals the length it is given. Log prints the state when the module is debuggable.
 */
package com.fenvonex.tybusiness.service;

import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class DownloadMapInfo  {

	private static final String TAG = "Download";
	/**
	 * Holds one range: inclusive start and end positions plus the bytes saved so far. writeObject
	 * and readObject handle exactly these three ints, in start, end, saved order, and the two
	 * methods must keep that order identical.
	 */
	public class fragInfo implements Serializable {
		int mStartPos;
		int mEndPos;
		int mSavedBytes;
		
		public fragInfo(int startPos, int endPos)
		{
			mStartPos = startPos;
			mEndPos = endPos;
			mSavedBytes = 0;
		}

		private void writeObject(ObjectOutputStream out)
				throws IOException {
			out.writeInt(mStartPos);
			out.writeInt(mEndPos);
			out.writeInt(mSavedBytes);
		}
		
		private void readObject(ObjectInputStream in)
				throws IOException, ClassNotFoundException {
			mStartPos = in.readInt();
			mEndPos = in.readInt();
			mSavedBytes = in.readInt();
		}
		
		@Override
		public String toString() {
			return "";
		}
	}
	
	int 		mContentLength = 0;
	int 		mCurrentLength = 0;
	List<fragInfo>	mMapInfo;
	
	/**
	 * threads must be positive, or the modulo below throws ArithmeticException. This replaces any
	 * loaded map and resets mCurrentLength to 0.
	 */
	public void init(int length, int threads)
	{
		mContentLength = length;
		mCurrentLength = 0;
		mMapInfo = new ArrayList<fragInfo>();
		
		// Ceiling division. For example, length 10 with 3 threads gives block 4 and ranges 0–3,
		// 4–7 and 8–11, so the last range can end past length − 1.
		int block = (length % threads == 0) ? length / threads : length
				/ threads + 1;
		
		for(int i=0; i<threads; i++)
		{
			int startPos = block * i;
			int endPos = block * (i + 1) -1;
			mMapInfo.add(new fragInfo(startPos, endPos));
		}
		
		if(ModuleConfig.getInstance().isDebuggable()) {
			LogUtils.d(TAG, "init map");
			Log();
		}
	}
	
	/**
	 * Returns true only when the file opens, its stored length equals contentLendth, and the list
	 * deserializes. Any exception or a mismatch returns false.
	 */
	public boolean load(int contentLendth,File savefile) 
	{
		boolean bRet = false;
		ObjectInput out = null;
		try {
			out = new ObjectInputStream(new BufferedInputStream(new FileInputStream(savefile)));
			mContentLength = out.readInt();
			// On a mismatch, mContentLength has already been overwritten with the stored value,
			// even though false is returned.
			if(contentLendth == mContentLength)
			{
				// Unchecked cast; the element type is not verified here.
				mMapInfo = (List<fragInfo>) out.readObject();
				if(ModuleConfig.getInstance().isDebuggable()) {
					LogUtils.d(TAG,"Load from file");
					Log();
				}
				bRet = true;
			}			
		} catch (Exception e) {
			// any failure leaves the map unloaded
		} finally {
			try {
				out.close();
			} catch (Exception e) {
				// ... ignored
			}
		}

		return bRet;
	}
	
	/**
	 * Overwrites savefile. It returns false on any IOException after printing it.
	 */
	public boolean save(File savefile) 
	{
		boolean bRet = false;
		ObjectOutput out=null;
		try {
			if(ModuleConfig.getInstance().isDebuggable()) {
				LogUtils.d(TAG, "Save to file");
				Log();
			}
			out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(savefile)));
			// The length must be written before the list, because load reads an int first and only
			// then the object.
			out.writeInt(mContentLength);
			out.writeObject(mMapInfo);
			out.close();
			bRet = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bRet;
	}
	
	/**
	 * Prints the total and current length and thread count, then each range as start, saved bytes
	 * and end. It needs a map built by init or load first.
	 */
	public void Log()
	{
		LogUtils.d(TAG,"Content:" + mContentLength + "[" + mCurrentLength + "] threads:" + mMapInfo.size());
		for(int i=0; i<mMapInfo.size(); i++)
		{
			fragInfo mapInfo = mMapInfo.get(i);
			LogUtils.d(TAG,"Thread[" + i + "]: [" + mapInfo.mStartPos + "->" + mapInfo.mSavedBytes + "->" + mapInfo.mEndPos);
		}
	}
	
}
