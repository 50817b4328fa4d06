/*
 * Adds a left-side overlay slide menu to an activity and routes every menu action through one
 * dispatcher. List-row clicks, account-header clicks and activity results all end in onEvent,
 * keyed by a resource id. For entries that need a user, onEvent first starts LoginActivity for a
 * result, using the entry's id as the request code. onActivityResult then replays that code, so a
 * finished login carries on to the chosen screen. The host activity must forward
 * onOptionsItemSelected, onActivityResult and onBackPressed to this object, and the header is
 * refreshed whenever the watched preference keys change.
 */
package com.fenvonex.tybusiness.customer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.ui.ContactAllListActivity;
import com.fenvonex.tybusiness.customer.ui.FavoriteWrapperActivity;
import com.fenvonex.tybusiness.customer.ui.LoginActivity;
import com.fenvonex.tybusiness.customer.ui.MentorApplyActivity;
import com.fenvonex.tybusiness.customer.ui.MerchandiseListActivity;
import com.fenvonex.tybusiness.customer.ui.MessageWrapperActivity;
import com.fenvonex.tybusiness.customer.ui.ProcessMyListActivity;
import com.fenvonex.tybusiness.customer.ui.SettingActivity;
import com.fenvonex.tybusiness.customer.ui.TYAccountInfoActivity;
import com.fenvonex.tybusiness.customer.ui.TYOrderOfReceiveListNewActivity;
import com.fenvonex.tybusiness.customer.wigdet.Item;
import com.fenvonex.tybusiness.customer.wigdet.MenuAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenix.biz.R;

