/*
 * A message dialog with an optional title and up to two buttons, built from a message, two button
 * labels, an outside-touch flag and a click listener. The views exist only after onCreate inflates
 * the layout and initView fills them, so setTitle takes effect only once the dialog has been
 * created. Either button click closes the dialog first and then hands the clicked view to
 * OnReminderClickListener, which tells the buttons apart by view id.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilenix.biz.R;

public class ReminderDialog extends Dialog implements View.OnClickListener
{
	private LinearLayout layoutTitle;
	private TextView dialogTitle, messageText;
	private Button bt_ok, bt_cancle;
	private Context context;
	private String message, sureString, cancelString;
	private boolean isCanCancle;
	private OnReminderClickListener mListener;

	public ReminderDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	public ReminderDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
	}

	/**
	 * 提醒自定义对话框
	 * @param context
	 * @param message
	 * @param sureString
	 * @param cancelString
	 * @param isCanCancle 点击窗口外部是否可取消
	 */
	public ReminderDialog(Context context, String message, String sureString, String cancelString, boolean isCanCancle, OnReminderClickListener mListener)
	{
		// Only this constructor applies the dialog style and sets the message, labels and
		// listener; the other two leave them null.
		super(context, R.style.manage_order_dialog);
		this.context = context;
		this.mListener=mListener;
		this.message = message;
		this.sureString = sureString;
		this.cancelString = cancelString;
		this.isCanCancle = isCanCancle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminder_dialog);
		initView();
	}

	/**
	 * sureString and cancelString must not be null, since both are trimmed. A label that is empty
	 * or only spaces hides its button.
	 */
	private void initView()
	{
		layoutTitle = (LinearLayout) findViewById(R.id.layout_title);
		dialogTitle = (TextView) findViewById(R.id.dialog_title);
		messageText = (TextView) findViewById(R.id.dialog_message);
		bt_ok = (Button) findViewById(R.id.dialog_ok);
		bt_cancle = (Button) findViewById(R.id.dialog_cancle);

		messageText.setText(this.message);

		bt_ok.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);

		if (TextUtils.isEmpty(sureString.trim()))
		{
			bt_ok.setVisibility(View.GONE);
			// The separator view hides when either button is hidden, so it shows only when both
			// buttons are visible.
			findViewById(R.id.view).setVisibility(View.GONE);
		}
		else
		{
			bt_ok.setText("" + this.sureString);
		}

		if (TextUtils.isEmpty(cancelString.trim()))
		{
			bt_cancle.setVisibility(View.GONE);
			findViewById(R.id.view).setVisibility(View.GONE);
		}
		else
		{
			bt_cancle.setText("" + this.cancelString);
		}

		this.setCanceledOnTouchOutside(isCanCancle);
	}

	/**
	 * Blank or whitespace-only titles hide the whole title row, and any other text shows it again;
	 * before onCreate the call is ignored because dialogTitle is still null.
	 */
	@Override
	public void setTitle(CharSequence title)
	{
		if (dialogTitle != null)
		{
			dialogTitle.setText(TextUtils.isEmpty(title) ? "" : title);
			if (TextUtils.isEmpty(dialogTitle.getText().toString().trim()))
			{
				layoutTitle.setVisibility(View.GONE);
			}
			else
			{
				layoutTitle.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void setTitle(int titleId)
	{
		if (dialogTitle != null)
		{
			// The resource id is resolved through the stored context, so an id with no string
			// throws instead of hiding the title.
			dialogTitle.setText(TextUtils.isEmpty(context.getString(titleId)) ? "" : context.getString(titleId));
			if (TextUtils.isEmpty(dialogTitle.getText().toString().trim()))
			{
				layoutTitle.setVisibility(View.GONE);
			}
			else
			{
				layoutTitle.setVisibility(View.VISIBLE);
			}
		}
	}

	public interface OnReminderClickListener
	{
		public void onReminderClick(View view);
	}

	@Override
	public void onClick(View v)
	{
		this.dismiss();
		// Clicks from views other than the two buttons still close the dialog but are not
		// forwarded.
		if (v.getId()==R.id.dialog_ok||v.getId()==R.id.dialog_cancle)
		{
			if (mListener!=null)
			{
				mListener.onReminderClick(v);
			}
		}
	}
}
