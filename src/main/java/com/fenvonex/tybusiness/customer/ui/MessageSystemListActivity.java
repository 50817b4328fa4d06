/*
 * Reuses the message list as the system-message child of MessageWrapperActivity, and lets a switch
 * control flip the wrapper to its other child.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvonex.tybusiness.customer.wigdet.SwitchView;

public class MessageSystemListActivity extends MessageListActivity implements
		View.OnClickListener, SwitchView.OnSwichChangeListener {

	SwitchView mTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onNewIntent(Intent intent) {
	}

	@Override
	public void onChange(View view, int index) {
		// getParent() must be a MessageWrapperActivity or this cast throws; the index from the
		// switch is not used.
		MessageWrapperActivity parent = (MessageWrapperActivity) getParent();
		parent.switchActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
