/*
 * Shows a dialog anchored to the bottom of the screen with one text field and a commit button.
 * Pressing commit gives the field's text to the OnCommitListener and closes the dialog. The layout
 * and window settings are applied in onCreate, so the field exists only once the dialog has been
 * created.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.prilenix.biz.R;

import greendroid.app.GDDialog;

public class FlowInputDialog extends GDDialog implements View.OnClickListener{
	
	private EditText mInputView;

	/**
	 * The theme argument is ignored: both constructors use the fullscreen no-title theme, and the
	 * context must be an Activity or the cast throws.
	 */
	public FlowInputDialog(Context context, int theme) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.mActivity = (Activity) context;
	}
	public FlowInputDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.mActivity = (Activity) context;
	}

	public RoadApp mApp;
	public Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mApp = (RoadApp) RoadApp.getApplication();

		setContentView(R.layout.comment_popup);
		mInputView = (EditText) findViewById(R.id.input);

		onSetContentView();
		// The window is placed at the bottom with DeviceConfig.mWidth as its width and its height
		// fitted to content, and FLAG_DIM_BEHIND darkens what lies behind it to half.
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = DeviceConfig.mWidth;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.dimAmount = 0.5f;
		window.setAttributes(wlp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onCommit returns true in every case, so each press of the button closes the
				// dialog.
				if (onCommit()) {
					dismiss();
				}
			}
		});
	}

	@Override
	protected void onSetContentView() {
	}

	private OnCommitListener mCommitListener;
	
	public void setOnCommitListener(OnCommitListener commitListener) {
		mCommitListener = commitListener;
	}

	public static interface OnCommitListener {
		void onCommit(DialogInterface dialog, String content);
	}


	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		
		/**
		 * Builds a dialog and sets an inflated comment_popup as its content. onCreate sets the
		 * same layout again when the dialog is created, and the R.style.Dialog value goes to the
		 * constructor that ignores its theme.
		 */
		public GDDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final FlowInputDialog dialog = new FlowInputDialog(context, R.style.Dialog);

			View layout = inflater.inflate(R.layout.comment_popup, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			dialog.setContentView(layout);
			return dialog;
		}
	}


	@Override
	public boolean onCommit() {
		if (mCommitListener != null) {
			mCommitListener.onCommit(this, mInputView.getText().toString());
		}
		return true;
	}

	@Override
	protected void onStop() {
		mNetworkManager.onStop();
		super.onStop();
	}
}
