/*
 * A tab-group host that shows one of two favorite lists as its child activity, the process list or
 * the contact list, and uses the class's simple name as the child's id.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;

import greendroid.app.GDTabGroupActivity;

public class FavoriteWrapperActivity extends GDTabGroupActivity {
		
	private Class<?> mCurrentActivityClazz;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mCurrentActivityClazz = ProcessFavoriteListActivity.class;
		startChildActivity(mCurrentActivityClazz.getSimpleName(), new Intent(this, mCurrentActivityClazz));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);		
		mCurrentActivityClazz = ProcessFavoriteListActivity.class;
		startChildActivity(mCurrentActivityClazz.getSimpleName(), new Intent(this, mCurrentActivityClazz));		
	}
	
	/**
	 * Each call flips to the other list; onCreate and onNewIntent both reset the host to the
	 * process list.
	 */
	public void switchActivity() {
		if (mCurrentActivityClazz == ProcessFavoriteListActivity.class) {
			mCurrentActivityClazz = ContactFavoriteListActivity.class;
		} else {
			mCurrentActivityClazz = ProcessFavoriteListActivity.class;
		}
		startChildActivity(mCurrentActivityClazz.getSimpleName(), new Intent(this, mCurrentActivityClazz));
	}
}
