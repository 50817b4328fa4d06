/*
 * Runs the app's update flow inside a background service: it asks the server for the latest
 * version, offers an optional or forced upgrade through a system-level dialog, downloads the
 * package in resumable byte ranges on worker threads, and installs it only after a signature
 * check. Start intents carry an "op" extra that picks the branch in onStartCommand. Version and
 * device requests go through the inherited task queue and come back in onNetFinished. Downloads
 * are tracked in mDownloadTasks by URL, and worker callbacks post messages to updateHandler, which
 * updates the notification and then installs or drops the task. A connectivity receiver
 * re-requests any task still in the map, and isDownloading gates the start requests that
 * startDownloadService makes.
 */
package com.fenvonex.tybusiness.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;
import android.widget.Toast;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.Version;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.bravobex.studio.record.FileSDCardHandler;
import com.bravobex.studio.util.DeviceUtil;
import com.bravobex.studio.util.StringUtil;
import com.evrira.net.IDataParser;
import com.prilenix.biz.R;

import greendroid.app.GDService;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

@SuppressLint({"HandlerLeak", "ShowToast"})
public class DownloadService extends GDService implements DownloadListener  {

    public static final int NET_REQ_CHECK_VERSION       = 1000;
    public static final int NET_REQ_AUTO_LOGIN          = 1001;
    public static final int NET_REQ_UPDATE_SOFTWARE     = 1002;
    private static final int NET_REQ_REGISTER_DEVICE     = 1003;
    // Request codes read from the "op" extra and reused as queue task ids; the testing variant is
    // queued under NET_REQ_CHECK_VERSION, so onNetFinished handles both the same way.
    public static final int NET_REQ_CHECK_VERSION_TESTING  = 1004;


    private WebServiceController mWebService;
    private BroadcastReceiver mNetworkStateChangerReceiver;

	protected static final String TAG = "Download";
    private NotificationManager nm;
    // Downloads keyed by trimmed URL. Entries are added in download() and removed only after
    // install (handler case 0) or a storage failure (case -2), so a failed transfer stays here for
    // the connectivity receiver.
    private HashMap<String,DownloadTask> mDownloadTasks = new HashMap<String,DownloadTask>();
	// Static counter for new tasks; DownloadTask adds 100 to it, so the first download uses
	// notification id 101.
	private static int NotifyId = 1;
    // Set by startDownloadService after it issues a start request, and cleared on completion, on
    // every error report and when the length request fails; while it is true, further start
    // requests are dropped.
    private boolean isDownloading = false;
    // Base directory chosen by the most recent download() call; cheApkExsit prefixes it when
    // looking for a package that was already downloaded.
    private String rootPath = "";


