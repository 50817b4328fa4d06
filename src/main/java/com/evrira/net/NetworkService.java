/*
 * An unbound background service that reads a command and two string parameters from each start
 * intent and hands them to the shared DownloadController. The controller is obtained in onCreate,
 * and its listeners are unregistered in onDestroy.
 */
package com.evrira.net;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvonex.tybusiness.customer.utils.LogUtils;

public class NetworkService extends Service {
	// debugging
    private static final String TAG = "NetworkService";
    private static final boolean DEBUG = true;
    
    DownloadController mDownloadController= null;

	@Override
	public void onCreate() {
		super.onCreate();		
		mDownloadController= DownloadController.getInstance(this);
	}
	
	@Override
	public void onDestroy() {
		mDownloadController.onDestroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtils.d(TAG, "onBind");
		// Binding is not supported; clients start the service and pass their data as intent
		// extras.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 LogUtils.d(TAG, "onStartCommand");
		// A null intent arrives when the system restarts the service after killing it, and there
		// is then no command to run.
		if (intent == null) {
			// the intent can be null
			return super.onStartCommand(intent, flags, startId);
		}
		// The extra keys are command, param1 and param2, and all three are passed to process
		// unchanged.
		String cmd = intent.getStringExtra("command");
		String param1 = intent.getStringExtra("param1");
		String param2 = intent.getStringExtra("param2");
		
		LogUtils.d(TAG, "cmd: " + cmd);
		LogUtils.d(TAG, "param1: " + param1);
		LogUtils.d(TAG, "param2: " + param2);

		if (mDownloadController.process(cmd, param1, param2)) {
		}

		return super.onStartCommand(intent, flags, startId);
	}

}
