/*
 * Fetches one byte range of a download and writes it into the preallocated file at the same
 * offset, reporting the fragment's cumulative byte count to the listener. Progress is reported
 * after every chunk, onFinished when the stream ends, and onError on any exception, so the service
 * can save the record and resume later.
 */
package com.fenvonex.tybusiness.service;

import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.utils.LogUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class DownloadThread extends Thread{  

	private static final String TAG = "Download";

    /**
     * Ignores null and swallows close failures, so cleanup in finally cannot mask the outcome
     * already reported to the listener.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try { c.close(); } catch (IOException ignored) { }
    }
    private DownloadTask mDownloadTask;  
    private int startPosition;  
    private int endPosition;  
     
    private DownloadListener listener;
    private int threadNum;  
      
      
    public DownloadThread(DownloadTask task,int startPosition,int endPosition,int threadnum, DownloadListener listener) {  
        this.mDownloadTask = task;  
        this.startPosition = startPosition;  
        this.endPosition = endPosition;  
        this.threadNum = threadnum;  
        this.listener = listener;
    }  
  
    @Override  
    public void run() {  
		// Starts from the fragment's previously saved count, so reported totals are absolute for
		// the fragment; this matches startPosition, which the service set to the fragment start
		// plus that same count.
		int totalLength = mDownloadTask.mMapInfo.mMapInfo.get(threadNum).mSavedBytes;

        RandomAccessFile randomAccessFile = null;
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        try {  
        	randomAccessFile = new RandomAccessFile(mDownloadTask.apkFile, "rwd");
        	// Seeks to the resume offset; the file was already sized to the full length, so writes
        	// land in place.
        	randomAccessFile.seek(startPosition);
            URL url = new URL(mDownloadTask.url);  
            httpURLConnection = (HttpURLConnection)url.openConnection();  
            httpURLConnection.setRequestMethod("POST");  
            httpURLConnection.setConnectTimeout(5000);  
            // HTTP byte ranges include both ends, so bytes=0-999 asks for 1,000 bytes.
            httpURLConnection.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);  
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            
            // Each chunk of up to 1 KB is written, then reported; with the service as listener,
            // those calls are synchronized, so the threads take turns once per chunk.
            while((len = inputStream.read(buffer)) != -1) {
            	randomAccessFile.write(buffer, 0, len);
                totalLength+=len;
                if( listener != null )
                    listener.onProgress(mDownloadTask,threadNum,totalLength);
            }
            inputStream.close();
            randomAccessFile.close();
            if( listener != null )
                listener.onFinished(mDownloadTask,threadNum,totalLength);
    		if( ModuleConfig.getInstance().isDebuggable() ) {
                LogUtils.d(TAG, threadNum + "号下载完成");
            }
        } catch (ProtocolException e) {
            if( listener != null )
                listener.onError(mDownloadTask,threadNum,totalLength);
        } catch (Exception e) {
            if( listener != null )
                listener.onError(mDownloadTask,threadNum,totalLength);
            if( ModuleConfig.getInstance().isDebuggable() )
             e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(randomAccessFile);
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }
    }  
}
