/*
 * Shows the logged-in user's favourite contacts using the inherited contact list. onCreate puts a
 * two-label switch in the action bar, installs a fresh ContactListAdapter and starts the login
 * screen if no user is logged in. refreshData fetches one page of "FavoriteContact" entries for
 * the current member. Toggling the switch asks the hosting activity to swap screens.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.os.Bundle;
import android.view.View;

import com.fenvonex.tybusiness.customer.wigdet.SwitchView;

import java.util.HashMap;

public class ContactFavoriteListActivity extends ContactListActivity implements
		View.OnClickListener, SwitchView.OnSwichChangeListener{
	private static final int ACTIVITY_LOGIN = 10;
	private SwitchView mTitleView;

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTitleView = (SwitchView) getGDActionBar().setTitleView(
				new SwitchView(this));
		mTitleView.setTitle("局", "人");
		mTitleView.setOnChangeListener(this);
		mTitleView.setCurrentState(1);
		mNetworkManager.setContext(getParent(), this);
		mAdapter = new ContactListAdapter(this, this);
		setListAdapter(mAdapter);

		// ACTIVITY_LOGIN is the request code under which the login result comes back.
		if (!mApp.isLogined()) {
			startActivityForResult(LoginActivity.class, ACTIVITY_LOGIN);
		}
	}

	@Override
	public Object refreshData(String result, int page, int pageSize) {
		// Any exception during the request is printed and null is returned, so callers of
		// refreshData must handle null.
		Object tmpResult = null;
		try {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("memberId", String.valueOf(this.mApp.mUserInfo.memberId));
			tmpResult = mApp.getWebServiceController(
					"demo").listContents(
					"FavoriteContact", page, pageSize, paramsMap, false ,null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tmpResult;
	}

	@Override
	public void onChange(View view, int selected) {
		// The cast requires this activity to be hosted by a FavoriteWrapperActivity. The selected
		// index is ignored; the parent only toggles.
		FavoriteWrapperActivity parent = (FavoriteWrapperActivity) getParent();
		parent.switchActivity();
	}

}
