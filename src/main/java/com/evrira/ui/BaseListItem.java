/*
 * Base row view for both list adapters. bind stores the row's content and then calls the onBind
 * hook that subclasses override to fill in their views. The view also holds the ImageWrapper
 * shared by the adapter and an optional mRadioButton read by BaseListCursorAdapter.
 */
package com.evrira.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.ui.ImageWrapper;
import com.fenvonex.tybusiness.customer.utils.LogUtils;

public class BaseListItem extends RelativeLayout {
	private static final boolean DEBUG = true;
	private static final String TAG = BaseListItem.class.getSimpleName();
	protected ImageWrapper mImageWrapper;
	protected TextView mBodyTextView;
	/**
	 * BaseListCursorAdapter reads this directly; when it is null, the row takes no part in radio
	 * selection.
	 */
	public RadioButton mRadioButton;
	public Object mContent;

	public BaseListItem(Context context,ImageWrapper adapter) {
		super(context);
		if(ModuleConfig.getInstance().isDebuggable()) LogUtils.v(TAG, "BaseListItem");
		this.mImageWrapper=adapter;
	}
	
	public void setAdapter(ImageWrapper mAdapter){
		this.mImageWrapper=mAdapter;
	}

	public BaseListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(ModuleConfig.getInstance().isDebuggable()) LogUtils.v(TAG, "BaseListItem");
	}

	/**
	 * Declared final so that the content is always stored before the subclass's onBind reads it.
	 */
	public final void bind(Context context, Object mContent) {
		if(ModuleConfig.getInstance().isDebuggable()) LogUtils.v(TAG, "bind");
		this.mContent = mContent;
		onBind();
	}

	/**
	 * This only logs; the cursor adapter calls it when a row is scrapped.
	 */
	public final void unbind() {
		if(ModuleConfig.getInstance().isDebuggable()) LogUtils.v(TAG, "unbind");
	}

	public Object getContent() {
		return mContent;
	}

	/**
	 * Subclasses override this; the base prints a stack trace showing a call without an override.
	 */
	public void onBind() {
		if(ModuleConfig.getInstance().isDebuggable()) LogUtils.v(TAG, "onBind");
		try {
			throw new Exception();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
