package com.bravobex.studio.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilenix.biz.R;

/**
 * A dialog drawn in a popup over a dimmed screen: icon, title, message or a content view, and up
 * to two buttons. A button closes the popup, then reports to its listener.
 */
public class PopupDialog {

	public interface DialogOnClickListener {
		void onClick(View v);
	}

	private final PopupWindow mPopup;
	private final View mBox;
	private final ImageView mIcon;
	private final TextView mTitle;
	private final TextView mMessage;
	private final FrameLayout mContent;
	private final TextView mPositive;
	private final TextView mNegative;

	public PopupDialog(Context context) {
		View root = LayoutInflater.from(context).inflate(R.layout.popup_dialog, null);
		mBox = root.findViewById(R.id.pop_layout);
		mIcon = (ImageView) root.findViewById(R.id.dialog_icon);
		mTitle = (TextView) root.findViewById(R.id.dialog_title);
		mMessage = (TextView) root.findViewById(R.id.dialog_message);
		mContent = (FrameLayout) root.findViewById(R.id.dialog_content);
		mPositive = (TextView) root.findViewById(R.id.dialog_ok);
		mNegative = (TextView) root.findViewById(R.id.dialog_cancel);
		mPopup = new PopupWindow(root, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
		mMessage.setVisibility(View.VISIBLE);
	}

	public void setIcon(int resId) {
		mIcon.setImageResource(resId);
		mIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Where the box sits on the screen, as a Gravity value.
	 */
	public void setGravity(int gravity) {
		((FrameLayout.LayoutParams) mBox.getLayoutParams()).gravity = gravity;
	}

	public void setContentView(View view) {
		mContent.removeAllViews();
		mContent.addView(view);
		mContent.setVisibility(View.VISIBLE);
	}

	public void setPositiveButton(String text, DialogOnClickListener listener) {
		bindButton(mPositive, text, listener);
	}

	public void setNegativeButton(String text, DialogOnClickListener listener) {
		bindButton(mNegative, text, listener);
	}

	private void bindButton(TextView button, String text, final DialogOnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopup.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	/**
	 * Shows the popup over the window of anchor, width by height (-1 fills the screen).
	 */
	public void show(View anchor, int width, int height) {
		mPopup.setWidth(width);
		mPopup.setHeight(height);
		mPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
}
