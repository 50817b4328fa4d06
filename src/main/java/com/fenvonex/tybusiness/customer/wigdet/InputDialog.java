/*
 * Builds its content from dialog_normal_layout in the constructor, so setTitle, setContent and
 * getInputView work right away. The ok button passes the dialog itself and the field's current
 * text to the registered OnCommitListener, and cancel dismisses.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilenix.biz.R;

/**
 * A dialog with a title, one text field and commit and cancel buttons. Commit hands the text to
 * the listener, which dismisses the dialog when it accepts it.
 */
public class InputDialog extends Dialog {

	public interface OnCommitListener {
		void onCommit(DialogInterface dialog, String content);
	}

	private TextView mTitleView;
	private EditText mInputView;
	private OnCommitListener mCommitListener;

	public InputDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dialog_normal_layout);
		mTitleView = (TextView) findViewById(R.id.dialog_title);
		mInputView = (EditText) findViewById(R.id.input);
		// Commit never dismisses, and with no listener set this button does nothing.
		findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCommitListener != null) {
					mCommitListener.onCommit(InputDialog.this, mInputView.getText().toString());
				}
			}
		});
		findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	public void setContent(String content) {
		mInputView.setText(content);
		// Puts the caret after the text, e.g. at 3 for "abc", so typing appends.
		mInputView.setSelection(mInputView.getText().length());
	}

	public EditText getInputView() {
		return mInputView;
	}

	public void setOnCommitListener(OnCommitListener listener) {
		mCommitListener = listener;
	}
}
