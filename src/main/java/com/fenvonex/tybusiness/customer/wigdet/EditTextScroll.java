/*
 * An EditText that, on touch down and move, asks its parent not to intercept the touch. That lets
 * a scrolling parent leave the gesture to the field, so long text can scroll inside the field; the
 * event is then handled as usual.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 内容过多时两个手势滚动
 * 
 * 按下和移动时阻止父布局拦截触摸事件，使输入框自身可以滚动
 * 
 */
public class EditTextScroll extends EditText {

	private EditTextScroll mthis = this;

	public EditTextScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditTextScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextScroll(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Both calls happen on every down and move, so even a parent that regained interception is
		// blocked again.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			this.getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
		}
		return super.onTouchEvent(event);
	}
}
