package greendroid.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.evrira.base.transaction.ITransactionListener;
import com.evrira.base.ui.BaseActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs network tasks off the main thread. A task id keeps the request id in its low 16 bits and
 * the sub id in its high 16 bits (see addTask(int, int, ...) in the activities). For each task the
 * listener gets, on the main thread, onShowProgress(id), then onHideProgress(id) and
 * onNetFinished(id, subId, result). A runner's return value reaches onNetFinished as a
 * ResponseResult: one it returned itself, or a successful result holding the value in mContent and
 * the msg of the reply it read. A runner that throws reports ResponseResult.ResultErrService. A
 * runner that returns null has nothing to report (as a list that is already loading returns): only
 * onHideProgress follows.
 */
public class NetworkManager {

	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

	private Context mContext;
	private ITransactionListener mListener;
	private Dialog mProcessBar;
	private int mProgressCount;
	/**
	 * A runner of one task; onNetRequire runs off the main thread and gets a new successful result,
	 * which it may fill and return (the person centre's parser does).
	 */
	public abstract class NetRequireRunner {
		public abstract Object onNetRequire(ResponseResult cache);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			int id = msg.arg1;
			switch (msg.what) {
			case BaseActivity.Handler_ShowProgress_Code:
				mListener.onShowProgress(id);
				break;
			case BaseActivity.Handler_Finished_Code:
				ResponseResult result = (ResponseResult) msg.obj;
				mListener.onHideProgress(id);
				if (result != null) {
					mListener.onNetFinished(id & ITransactionListener.ID_MASK, id >> ITransactionListener.MASK_BITS, result);
				}
				break;
			}
		}
	};

	public NetworkManager(Context context, ITransactionListener listener) {
		mContext = context;
		mListener = listener;
	}

	public NetworkManager(GDActivity activity) {
		this(activity, activity);
	}

	public NetworkManager(GDFragmentActivity activity) {
		this(activity, activity);
	}

	public NetworkManager(GDService service) {
		this(service, service);
	}

	/**
	 * An activity inside an ActivityGroup passes its parent, which then shows the progress dialog;
	 * a null parent keeps the current context.
	 */
	public void setContext(Activity parent, ITransactionListener listener) {
		if (parent != null && parent != mContext) {
			onStop();
			mProcessBar = null;
			mContext = parent;
		}
		mListener = listener;
	}

	public void addTask(final int id, final NetRequireRunner runner) {
		mHandler.obtainMessage(BaseActivity.Handler_ShowProgress_Code, id, 0).sendToTarget();
		final ResponseResult cache = new ResponseResult(0, "");
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Object obj = null;
				ResponseResult.LAST_MSG.remove();
				try {
					obj = runner.onNetRequire(cache);
				} catch (Exception e) {
					e.printStackTrace();
					obj = ResponseResult.ResultErrService;
				}
				mHandler.obtainMessage(BaseActivity.Handler_Finished_Code, id, 0, toResult(obj)).sendToTarget();
			}
		});
	}

	private static ResponseResult toResult(Object obj) {
		if (obj == null || obj instanceof ResponseResult) {
			return (ResponseResult) obj;
		}
		ResponseResult result = new ResponseResult(0, ResponseResult.LAST_MSG.get());
		result.mContent = obj;
		return result;
	}

	/**
	 * The progress dialog, made on first use. Only an activity context shows it.
	 */
	public Dialog getProcessBar() {
		if (mProcessBar == null) {
			ProgressDialog dialog = new ProgressDialog(mContext);
			dialog.setMessage("加载中...");
			mProcessBar = dialog;
		}
		return mProcessBar;
	}

	/**
	 * Counts the running tasks; the dialog shows while any runs.
	 */
	public void onShowProgress(int id) {
		mProgressCount++;
		if (mContext instanceof Activity && !((Activity) mContext).isFinishing() && !getProcessBar().isShowing()) {
			getProcessBar().show();
		}
	}

	public void onHideProgress(int id) {
		if (mProgressCount > 0) {
			mProgressCount--;
		}
		if (mProgressCount == 0 && mProcessBar != null && mProcessBar.isShowing()) {
			mProcessBar.dismiss();
		}
	}

	/**
	 * Takes the dialog down when the owner stops; results of running tasks still arrive.
	 */
	public void onStop() {
		mProgressCount = 0;
		if (mProcessBar != null && mProcessBar.isShowing()) {
			mProcessBar.dismiss();
		}
	}
}
