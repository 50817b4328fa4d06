/*
 * Tracks file downloads queued through the system DownloadManager and logs their progress. A
 * single shared instance is created on the first getInstance call. It registers a content observer
 * on the downloads provider and a receiver for download-complete broadcasts, and both of these run
 * queryDownloadStatus. That method walks every recorded download id, logs its title and byte
 * counts, and removes downloads that have failed. process enqueues a new download into the public
 * Downloads directory and records its id, so status queries only cover downloads started through
 * it. onDestroy unregisters the observer and receiver that onCreate registered.
 */
package com.evrira.net;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.fenvonex.tybusiness.customer.utils.LogUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class DownloadController {
	/**
	 * Created once by getInstance; onDestroy leaves this reference set, so later getInstance calls
	 * return the same instance without registering the listeners again.
	 */
	private static DownloadController mInstance = null;

	public static final String CMD_DOWNLOAD = "download";
	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
	
	private Context mContext = null;
	private DownloadManager mDownloadManager = null;
	private DownloadChangeObserver mDownloadObserver;
	/**
	 * Holds the ids returned by enqueue, guarded by this object's monitor and shared by process
	 * and queryDownloadStatus. Ids are never taken out, so every query re-reads all downloads
	 * started so far.
	 */
	private ArrayList<Long> mDownloadIds = new ArrayList<Long>();
	
	private DownloadController(Context context) {
		mContext = context;
	}

	private void onCreate() {
		mDownloadManager = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		
		// With a null handler, onChange runs on a binder thread and not the main thread, which is
		// why queryDownloadStatus is synchronized.
		mDownloadObserver = new DownloadChangeObserver(null);
		// notifyForDescendants is true, so changes to individual download rows under this URI also
		// fire onChange.
		mContext.getContentResolver().registerContentObserver(CONTENT_URI, true, mDownloadObserver);
		mContext.registerReceiver(mBroadcastReceiver, 
				new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
	}

	public void onDestroy() {
		mContext.unregisterReceiver(mBroadcastReceiver);
		mContext.getContentResolver().unregisterContentObserver(mDownloadObserver);  
	}

	/**
	 * Only the context from the first call is kept; contexts passed later are ignored.
	 */
	public static DownloadController getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DownloadController(context);
			mInstance.onCreate();
		}
		return mInstance;
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to 0 when the extra is absent. The id is only logged, because the query
			// checks every tracked download and not just this one.
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			LogUtils.v("tag", "" + downloadId);
			queryDownloadStatus();
		}
	};

	// Query download status from download manager
	private synchronized void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		for (Long downloadID : mDownloadIds) {
			// The same Query object is reused, and setFilterById replaces the previous filter on
			// each pass.
			query.setFilterById(downloadID);
			Cursor c = mDownloadManager.query(query);
			// An empty cursor means the provider has no row for this id, for example after a
			// failed download was removed, and nothing is logged for it.
			if(c!=null && c.moveToFirst()){
				int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);

				int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
				int fileSizeIdx = 
						c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
				int bytesDLIdx = 
						c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

				String title = c.getString(titleIdx);
				int fileSize = c.getInt(fileSizeIdx);
				int bytesDL = c.getInt(bytesDLIdx);
				c.getInt(reasonIdx);
				StringBuilder sb = new StringBuilder();
				sb.append(title).append("\n");
				sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);
				
				LogUtils.d("tag", sb.toString());

				switch(status){

				// Paused has no break, so it falls through and logs PAUSED, PENDING and RUNNING in
				// turn; pending logs PENDING and RUNNING.
				case DownloadManager.STATUS_PAUSED:
					LogUtils.v("tag", "STATUS_PAUSED");
				case DownloadManager.STATUS_PENDING:
					LogUtils.v("tag", "STATUS_PENDING");
				case DownloadManager.STATUS_RUNNING:
					LogUtils.v("tag", "STATUS_RUNNING");
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					LogUtils.v("tag", "下载完成");
					break;
				case DownloadManager.STATUS_FAILED:{
					LogUtils.v("tag", "STATUS_FAILED");
					// Deletes the failed download from the manager, but its id stays in
					// mDownloadIds, so later queries get an empty cursor for it.
					mDownloadManager.remove(downloadID);
					break;}
				}
			}
			if (c != null) {
				c.close();
			}
		}
	}
	
	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			queryDownloadStatus();
		}

	}

	// called by NetworkService
	public boolean process(String cmd, String param1, String param2) {
		boolean processed = true;
		// The match ignores case, so "DOWNLOAD" also matches; any other command returns false.
		// param1 is the source URL and param2 the file name under the public Downloads directory.
		if (cmd.equalsIgnoreCase(CMD_DOWNLOAD)) {
			// do download
			Uri uri = Uri.parse(param1);
			// Makes sure the Downloads directory exists before enqueueing; the result is ignored
			// because the directory may already exist.
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();
			long downloadID = mDownloadManager.enqueue(new DownloadManager.Request(uri)
					.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
					.setAllowedOverRoaming(true)
					.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, param2));
			// Synchronized because queryDownloadStatus iterates this list on other threads, and
			// adding an id during that iteration would throw ConcurrentModificationException.
			synchronized (this) { mDownloadIds.add(downloadID); }
		}
		else {
			processed = false;
		}
		return processed;
	}

}
