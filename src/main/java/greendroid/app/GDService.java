/*
 * Base service that owns a NetworkManager and forwards the task progress callbacks to it. The
 * manager is created in onCreate, so addTask and the progress callbacks work only after the system
 * has created the service. onBind returns no binder, so clients cannot bind to this service.
 */
package greendroid.app;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.base.transaction.ITransactionListener;

/**
 * A base Service that runs network tasks through a {@link NetworkManager}
 * 
 */
@SuppressLint("NewApi")
public class GDService extends Service implements ITransactionListener {
	// 1. initialize vars
	private static final boolean DEBUG = true;
	private static final String LOG_TAG = GDService.class.getSimpleName();
	
	
	private boolean mDefaultConstructorUsed = false;

	protected NetworkManager mNetworkManager;
	

	@Override
	public void onShowProgress(int taskId) {
		mNetworkManager.onShowProgress(taskId);
	}
	
	@Override
	public void onHideProgress(int taskId) {
		mNetworkManager.onHideProgress(taskId);
	}
	
	@Override
	public void onNetError(int taskId, String exception) {

	}

	@Override
	public void onNetProgress(int taskId, int percent) {

	}

	@Override
	public void onNetFinished(int taskId,int subId,ResponseResult result) {
		if(ModuleConfig.getInstance().isDebuggable())LogUtils.d("NET","Service onNetFinished: "+taskId+" status: "+(result!=null?String.valueOf(result.code):"null"));
	}

	public GDService() { 
		mDefaultConstructorUsed = true;
	}

	

	
	public void addTask(int id, NetworkManager.NetRequireRunner task) {
		mNetworkManager.addTask(id, task);
	}	
	
	protected void addTask(int id, int subId,NetworkManager.NetRequireRunner task) {
		// Packs subId into the upper 16 bits and the low 16 bits of id into one key. For id 5 and
		// subId 2 the key is (2<<16)|5 = 131077, and an id of 0x12345 keeps only 0x2345.
		mNetworkManager.addTask((subId<<16)|(0xffff&id),task);
	}

	/** Binding is not supported */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/** Called by the system when the service is first created */
	@Override
	public void onCreate() {
		super.onCreate();
		mNetworkManager=new NetworkManager(this);
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	
}