    @Override
    public void onCreate() {
        super.onCreate();
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mWebService = (WebServiceController) ((RoadApp) RoadApp.getApplication()).getWebServiceController("demo");

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.conn.WIFI_STATE_CHANGED");

        // Only CONNECTIVITY_ACTION is acted on. When the broadcast does not report lost
        // connectivity, every task left in mDownloadTasks is requested again, but the
        // isDownloading gate lets at most the first of them through, and only while nothing is
        // downloading.
        mNetworkStateChangerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                	if( !noConnectivity ) {
                        Iterator it = mDownloadTasks.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry pairs = (Map.Entry)it.next();
                            if ( ModuleConfig.getInstance().isDebuggable() ) {
                                LogUtils.d(TAG, pairs.getKey() + " = " + pairs.getValue());
                            }
                            startDownloadService("雷风商家", getString(R.string.share_title), (String) pairs.getKey());
                        } 
                	}
                }
            }
        };
        registerReceiver(mNetworkStateChangerReceiver, filter);
    }

	@Override
	public void onShowProgress(int taskId) {
		
	}
	
	
	@Override
	public void onHideProgress(int taskId) {
		
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand (Intent intent, int flags, int startId) {

		// A null intent and an intent without extras both fall through to the superclass handling
		// without doing any work.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}		
		final int op;
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// A missing "op" reads as 0, which matches no case and goes to default.
		op = bundle.getInt("op");
		
		switch( op ) {
		case NET_REQ_CHECK_VERSION:
        case NET_REQ_CHECK_VERSION_TESTING:
			// The captured final op adds isTesting=1 only for the testing variant; both variants
			// share the same queue id.
			addTask(NET_REQ_CHECK_VERSION, mNetworkManager.new NetRequireRunner() {
				@Override
				public Object onNetRequire(ResponseResult result) {
					Object object = null;
					try {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("versionCode", String.valueOf(DeviceUtil.getVersionCode(DownloadService.this)));
                        params.put("imei", DeviceConfig.imei);
                        params.put("source", String.valueOf(2));
						params.put("type", String.valueOf(2));
                        if (NET_REQ_CHECK_VERSION_TESTING == op) {
                            params.put("isTesting", "1");
                        }
						// The parser maps the response's versionInfo node onto Version; any
						// exception, including one from parsing, is printed and the runner returns
						// null.
						object = RoadApp.getApplication().getWebServiceController("demo").getContent("checkVersion", -1l, params, false, new IDataParser() {
							@Override
							public Object parse(String strHashCode, JsonNode jsonObject) {
		                        JsonNode content = jsonObject.path("versionInfo");
		                        ObjectMapper mapper = new ObjectMapper();
		                        Version mVersion = mapper.convertValue(content, Version.class);
								return mVersion;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					return object;
				}
			});
			break;
		case NET_REQ_UPDATE_SOFTWARE:
			// Update requests sent by startDownloadService already carry a URL that has been
			// resolved against the pay server.
			String url = intent.getStringExtra("url");
			String name = intent.getStringExtra("name");
			startDownload(url,name);
			break;
		
		case NET_REQ_AUTO_LOGIN:
			// Queued under the private register-device id, which onNetFinished passes to the
			// superclass and otherwise ignores; the parser reports success whatever the JSON
			// holds.
			addTask(NET_REQ_REGISTER_DEVICE, mNetworkManager.new NetRequireRunner() {
				@Override
				public Object onNetRequire(ResponseResult result) {
					return mWebService.registerDevice(DownloadService.this, new IDataParser() {
						@Override
						public Object parse(String strHashCode, JsonNode jsonObject) {
							return ResponseResult.ResultErrOk;
						}
					});
				}				
			});	
			break;
		default:break;
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	
	    @Override
    public void onNetFinished(int taskId, int subId, ResponseResult result) {
		super.onNetFinished(taskId, subId, result);
		// Only a version check with result code 0 is acted on. For example, installed code 12
		// against server code 13 opens a dialog, while 13 against 13 does nothing. A forceUpgrade
		// of 0 picks the dismissible dialog, and any other value picks the forced one.
		if( NET_REQ_CHECK_VERSION == taskId && 0 == result.code) {
			Version version = (Version) result.mContent;
			int verCode = DeviceUtil.getVersionCode(DownloadService.this);
				if( version.versionCode > verCode ) {
					if( version.forceUpgrade == 0 ){
						showUpdateDialog(version.versionName, version.versionCode, version.downLoadUrl, version.remark, version.forceUpgrade==0 ? false:true);
					} else {
						showForceUpdateDialog(version.versionName, version.versionCode, version.downLoadUrl, version.remark, version.forceUpgrade==0 ? false:true);
					}
					
				}
		}
    }
    
    
	public void startDownload(String url,String name) {
		// An existing task is reused, so a retry keeps its notification id and builder; a new task
		// takes the next id and a fresh builder. The notification is posted before the work
		// starts. download() runs on a new thread because it does blocking network and file I/O,
		// which must not run on the main thread that delivers onStartCommand.
		DownloadTask task = mDownloadTasks.get(url);
		
		if( task == null ) {
			task = new DownloadTask(NotifyId++);
			task.url = url.trim();
			task.mTitle = name;
            task.builder = builderNotify(name);
		}
        nm.notify(task.notificationId, task.builder.build());
		
		final DownloadTask finalTask = task; 
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				download(finalTask);	
			}
		};
		new Thread(runnable).start();
	}

    // setProgress(0, 0, false) shows no bar yet, and the first progress message sets the maximum
    // to 100. Auto-cancel removes the notification when it is tapped.
    private NotificationCompat.Builder builderNotify(String name) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setSmallIcon(R.drawable.notify_biz);
        mBuilder.setContentTitle(name);

        mBuilder.setContentText("正在下载: 0%");
        mBuilder.setTicker(name + "正在下载");
        mBuilder.setAutoCancel(true);
        mBuilder.setProgress(0, 0, false);
        return mBuilder;
    }

	// Splits the file into fragments and downloads each one on its own thread.
	private void download(DownloadTask task) {
		if( ModuleConfig.getInstance().isDebuggable() ) {
			LogUtils.d(TAG, "download: ");
			LogUtils.d(TAG, "TASK: " + task.notificationId + " URL:" + task.url + "per:" + task.percent);	
		}
				
		FileSDCardHandler fileHandler = FileSDCardHandler.getInstance();
		
		// A missing card is reported with fragment index -1, which onError turns into the
		// storage-failure message.
		if( !fileHandler.checkSDCardState() ) {
			onError(task, -1, 0);
			return;
		}
		
		// Both names come from the URL's last path segment, so the package and its hidden progress
		// record sit side by side; for example, a/b/app.apk gives app.apk and .app.apk.map.
		String ApkPath = "/prilenix/download/" + getFileName(task.url);
		String MapPath = "/prilenix/download/" + getDownloadMapFileName(task.url);
		
		// If the handler cannot provide the parent directory under its root, the app-specific
		// external downloads directory is used and the folder is created there; failing to create
		// it counts as a storage error.
		if( !fileHandler.checkParentExsit(ApkPath, true) ) {
			try {
				rootPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
				File file = new File( rootPath + "/prilenix/download/" );
				if( !file.exists() ) {
					boolean flag = file.mkdirs();
					if( !flag ){
						onError(task, -1, 0);
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				onError(task, -1, 0);
				return;
			}
		} else {
			rootPath = fileHandler.getRootPath();
		}
		// Stored under the trimmed URL, which is the same key the handler removes on install or on
		// storage failure.
		mDownloadTasks.put(task.url, task);
        try {
        	URL url = new URL(task.url);
            HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(5000);
            // This GET is used only to learn the total length; its body is never read, and each
            // fragment thread fetches its own bytes.
            int downloadLength = httpURLConnection.getContentLength();
            DownloadMapInfo mapInfo = new DownloadMapInfo();
            File mapFile = new File(rootPath + MapPath);
            File apkFile = new File(rootPath + ApkPath);
            task.mMapInfo = mapInfo;
            task.apkFile = apkFile;
            task.mapFile = mapFile;

            // 检查当前下载进度记录
            if( !mapInfo.load(downloadLength, mapFile) ) {
            	// With no usable saved record, a fresh one is built for the full length and the
            	// target file is preallocated to that size, so each fragment can write at its own
            	// offset in any order. Mode rwd writes file content to storage synchronously.
            	mapInfo.init(downloadLength ,1);
            	apkFile.createNewFile();
		    	RandomAccessFile randomFile = new RandomAccessFile(apkFile, "rwd");
		    	randomFile.setLength(downloadLength);
		    	randomFile.close();
            }
            
        	// start download
        	for(int i=0;i<mapInfo.mMapInfo.size();i++){
        		DownloadMapInfo.fragInfo item = mapInfo.mMapInfo.get(i);
		    	// Each fragment resumes after the bytes it already saved: a fragment from 0 to
		    	// 999,999 with 400,000 bytes saved restarts at 400,000.
		    	int startPosition = item.mStartPos+item.mSavedBytes;
		    	int endPosition = item.mEndPos;
		    	

				if( ModuleConfig.getInstance().isDebuggable() ) {
					LogUtils.d(TAG, "start thread: " + i);
					LogUtils.d(TAG, "start: " + startPosition + " end:" + endPosition);	
				}
		    	
		        // Each fragment gets its own thread with this service as listener, and the index i
		        // is how the callbacks find its record.
		        new DownloadThread(task, startPosition, endPosition, i, this).start();
		    }
        } catch (Exception e) {
            e.printStackTrace();
            // The request failed, not the SD card: the task stays for the connectivity receiver.
            isDownloading = false;
        }
    }
	
	// Returns everything after the last slash, including any query string; a path without a slash
	// comes back whole because lastIndexOf returns -1.
	public static String getFileName(String path) {  
		int start = path.lastIndexOf("/") + 1;
		String name = path.substring(start);

	    return name;  
	}

	// Same last segment with a leading dot and a .map suffix, naming the hidden progress record
	// beside the package.
	public static String getDownloadMapFileName(String path) {  
		int start = path.lastIndexOf("/") + 1;
		String name = path.substring(start);
		name = "." + name + ".map";
	    return name;  
	}
	
	
	// A package that fails the signature check is deleted and never offered. Otherwise the system
	// installer is opened for the file URI, and FLAG_ACTIVITY_NEW_TASK is required because the
	// activity is started from a service context.
	private void instanll(File file, Context ctx) {
		   if( !hasSameSignature(file, ctx) ) {
			   file.delete();
			   return;
		   }
		   Intent intent = new Intent(Intent.ACTION_VIEW);
		   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   intent.setAction(android.content.Intent.ACTION_VIEW);
		   intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		   ctx.startActivity(intent);
	}

	// True only when the archive parses with signatures, declares this app's own package name and
	// carries exactly the same set of signatures as the installed app. Using sets makes order and
	// duplicates irrelevant, and any exception yields false.
	private boolean hasSameSignature(File file, Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if( archive == null || archive.signatures == null || archive.signatures.length == 0 ) {
				return false;
			}
			if( !ctx.getPackageName().equals(archive.packageName) ) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			if( installed == null || installed.signatures == null || installed.signatures.length == 0 ) {
				return false;
			}
			HashSet<Signature> expected = new HashSet<Signature>();
			for( Signature s : installed.signatures ) {
				expected.add(s);
			}
			HashSet<Signature> actual = new HashSet<Signature>();
			for( Signature s : archive.signatures ) {
				actual.add(s);
			}
			return expected.equals(actual);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	// Shared by both dialog methods and built only on first use; later calls show that same
	// instance, so changed text or buttons take effect only if alert is reset to null.
	AlertDialog alert;
	// TYPE_SYSTEM_ALERT lets the dialog appear from a service, which has no activity window. The
	// update button runs cheApkExsit and the other button only dismisses the dialog.
	private void showUpdateDialog(String verName, final int verCode, final String url, String descrip, final boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        builder.setTitle("更新提示").setIcon(R.drawable.dialog_warning_ic)
        .setCancelable(false)
        .setMessage( "最新版本：v" + verName + "\n" + "当前版本：v" + DeviceUtil.getVersionName(this) + "\n" + "更新说明:" + descrip + "\n"+ "是否更为最新版本?")
        
        .setNegativeButton(force ? "退出" : "取消", new DialogInterface.OnClickListener() {
    	    @Override
            public void onClick(DialogInterface dialog, int which) {
            	if (force) {
            		dialog.cancel();
            	}
    			dialog.cancel();
            }
        })
        
        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	cheApkExsit("雷风商家", getString(R.string.share_title), verCode, url);
            }
        });
 
        if( alert == null ) {
        	alert = builder.create();
            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        alert.show();  
	}
	
	
	// Offers only the update button and cannot be cancelled. Tapping it first requests the install
	// or download, then finishes the activities and exits the app through RoadApp with mExiting
	// set.
	private void showForceUpdateDialog(String verName, final int verCode, final String url, String descrip, boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        builder.setTitle("更新提示").setIcon(R.drawable.dialog_warning_ic)
        .setCancelable(false)
        .setMessage( "最新版本：v" + verName + "\n" + "当前版本：v" + DeviceUtil.getVersionName(this) + "\n" + "更新说明:" + descrip + "\n"+ "更为最新版本?")
        
        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	cheApkExsit("雷风商家", getString(R.string.share_title), verCode, url);
        		RoadApp.finishActivity();
        		RoadApp app = (RoadApp) RoadApp.getApplication();
                RoadApp.mExiting = true;
                com.evrira.base.RoadApp.getApplication().doExit(((RoadApp) RoadApp.getApplication()));
            }
        });
 
        if( alert == null ) {
        	alert = builder.create();
            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        alert.setCancelable(false);
        alert.show();  
	}
	
	// Reuses a package that was already downloaded when its version code is at least the offered
	// one; for example, offered 13 with a cached file at 13 installs directly. A missing, older or
	// unreadable file (read as code 0) leads to a new download request.
	private void cheApkExsit( String name, String descrip,int verCode, String url) {
		FileSDCardHandler fileHandler = FileSDCardHandler.getInstance();
		String ApkPath = "/prilenix/download/" + getFileName(url);
		ApkPath = rootPath + ApkPath;
		
		File f = new File(ApkPath);
		if ( f.exists() ) {
			int versionCode = getVersionCodeByApk(ApkPath);
			if( versionCode >= verCode ) {
			    File file = new File(ApkPath);
				instanll(file, this);
				return;
			} 
		} 

		startDownloadService(name,descrip,url);
	}

	// Routes the download back through onStartCommand as an update request, with the URL resolved
	// against the pay server. While isDownloading is true the call does nothing, so repeated taps
	// or broadcasts start nothing extra.
	private void startDownloadService(String name, String descrip, String url) {
		if( ModuleConfig.getInstance().isDebuggable() )
		    LogUtils.d(TAG, "startDownloadService: " + name + " URL:" + url);
        if( !isDownloading ){
            Intent intent = new Intent(this, DownloadService.class);
            Bundle bundle=new Bundle();
            bundle.putInt("op",DownloadService.NET_REQ_UPDATE_SOFTWARE);
            intent.putExtras(bundle);
            intent.putExtra("url",StringUtil.getValidUrl(WebServiceController.getPayServer(),url));
            intent.putExtra("name",name);
            intent.putExtra("descrip",descrip);
            startService(intent);
            isDownloading = true;
            Toast.makeText(this,"开始下载...",Toast.LENGTH_LONG).show();
        }
    }

	// Created when the service is constructed, so it runs on the main thread, where notifications,
	// toasts and the installer are handled. The what codes are 0 for complete, 1 for progress, -1
	// for a fragment error and -2 for a storage failure.
	private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	DownloadTask task = (DownloadTask)msg.obj;
        	
		    if( ModuleConfig.getInstance().isDebuggable() ) {
		        LogUtils.d(TAG, "handleMessage: " + msg.what);
				LogUtils.d(TAG, "TASK: " + task.notificationId + " URL:" + task.url + "per:" + task.percent);	
			}
        	
        	switch (msg.what) {
        	// Installs the package, then forgets the task and clears its notification so a later
        	// check starts a fresh task.
        	case 0:  // install operate
        		if( ModuleConfig.getInstance().isDebuggable() )
        		    task.mMapInfo.Log();
            	instanll(task.apkFile, DownloadService.this);
            	mDownloadTasks.remove(task.url);
        		nm.cancel(task.notificationId);
        		break;
        	case 1: // update
        		if( ModuleConfig.getInstance().isDebuggable() )
        		    task.mMapInfo.Log();
        		// The bound check keeps the bar within the 0 to 100 maximum set here.
        		if( task.percent >= 0 && task.percent <= 100 ) {
                    task.builder.setProgress(100, task.percent, false);
                    task.builder.setContentText("正在下载: " + task.percent+"%");
                    nm.notify(task.notificationId, task.builder.build());
	        	}
        		break;
        	// A fragment error keeps both the task and its notification, so a returning connection
        	// can resume the download from the saved record.
        	case -1: // error
        		if( ModuleConfig.getInstance().isDebuggable() )
        		    task.mMapInfo.Log();
        		break;
        	// A storage failure drops the task entirely, so the receiver will not retry it.
        	case -2: // not found sdcard
        		if( ModuleConfig.getInstance().isDebuggable() )
        		    task.mMapInfo.Log();
        		Toast.makeText(DownloadService.this, "没有检测到SDCard", Toast.LENGTH_SHORT).show();
        		mDownloadTasks.remove(task.url);
        		nm.cancel(task.notificationId);
        		break;
        	}
        }
    };

	// Synchronized, like onFinished and onError, so the fragment threads update records and sums
	// under one lock. The reporting fragment's saved count is replaced by its running total, then
	// all fragments are summed. Multiplying in long avoids int overflow on large files; for
	// example, 750,000 of 2,000,000 bytes gives 37. A message is posted only when the whole
	// percent changes, which keeps handler traffic to about one message per percent.
	@Override
	public synchronized void onProgress(DownloadTask task, int no, int bytes) {
		if( ModuleConfig.getInstance().isDebuggable() ) {
			LogUtils.d(TAG, "onProgress: TASK: " + task.notificationId + " " + task.percent + "%");
			LogUtils.d(TAG, "thread: " + no + " bytes:" + bytes);	
		}

		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = task;
		int percent = 0;
		int downloadSize = 0;
		
		if( no >= 0 ) {
			task.mMapInfo.mMapInfo.get(no).mSavedBytes = bytes;
		}
		// 计算总下载大小
		for(int i = 0; i<task.mMapInfo.mMapInfo.size();i++) {
			downloadSize += task.mMapInfo.mMapInfo.get(i).mSavedBytes;
		}
		percent = (int) (downloadSize * 100L / task.mMapInfo.mContentLength);
        if ( task.percent != percent ) {
        	task.percent = percent;
        	updateHandler.sendMessage(msg);
        }
	}
	
	// Every fragment calls this when its stream ends, but only the call that brings the sum to the
	// full content length posts the install message. That call also deletes the progress record so
	// the next download starts fresh, and clears isDownloading.
	@Override
	public synchronized void onFinished(DownloadTask task, int no, int bytes) {
		if( ModuleConfig.getInstance().isDebuggable() ) {
			LogUtils.d(TAG, "onFinished: TASK: " + task.notificationId + " " + task.percent + "%");
			LogUtils.d(TAG, "thread: " + no + "bytes:" + bytes);	
		}
		
		if( no >= 0 ) {
			task.mMapInfo.mMapInfo.get(no).mSavedBytes = bytes;
		}
		int downloadSize = 0;
		for(int i=0;i<task.mMapInfo.mMapInfo.size();i++) {
			downloadSize += task.mMapInfo.mMapInfo.get(i).mSavedBytes;
		}
		if( downloadSize == task.mMapInfo.mContentLength ) {
			Message msg = new Message();
            msg.what = 0;
            msg.obj = task;
            updateHandler.sendMessage(msg);
            task.mapFile.delete();
            isDownloading = false;
		}
	}

	// Index -1 comes only from download() for storage problems and maps to -2, which drops the
	// task. A fragment failure maps to -1: the progress record is saved so the next attempt
	// resumes, and the task is kept.
	@Override
	public synchronized void onError(DownloadTask task, int no, int bytes) {
		if( ModuleConfig.getInstance().isDebuggable() ) {
			LogUtils.d(TAG, "onError: TASK: " + task.notificationId + " " + task.percent + "%");
			LogUtils.d(TAG, "thread: " + no + "bytes:" + bytes);	
		}
		
		Message msg = new Message();
        msg.obj = task;
        
        if( no != -1 ) {
        	msg.what = -1;
        	task.mMapInfo.save(task.mapFile);
        } else {
        	msg.what = -2;
        }
        
        isDownloading = false;
        updateHandler.sendMessage(msg);
	}
	
	// Reads a package file's version code and returns 0 when the archive cannot be parsed; its
	// details are logged regardless of the debug setting.
	private int getVersionCodeByApk( String filePath ) {
		int code = 0;
		PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
        	LogUtils.d("name", packageInfo.packageName);
        	LogUtils.d("uid", packageInfo.sharedUserId);
        	LogUtils.d("vname", packageInfo.versionName);
            LogUtils.d("code", "" + packageInfo.versionCode);
            Version version = new Version();
            version.versionCode = packageInfo.versionCode;
            version.versionName = packageInfo.versionName;
            code = version.versionCode;
        }
        
        return code;
	}

}
