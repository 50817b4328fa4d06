/*
 * Full-screen popup holding an entry field and a shuffled number pad, created only through
 * getInstance, which inflates the layout, wires the views and makes touches outside the panels
 * dismiss it. setData must run before the pad responds: it attaches the click listeners and fills
 * the adapter with the ten digits in random order. Each pad tap edits the field and relabels the
 * OK button. OK closes the popup and passes the field's text to the listener only when the text
 * holds exactly six characters. show and dismiss slide the keyboard area in and out, and the real
 * PopupWindow dismissal waits until the exit animation ends.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilenix.biz.R;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalsPopu extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Wait in milliseconds before show retries when the activity window is not yet active.
	 */
	private static final int ANIM_TIME = 600;

	private View contentView;

	private Context context;

	private View layoutDialogContainer;

	private View layoutContent;

	private OnWithdrawalsClickListener mListener;

	/**
	 * These belong to each instance and are set by getInstance.
	 */
	private TextView mEditText;

	private NumInputAdapter mAdapter;

	private Button bt_ok;

	private GridView gridView;

	/**
	 * Private, so callers go through getInstance, which fills the fields the other methods rely
	 * on.
	 */
	private WithdrawalsPopu(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public static WithdrawalsPopu getInstance(Context context, OnWithdrawalsClickListener listener) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.withdrawals_dialog, null);
		final WithdrawalsPopu actionSheet = new WithdrawalsPopu(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		actionSheet.mEditText = (TextView) contentView.findViewById(R.id.dialog_edit);
		actionSheet.bt_ok = (Button) contentView.findViewById(R.id.dialog_ok);
		actionSheet.gridView = (GridView) contentView.findViewById(R.id.gridview);
		actionSheet.mListener = listener;
		actionSheet.contentView = contentView;
		actionSheet.context = context;
		actionSheet.layoutDialogContainer = contentView.findViewById(R.id.layout_dialog_container);
		actionSheet.layoutContent = contentView.findViewById(R.id.layout_keyboard_container);
		// Touches on the backdrop dismiss on ACTION_DOWN; the container and keyboard listeners
		// below consume their own touches, so taps inside them do not reach this one.
		actionSheet.contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 点击其他RelativeLayout区域将RelativeLayout区域消失
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					actionSheet.dismiss();
				}
				return true;
			}
		});
		actionSheet.layoutDialogContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 点击RelativeLayout区域时什么都不做
				return true;
			}
		});
		actionSheet.layoutContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 点击RelativeLayout区域时什么都不做
				return true;
			}
		});
		// Transparent background, so the layout's own backdrop is what shows.
		actionSheet.setBackgroundDrawable(new ColorDrawable(0));
		actionSheet.setAnimationStyle(R.style.action_sheet_no_animation);
		return actionSheet;
	}

	/**
	 * Builds a new adapter on each call, so repeated calls also reshuffle the digits.
	 */
	public void setData() {
		bt_ok.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		mAdapter = new NumInputAdapter(context);
		gridView.setAdapter(mAdapter);
		List<String> list = new ArrayList<String>();
		while(list.size() != 10) {
			String edNum = String.valueOf((int) (Math.random() * 10));
			if (!list.contains(edNum)) {
				list.add(edNum);
			}
		}
		mAdapter.setData(list);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_ok:
			dismiss();
			// dismiss runs first but only starts the exit animation, so the listener is called
			// while the popup is still on screen.
			if (mEditText.getText().toString().trim().length() == 6 && mListener != null) {
				mListener.onWithdrawalsClick(mEditText.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}
	
	public interface OnWithdrawalsClickListener {	
		void onWithdrawalsClick(String money);
	}

	/**
	 * The button reads 确认 at exactly six characters and 取消 at any other length.
	 */
	private void judgePass() {
		if (mEditText.getText().toString().trim().length() == 6) {
			bt_ok.setText("确认");
		} else {
			bt_ok.setText("取消");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Cell positions count from the end: the last deletes, the third from last is inert, the
		// second from last appends the adapter item one before it, and the rest append their own
		// item.
		if (position == mAdapter.getCount() - 1) {
			// clean
			String editNum = mEditText.getText().toString().trim();
			if (!TextUtils.isEmpty(editNum)) {
				// Removes the last character; an empty field is left as it is.
				editNum = editNum.substring(0, editNum.length() - 1);
				mEditText.setText(editNum);
			}
		} else if (position == mAdapter.getCount() - 3) {
			// none
		} else {
			StringBuffer buffer = new StringBuffer();
			buffer.append(mEditText.getText().toString().trim());
			if (position == mAdapter.getCount() - 2) {
				buffer.append(mAdapter.getItem(position - 1));
			} else {
				buffer.append(mAdapter.getItem(position));
			}
			mEditText.setText(buffer.toString().trim());
		}
		// Runs after every tap, the inert cell included, so the label always matches the current
		// length.
		judgePass();
	}

	public void show() {
		// The popup attaches to the activity's decor view, so context must be an Activity; if its
		// window is not active yet, show retries once after ANIM_TIME, and if the window is still
		// inactive the popup is not shown.
		if (((Activity) context).getWindow().isActive()) {
			this.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			// 显示窗口的动画
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.actionsheet_in);
			// Fill-after keeps the keyboard at the animation's end position instead of letting it
			// snap back when the animation finishes.
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
			layoutContent.setVisibility(View.VISIBLE);
			layoutContent.startAnimation(animation);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (((Activity) context).getWindow().isActive()) {
						showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
						// 显示窗口的动画
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.actionsheet_in);
						animation.setFillEnabled(true);
						animation.setFillAfter(true);
						layoutContent.setVisibility(View.VISIBLE);
						layoutContent.startAnimation(animation);
					}
				}
			}, ANIM_TIME);
		}
	}

	@Override
	public void dismiss() {
		// 隐藏窗口的动画
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.actionsheet_out);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		// The real dismissal waits for the exit animation so the keyboard visibly slides out;
		// posting it runs it after the animation callback has returned, and any exception it
		// throws is swallowed.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layoutContent.setVisibility(View.INVISIBLE);
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						try {
							superDismiss();
						} catch (Exception e) {
						}
					}
				});
			}
		});
		layoutContent.startAnimation(animation);
	}

	/**
	 * Gives the Runnable in dismiss access to PopupWindow.dismiss, bypassing the animated
	 * override, which would otherwise start another exit animation.
	 */
	public void superDismiss() {
		super.dismiss();
	}

}
