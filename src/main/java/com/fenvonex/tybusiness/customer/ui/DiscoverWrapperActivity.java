/*
 * Hosts two child screens inside a tab group and swaps between them. It starts on index 0 whenever
 * it is created or receives a new intent. mCurIndex records which child is shown, and touch and
 * key events are also offered to the parent activity.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import greendroid.app.GDTabGroupActivity;

/**
 * ui容器 兼容ActivityGroup页面跳转，在两个子页面之间切换
 * 
 */
public class DiscoverWrapperActivity extends GDTabGroupActivity {
	private Class<?>[] mActivityClazz = new Class<?>[] {
			MixedListWrapperActivity.class, ContactListWrapperActivity.class };
	int mCurIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switchActivity(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		switchActivity(0);
	}

	public void switchActivity() {
		// Only indices 0 and 1 exist, so 1 - mCurIndex toggles between them: 0 becomes 1 and 1
		// becomes 0.
		mCurIndex = 1 - mCurIndex;
		switchActivity(mCurIndex);
	}

	public void switchActivity(int pos) {
		mCurIndex = pos;
		// The child's simple class name is the id passed to startChildActivity, so each of the two
		// screens is always started under the same id.
		startChildActivity(mActivityClazz[mCurIndex].getSimpleName(),
				new Intent(this, mActivityClazz[mCurIndex]));
	}
	
	/**
	 * 将触摸事件同时转发给父Activity
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any exception from the parent call is swallowed, including the one thrown when
		// getParent() is null. The event then still reaches this activity's own handling.
		try {
			this.getParent().onTouchEvent(event);
		} catch (Exception e) {

		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			this.getParent().onKeyDown(keyCode, event);
		} catch (Exception e) {

		}
		return super.onKeyDown(keyCode, event);
	}
}
