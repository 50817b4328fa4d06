/*
 * Message dialog with an OK button and an optional cancel button; only the four-argument
 * constructor supplies the text, the mode flag and the listener, which onCreate then applies. When
 * isOrdinary is false, the cancel button and its divider are hidden, back and outside taps do not
 * close the dialog, and OK leaves it open, so closing is up to the listener.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prilenix.biz.R;

public class VersionUpdateDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private OnVersionUpdateClickListener mListener;
	private TextView message;
	private Button bt_ok, 
				bt_cancle;
	private String messageStr;
	/**
	 * When true, the cancel button shows, and back, an outside touch or either button closes the
	 * dialog.
	 */
	private boolean isOrdinary;

	public interface OnVersionUpdateClickListener {	
		void onVersionUpdateClick(View v);
	}
	
	public VersionUpdateDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public VersionUpdateDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public VersionUpdateDialog(Context context,String messageStr, boolean isOrdinary, OnVersionUpdateClickListener listener) {
		super(context, R.style.manage_order_dialog);
		this.context = context;
		this.mListener = listener;
		this.messageStr = messageStr;
		this.isOrdinary = isOrdinary;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.version_update_dialog);
		initView();
	}
	
	private void initView() {
		message = (TextView) findViewById(R.id.update_content);
		bt_ok = (Button) findViewById(R.id.dialog_ok);
		bt_cancle = (Button) findViewById(R.id.dialog_cancle);
		
		message.setText(messageStr);
		if(isOrdinary) {
			bt_cancle.setVisibility(View.VISIBLE);
			findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
		} else {
			bt_cancle.setVisibility(View.GONE);
			findViewById(R.id.bottom_line).setVisibility(View.GONE);
		}
		bt_ok.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);
		this.setCanceledOnTouchOutside(isOrdinary);
		this.setCancelable(isOrdinary);
	}

	@Override
	public void onClick(View v) {
		// Dismisses before notifying only in ordinary mode; in the other mode the dialog stays up
		// after the callback.
		if(isOrdinary) {
			dismiss();
		}
		// Both buttons reach the same callback; the listener tells them apart by the view's id.
		if(v.getId() == R.id.dialog_ok || v.getId() == R.id.dialog_cancle) {
			if (mListener != null) {
				mListener.onVersionUpdateClick(v);
			}
		}
	}

}
