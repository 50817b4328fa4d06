package com.easemob.chatuidemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands in for the EaseMob demo's Sidebar (an index bar); the app only declares a field of it.
 */
public class Sidebar extends View {

	public Sidebar(Context context) {
		super(context);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
