/*
 * The Builder only stores text and listeners. create inflates the full or title-only layout, fills
 * the title, the message when it applies, and both buttons, then sets the layout as the content of
 * a new dialog in the Dialog style. Each button's click goes either to its listener, with the
 * dialog and the matching DialogInterface button constant, or to dismiss.
 */
package greendroid.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prilenix.biz.R;

/**
 * An alert with a title, a message and up to two buttons, built with {@link Builder}. With
 * setTitleOnly(true) the message is left out.
 */
public class GDAlertDialog extends Dialog {

	public GDAlertDialog(Context context) {
		super(context, R.style.Dialog);
	}

	public static class Builder {
		private Context mContext;
		private String mTitle;
		private String mMessage;
		private boolean mTitleOnly;
		private String mPositiveText;
		private String mNegativeText;
		private DialogInterface.OnClickListener mPositiveListener;
		private DialogInterface.OnClickListener mNegativeListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setMessage(String message) {
			mMessage = message;
			return this;
		}

		public Builder setTitleOnly(boolean titleOnly) {
			mTitleOnly = titleOnly;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			mPositiveText = text;
			mPositiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog.
		 */
		public GDAlertDialog create() {
			GDAlertDialog dialog = new GDAlertDialog(mContext);
			// Inflated without a parent; setContentView below attaches it.
			View layout = LayoutInflater.from(mContext).inflate(mTitleOnly ? R.layout.vg_dialog_title_alert : R.layout.vg_dialog_alert, null);
			((TextView) layout.findViewById(R.id.dialog_title)).setText(mTitle);
			// Only the full layout's message view is filled.
			if (!mTitleOnly) {
				((TextView) layout.findViewById(R.id.dialog_message)).setText(mMessage);
			}
			// Positive maps to dialog_ok and negative to dialog_cancel, and each passes its own
			// DialogInterface constant so one listener can tell them apart.
			bindButton(dialog, (TextView) layout.findViewById(R.id.dialog_ok), mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (TextView) layout.findViewById(R.id.dialog_cancel), mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * A button without text is hidden; one without a listener just closes the dialog.
		 */
		private void bindButton(final GDAlertDialog dialog, TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
			// Only a null text hides the button.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No dismiss follows a given listener; the listener must close the dialog
					// itself if it should close.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