import greendroid.app.ActionBarActivity;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class SlideMenuWrapper implements AdapterView.OnItemClickListener, View.OnClickListener {

	private Activity mContext;
	private ActionBarActivity mActionBarActivity;

	private MenuDrawer mDrawer;

	private ListView mList;

	private MenuAdapter mAdapter;

	private RoadApp mApp;
	
	private SharedPreferences.OnSharedPreferenceChangeListener mSharePreferenceChangeListener;

	public SlideMenuWrapper(Activity activity) {
		mContext = activity;
		// The cast fails with ClassCastException unless the activity is a greendroid
		// ActionBarActivity; onEvent needs its startActivity(Class) and goHome helpers.
		mActionBarActivity = (ActionBarActivity) activity;
		mApp = (RoadApp) RoadApp.getApplication();

		// An activity embedded in a parent activity attaches the drawer to the parent's window; a
		// top-level activity has a null parent and gets the drawer itself.
		Activity parent = activity.getParent();
		if (parent == null) {
			parent = activity;
		}

		mDrawer = MenuDrawer.attach(parent, MenuDrawer.Type.OVERLAY, Position.LEFT, 1);
		mDrawer.setMenuView(R.layout.slide_menu);
		mDrawer.setSlideDrawable(R.drawable.ic_drawer);
		mDrawer.setDrawerIndicatorEnabled(true);
		
		View slideMenu = mDrawer.getMenuView();
		mList = (ListView) slideMenu.findViewById(R.id.list_slidemenu);
		mList.setOnItemClickListener(this);
		
        View view = slideMenu.findViewById(R.id.account_container);
        view.setOnClickListener(this);
        
        // Only the key "update_userinfo" and keys beginning with "xorder" refresh the header;
        // every other key change is ignored.
        mSharePreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

			@Override
			public void onSharedPreferenceChanged(
					SharedPreferences sharedPreferences, String key) {
				if (key.equals("update_userinfo")) {
					updateUI();
				} else if (key.startsWith("xorder")) {
					updateUI();
				}
			}
		};
		
		Config.getInstance().registerConfigChangeListener(mSharePreferenceChangeListener);
		
        // Fills the header once at construction, before any preference change has fired.
        updateUI();
	}

	/**
	 * Each call installs a new adapter, so the active position set in onItemClick is lost. The
	 * header shows the login prompt, or the logged-in user's picture and nickname.
	 */
	void updateUI() {
		List<Object> items = new ArrayList<Object>();
		mAdapter = new MenuAdapter(mContext, items);
		mList.setAdapter(mAdapter);

		View header = mDrawer.getMenuView().findViewById(R.id.account_container);
		ImageView back = (ImageView) header.findViewById(R.id.img_slidemenu_face);
		TextView vip = (TextView) header.findViewById(R.id.img_slidemenu_vip);
		TextView nickname = (TextView) header.findViewById(R.id.tv_slidemenu_nickname);
		// This branch uses isLogined(), but onEvent gates screens on mUserInfo being null.
		if (!mApp.isLogined()) {
			back.setImageResource(R.drawable.logo);
			vip.setVisibility(View.INVISIBLE);
			nickname.setText("点击登录");
		} else {
			// The image URL is mApp.mPhotoPath with the user's logoUrl appended, and Universal
			// Image Loader loads it into the face view.
			ImageLoader.getInstance().displayImage(mApp.mPhotoPath + mApp.mUserInfo.logoUrl, back);
			nickname.setText(mApp.mUserInfo.nickName);
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Only the home button toggles the drawer, and true is returned only for it.
		case android.R.id.home:
			mDrawer.toggleMenu();
			return true;
		}
		return false;
	}

	public void peekDrawer() {
		// Refreshes the header first so the drawer opens showing the current login state.
		updateUI();

		mDrawer.openMenu(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The row is marked active in both the drawer and the adapter before the item's mId is
		// dispatched.
		mDrawer.setActiveView(view, position);
		mAdapter.setActivePosition(position);
		onMenuItemClicked(position, (Item) mAdapter.getItem(position));

	}

	protected void onMenuItemClicked(int position, Item item) {
		onEvent(item.mId);
		mDrawer.closeMenu();
	}

	@Override
	public void onClick(View v) {
		// Only the account header is registered with this listener, so the id here is
		// R.id.account_container.
		onEvent(v.getId());
	}

	/**
	 * A cancelled result, such as backing out of login, does nothing and returns false. Otherwise
	 * the request code is treated as a menu id. Example: tapping orders while logged out starts
	 * login with code R.id.menu_item_order; a non-cancelled result then opens the order list.
	 * Codes that match no case return false, leaving them to the host.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_CANCELED) {
			return false;
		} else {
			return onEvent(requestCode);
		}
	}

	/**
	 * Closes the drawer before dispatching, then returns true for any recognised id and false for
	 * anything else.
	 */
	private boolean onEvent(int id) {
		mDrawer.closeMenu();

		switch (id) {
		// Recognised and consumed, so onEvent returns true, but no screen opens.
		case R.id.menu_item_bade:
			break;

		// Needs a user: logged out, it asks for login and is replayed through onActivityResult
		// afterwards.
		case R.id.menu_item_order:
			if (mApp.mUserInfo == null) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivityForResult(intent, R.id.menu_item_order);
			} else {
				mContext.startActivity(TYOrderOfReceiveListNewActivity.getIntent(mContext, false, true));
			}
			break;

		case R.id.menu_item_apply:
			if (mApp.mUserInfo == null) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivityForResult(intent, R.id.menu_item_apply);
			} else {
				mActionBarActivity.startActivity(MentorApplyActivity.class);
			}
			break;
		// Home, market, contacts and settings open without any login check.
		case R.id.menu_item_home:
			mActionBarActivity.goHome();
			break;
		case R.id.menu_item_market:
			mActionBarActivity.startActivity(MerchandiseListActivity.class);
			break;
		case R.id.menu_item_message:
			if (mApp.mUserInfo == null) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivityForResult(intent, R.id.menu_item_message);
			} else {
				mActionBarActivity.startActivity(MessageWrapperActivity.class);
			}
			break;
		case R.id.menu_item_person:
			mActionBarActivity.startActivity(ContactAllListActivity.class);
			break;
		case R.id.menu_item_favorite:
			if (mApp.mUserInfo == null) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivityForResult(intent, R.id.menu_item_favorite);
			} else {
				mActionBarActivity.startActivity(FavoriteWrapperActivity.class);
			}
			break;
		case R.id.menu_item_my_process:
			if (mApp.mUserInfo == null) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivityForResult(intent, R.id.menu_item_my_process);
			} else {
				mActionBarActivity.startActivity(ProcessMyListActivity.class);
			}
			break;
		case R.id.menu_item_setting:
			mActionBarActivity.startActivity(SettingActivity.class);
			break;
		case R.id.account_container:
			if (mApp.mUserInfo == null) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivityForResult(intent, R.id.account_container);
			} else {
				mActionBarActivity.startActivity(TYAccountInfoActivity.class);
			}
			break;
		default:
			return false;
		}

		return true;
	}

	public boolean onBackPressed() {
		boolean handled = false;

		// Returns true only when an open drawer was closed, so the host should run its own back
		// handling when this returns false.
		if (true == mDrawer.isMenuVisible()) {
			mDrawer.closeMenu();
			handled = true;
		}

		return handled;
	}
}
