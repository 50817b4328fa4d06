/*
 * Gives a dialog a single frame as its content, built in onCreate, and lets subclasses fill it
 * from the onSetContentView hook. Any view whose click listener is set to this dialog reaches
 * onEvent with that view's id. Each dialog owns a NetworkManager with itself as listener. The
 * manager's main-thread progress callbacks come back here and are handed to the manager's
 * running-task count, and stopping the dialog takes the progress dialog down.
 */
package greendroid.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.evrira.base.transaction.ITransactionListener;
import com.prilenix.biz.R;

/**
 * A dialog with its own network tasks. Subclasses put their layout into the content frame from
 * onSetContentView (setContentLayout), and handle clicks of views they registered with this
 * dialog in onEvent.
 */
public class GDDialog extends Dialog implements View.OnClickListener, ITransactionListener {

	/**
	 * Receives what a picking dialog chose.
	 */
	public interface OnCommitListener {
		void onCommit(DialogInterface dialog, String content, String id);
	}

	protected Activity mActivity;
	protected RoadApp mApp;
	protected NetworkManager mNetworkManager;
	protected OnCommitListener mCommitListener;
	private FrameLayout mContentView;

	public GDDialog(Context context) {
		// Without a theme argument, the dialog always uses R.style.Dialog.
		this(context, R.style.Dialog);
	}

	public GDDialog(Context context, int theme) {
		super(context, theme);
		// mActivity stays null for a context that is not an activity, such as an application
		// context, so subclasses must check it before use.
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
		mApp = (RoadApp) RoadApp.getApplication();
		// Because this dialog is the listener, onShowProgress, onHideProgress and onNetFinished
		// for tasks added here all arrive on this object on the main thread.
		mNetworkManager = new NetworkManager(context, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The frame is inflated with no parent, so the layout_* attributes on its root are not
		// applied when it becomes the content view.
		mContentView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.gd_content_dialog, null);
		setContentView(mContentView);
		// The frame is set before this hook runs, so setContentLayout works from here; before
		// onCreate the frame is null.
		onSetContentView();
	}

	protected void onSetContentView() {
	}

	/**
	 * Replaces what the content frame shows and returns the view, which then has layout params.
	 */
	public View setContentLayout(View view) {
		mContentView.removeAllViews();
		// The new view always fills the frame's width and wraps its own height, whatever the view
		// had before.
		mContentView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	public View setContentLayout(int layoutId) {
		// The view is inflated against the frame but not attached; the params set in
		// setContentLayout(View) then replace its own.
		return setContentLayout(LayoutInflater.from(getContext()).inflate(layoutId, mContentView, false));
	}

	@Override
	public void onClick(View v) {
		// A view without an id reaches onEvent as View.NO_ID (-1).
		onEvent(v.getId());
	}

	public boolean onEvent(int id) {
		return false;
	}

	public boolean onCommit() {
		return true;
	}

	public void addTask(int id, NetworkManager.NetRequireRunner runner) {
		mNetworkManager.addTask(id, runner);
	}

	public void showToast(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onStop() {
		// Only the progress dialog is dismissed; tasks already running still deliver their results
		// to this dialog.
		mNetworkManager.onStop();
		super.onStop();
	}

	@Override
	public void onNetFinished(int id, int subId, ResponseResult result) {
	}

	@Override
	public void onNetError(int id, String msg) {
	}

	@Override
	public void onNetProgress(int id, int percentage) {
	}

	@Override
	public void onShowProgress(int id) {
		// The manager counts the tasks that are running, so the progress dialog stays up until
		// each one has called onHideProgress.
		mNetworkManager.onShowProgress(id);
	}

	@Override
	public void onHideProgress(int id) {
		mNetworkManager.onHideProgress(id);
	}

	public static class Builder {
		private Context mContext;

		public Builder(Context context) {
			mContext = context;
		}

		/**
		 * The builder stores only the context, so create always returns a plain GDDialog with the
		 * default theme.
		 */
		public GDDialog create() {
			return new GDDialog(mContext);
		}
	}
}
