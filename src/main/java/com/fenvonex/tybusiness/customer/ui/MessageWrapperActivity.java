/*
 * Hosts a single child screen in a tab group and toggles it between chat history and system
 * messages. onCreate and every onNewIntent reset the child to TYChatAllHistoryActivity.
 * switchActivity, called by MessageSystemListActivity, flips mCurrentActivityClazz and starts the
 * other child, keyed by its simple class name.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;

import greendroid.app.GDTabGroupActivity;

public class MessageWrapperActivity extends GDTabGroupActivity {
	/**
	 * Tracks which child is shown, so switchActivity knows which one to start next.
	 */
	private Class<?> mCurrentActivityClazz;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);

		mCurrentActivityClazz = TYChatAllHistoryActivity.class;
		startChildActivity(mCurrentActivityClazz.getSimpleName(), new Intent(
				this, mCurrentActivityClazz));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mCurrentActivityClazz = TYChatAllHistoryActivity.class;
		startChildActivity(mCurrentActivityClazz.getSimpleName(), new Intent(
				this, mCurrentActivityClazz));
	}

	public void switchActivity() {
		if (mCurrentActivityClazz == TYChatAllHistoryActivity.class) {
			mCurrentActivityClazz = MessageSystemListActivity.class;
		} else {
			mCurrentActivityClazz = TYChatAllHistoryActivity.class;
		}
		startChildActivity(mCurrentActivityClazz.getSimpleName(), new Intent(
				this, mCurrentActivityClazz));
	}

}
