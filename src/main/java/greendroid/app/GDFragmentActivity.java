package greendroid.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;
import cn.udesk.customer.BadgeView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.SlideMenuWrapper;
import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.ui.LoginActivity;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.base.transaction.ITransactionListener;
import com.evrira.base.ui.IRoadActivity;
import com.evrira.base.ui.RoadActivityWrapper;
import com.prilenix.biz.R;

import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarHost;
import greendroid.widget.ActionBarItem;

import java.util.HashMap;
import java.util.Map;

/**
 * An advanced FragmentActivity class that allows you to create an application quickly
 * 
 */
@SuppressLint("NewApi")
public class GDFragmentActivity extends FragmentActivity implements View.OnClickListener,IRoadActivity, ActionBarActivity ,ITransactionListener {
	// 1. initialize vars
	private static final boolean DEBUG = true;
	private static final String LOG_TAG = GDFragmentActivity.class.getSimpleName();
	public RoadApp mApp;
	
	private boolean mDefaultConstructorUsed = false;
	

	/*************wrapper for method ****************/
	private RoadActivityWrapper mWrapper;
	
	private ActionBarHost mActionBarHost;

	private ActionBar.Type mActionBarType;

	protected NetworkManager mNetworkManager;
	
	SlideMenuWrapper mSlideMenu;
	
	/**
	 * Create a {@link GDFragmentActivity} of the specified {@link ActionBar.Type}
	 * 
	 * @param type The type of the new Activity
	 */
	public GDFragmentActivity(ActionBar.Type type) {
		// The wrapper is built here rather than in onCreate because isHomeActivity() reads it from
		// onCreate.
		mWrapper=new RoadActivityWrapper(this,this); 
		mActionBarType = type;
	}

	
	@Override
	public void onShowProgress(int taskId) {
		mNetworkManager.onShowProgress(taskId);
	}
	
	@Override
	public void onHideProgress(int taskId) {
		mNetworkManager.onHideProgress(taskId);
	}
	
	@Override
	public void onNetError(int taskId, String exception) {

	}

	@Override
	public void onNetProgress(int taskId, int percent) {

	}

	@Override
	public void onNetFinished(int taskId,int subId,ResponseResult result) {
		if(ModuleConfig.getInstance().isDebuggable())LogUtils.d("NET","Activity onNetFinished: "+taskId+" status: "+(result!=null?String.valueOf(result.code):"null"));
	}

	/**
	 * Build a {@link GDFragmentActivity} of type {@link ActionBar.Type#Normal}
	 */
	public GDFragmentActivity() {
		this(ActionBar.Type.Normal);
		// Set after this(...) so that only the no-argument constructor marks it. onCreate uses the
		// flag to switch the home activity to the Dashboard layout.
		mDefaultConstructorUsed = true;
	}



	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The layout must exist before super restores view state; otherwise there are no views to
		// restore into.
		this.ensureLayout();
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		/**
		 * This piece of logic detect if the default constructor was used and is
		 * used for a class that extends from {@link GDApplication#getHomeActivityClass()}.
		 * In this case, we set the {@link #mActionBarType} to
		 * {@link ActionBar.Type#Dashboard} by default.
		 */
		super.onCreate(savedInstanceState);
		// This must run before ensureLayout() below, because createLayout() reads mActionBarType.
		// Once the content view is set, changing the type has no effect.
		if (mDefaultConstructorUsed
				&& this.getClass().equals(this.getGDApplication().getHomeActivityClass())) {
			mActionBarType = ActionBar.Type.Dashboard;
		}
		// initialize app
		mApp=(RoadApp)RoadApp.getApplication();
		mWrapper.onCreate(savedInstanceState);
		
		this.ensureLayout();
		// Created only here, so addTask, onShowProgress, onHideProgress and onStop all require
		// onCreate to have run first.
		mNetworkManager=new NetworkManager(this);
		if (isHomeActivity()) {
			// Neither 0 nor -2 is -3, so onPostCreate creates no slide menu unless a subclass sets
			// type -3 before then.
			getGDActionBar().setHomeButtonType(0);
		} else {
			getGDActionBar().setHomeButtonType(-2);
		}
		
	}

	@Override
	public void goHome() {
		
		Class<?> homeClass = this.mApp
				.getHomeActivityClass();
		// Skipped when this activity is already the home class. FLAG_ACTIVITY_CLEAR_TOP reuses an
		// existing home instance and finishes the activities above it.
		if (homeClass != null && !homeClass.equals(GDFragmentActivity.this.getClass())) {
			if (ModuleConfig.getInstance().isDebuggable())
				LogUtils.i(LOG_TAG, "Going back to the home activity");
			Intent intent = new Intent(GDFragmentActivity.this, homeClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		// -3: the home button opens the slide menu
		if(getGDActionBar().getHomeButtonType()==-3){
			// mSlideMenu exists only when the home button type was -3 at onPostCreate. Any other
			// type reports the item as unhandled.
			return	mSlideMenu.onOptionsItemSelected(item);
		}
		
		return false;
	}

	@Override
	protected void onPostCreate(android.os.Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		this.ensureLayout();
		// Read after onCreate, so a subclass that switches to -3 during its own onCreate still
		// gets a slide menu.
		if(getGDActionBar().getHomeButtonType()==-3){
			
			mSlideMenu=new SlideMenuWrapper(this);
		}
	}
	
	@Override
	protected void onStop() {
		mNetworkManager.onStop();
		super.onStop();
	}

	/**
	 * @return This GDActivity's action bar type.
	 * @see ActionBar.Type
	 */
	public ActionBar.Type getActionBarType() {
		return mActionBarType;
	}

	
	@Override
	public int createLayout() {

		int layoutId;
		// Any type other than Dashboard or Empty falls back to the normal layout. A null type
		// throws NullPointerException at this switch.
		switch (mActionBarType) {
			case Dashboard:
				layoutId = R.layout.gd_content_dashboard;
				break;
			case Empty:
				layoutId = R.layout.gd_content_empty;
				break;
			case Normal:
			default:
				layoutId = R.layout.gd_content_normal;
				break;
		}

		return layoutId;
	}

	protected void ensureLayout() {
		// Because mActionBarHost is set as a result of setContentView, repeated calls inflate the
		// layout only once.
		if (!verifyLayout()) {
			setContentView(createLayout());
		}
	}

	/**
	 * Ensures that the Activity has been initialized onject setContentView(int)
	 * has been invoked and it is fine to invoke methods like findViewById(int).
	 * 
	 * The method verifies if all required fields have been properly initialized.
	 * 
	 * @return true if they are properly initialized, false otherwise.
	 */
	protected boolean verifyLayout() {
		return mActionBarHost != null;
	}

	/**
	 * Get the {@link GDApplication} instance, cast into a {@link GDApplication},
	 * to access global application variables.
	 * 
	 * @return The {@link GDApplication} instance of this Activity
	 */
	@Override
	public GDApplication getGDApplication() {
		return (GDApplication) getApplication();
	}

	/**
	 * Sub classes of {@link GDFragmentActivity} that define the actionBar
	 * resources in a layout that is not properly setup will throw an
	 * exception.<br />
	 * <br />
	 * This method must be called by sub classes implementing this method.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// The host must be bound before onPostContentChanged runs. Otherwise getGDActionBar()
		// would call ensureLayout() and set the content view again from inside this callback.
		onPreContentChanged();
		onPostContentChanged();
	}

	/**
	 * Do not call this method if you subclass {@link GDFragmentActivity} as you
	 * will break it.
	 */
	@Override
	public void onPreContentChanged() {
		mActionBarHost = (ActionBarHost) findViewById(R.id.gd_action_bar_host);
		if (mActionBarHost == null) {
			// Any layout returned by createLayout(), including a subclass override, must contain a
			// view with this id.
			throw new RuntimeException(
					"Your content must have an ActionBarHost whose id attribute is "
							+ "R.id.gd_action_bar_host");
		}
		mActionBarHost.getActionBar().setOnActionBarListener(mActionBarListener);
	}

	/**
	 * Do not call this method if you subclass {@link GDFragmentActivity} as you
	 * will break it.
	 */
	@Override
	public void onPostContentChanged() {
		final Intent intent = getIntent();
		boolean result = false;
		if (intent != null) {
			// A title passed in the launch intent takes precedence over the manifest label.
			final String title = intent.getStringExtra("greendroid.app.ActionBarActivity.GD_ACTION_BAR_TITLE");
			if (title != null) {
				result = true;
				setTitle(title);
			}
		}

		if (!result) {
			// If not already set by the launch intent, we get it from the
			// android manifest.
			try {
				ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(),
						0);
				// A labelRes of 0 means the manifest gives no label, and the title is then left as
				// it is.
				if (activityInfo.labelRes != 0) {
					setTitle(activityInfo.labelRes);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// This should not happen as we are retrieving info for our own
				// activity
			}
		}
		// When the extra is absent the bar stays VISIBLE.
		final int visibility = intent.getIntExtra("greendroid.app.ActionBarActivity.GD_ACTION_BAR_VISIBILITY", View.VISIBLE);
		getGDActionBar().setVisibility(visibility);
	}

	@Override
	public void setTitle(CharSequence title) {

		getGDActionBar().setTitle(title);
	}

	@Override
	public void setTitle(int titleId) {

		// Both overloads end in the action bar title, not the window title.
		this.setTitle(getString(titleId));
	}

	/**
	 * Get the {@link ActionBar} instance to add and remove {@link ActionBarItem}
	 * 
	 * @return The {@link ActionBar} instance of this Activity.
	 */
	@Override
	public ActionBar getGDActionBar() {
		// This lets the action bar be used before onCreate has set the layout, for example from
		// onRestoreInstanceState.
		this.ensureLayout();
		return mActionBarHost.getActionBar();
	}

	/**
	 * Convenience method, that is simply call getActionBar.addItem(item) <br />
	 * Add an {@link ActionBarItem} to the right side of the {@link ActionBar}.
	 * See the documentation of the {@link ActionBar} for more information.
	 * 
	 * @param item The ActionBarItem to add
	 * @return The actionBarItem
	 */
	@Override
	public ActionBarItem addActionBarItem(ActionBarItem item) {
		return getGDActionBar().addItem(item);
	}

	/**
	 * Convenience method, that is simply call getActionBar.addItem(item, itemId) <br />
	 * Add an {@link ActionBarItem} to the right side of the {@link ActionBar}
	 * and specifies its position with a User's id. See the documentation of the
	 * {@link ActionBar} for more information.
	 * 
	 * @param item The ActionBarItem to add
	 * @param itemId User id of the item
	 * @return The actionBarItem
	 */
	@Override
	public ActionBarItem addActionBarItem(ActionBarItem item, int itemId) {
		return getGDActionBar().addItem(item, itemId);
	}

	/**
	 * Convenience method, that is simply call getActionBar.addItem(actionBarItemType) <br />
	 * Add an {@link ActionBarItem} of a {@link ActionBarItem.Type} to the right
	 * side of the {@link ActionBar}. See {@link ActionBar} for more
	 * information.
	 * 
	 * @param actionBarItemType
	 * @return The actionBarItem
	 */
	@Override
	public ActionBarItem addActionBarItem(ActionBarItem.Type actionBarItemType) {
		return getGDActionBar().addItem(actionBarItemType);
	}

	/**
	 * Convenience method, that is simply call getActionBar.addItem(actionBarItemType,
	 * itemId) <br />
	 * Add an {@link ActionBarItem} of a {@link ActionBarItem.Type} to the right
	 * side of the {@link ActionBar} and specifies its position with a User's
	 * id. See the documentation of the {@link ActionBar} for more information.
	 * 
	 * @param actionBarItemType
	 * @param itemId
	 * @return The actionBarItem
	 */
	@Override
	public ActionBarItem addActionBarItem(ActionBarItem.Type actionBarItemType, int itemId) {
		return getGDActionBar().addItem(actionBarItemType, itemId);
	}

	/**
	 * Get the content view of this {@link GDFragmentActivity}. This method
	 * returns the {@link FrameLayout} below the {@link ActionBar}. In most
	 * cases you should not need to call this method.
	 * 
	 * @return The {@link FrameLayout} representing the content view of this
	 *         Activity
	 */
	@Override
	public FrameLayout getContentView() {
		this.ensureLayout();
		return mActionBarHost.getContentView();
	}

	/**
	 * Set the content view of this Activity, replacing whatever is shown
	 * below the {@link ActionBar}.
	 */
	public void setActionBarContentView(int resID) {

		final FrameLayout contentView = getContentView();
		// Only the frame below the action bar is cleared; the bar itself stays.
		contentView.removeAllViews();
		LayoutInflater.from(this).inflate(resID, contentView);
	}

	public void setActionBarContentView(View view, ViewGroup.LayoutParams params) {

		FrameLayout contentView = getContentView();
		contentView.removeAllViews();
		contentView.addView(view, params);
	}

	public void setActionBarContentView(View view) {

		FrameLayout contentView = getContentView();
		contentView.removeAllViews();
		contentView.addView(view);
	}



	public void addTask(int id, NetworkManager.NetRequireRunner task) {
		mNetworkManager.addTask(id, task);
	}	
	
	protected void addTask(int id, int subId,NetworkManager.NetRequireRunner task) {
		// The key packs subId into the high 16 bits and id into the low 16. For id 5 and subId 2
		// the key is (2<<16)|5 = 0x20005 = 131077. Bits of id above 0xFFFF are dropped, so id
		// 0x10005 with subId 0 gives 5.
		mNetworkManager.addTask((subId<<16)|(0xffff&id),task);
	}
	
	
	
	@Override
	public void startActivity(Class<?> clazz) {
		super.startActivity(new Intent(this,clazz));
	}
	
	@Override
	public void startActivityAndFinish(Class<?> clazz){
		try {
			// An exception thrown by finish() is swallowed so that the new activity is still
			// started.
			finish();
		} catch (Exception e) {
		}
		
		super.startActivity(new Intent(this,clazz));
	}
	
	@Override
	public void startActivityForResult(Class<?> clazz,int requestCode) {
		
		super.startActivityForResult(new Intent(this,clazz), requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// super dispatches results to hosted fragments; then onActivityResultInner runs.
		super.onActivityResult(requestCode, resultCode, data);
		onActivityResultInner(requestCode, resultCode, data);
	}
	
	protected  boolean onActivityResultInner(int requestCode, int resultCode, Intent data) {
		if (mSlideMenu!=null) {
			return mSlideMenu.onActivityResult(requestCode, resultCode, data);
		}
		return false;
	}
	
	@Override
	public synchronized boolean onEvent(int id) {
		// The default handles nothing. Subclasses override this to dispatch on a view id or action
		// bar item id.
		return false;
	}
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		boolean result=false;
		try {
			// An exception from onEvent counts as unhandled, so the click gets logged as dropped.
			result= onEvent(item.getItemId());
		} catch (Exception e) {
		}
		
		return result;
	}
	
	@Override
	public void onClick(View v) {
		onEvent(v.getId());
	}
	
	@Override
	public void onBackPressed() {
		try {
			// mSlideMenu is null unless the home button type was -3. The resulting exception is
			// caught and the default back handling runs.
			if(mSlideMenu.onBackPressed())return;
		} catch (Exception e) {
		}
		super.onBackPressed();
	}
	
	protected boolean isHomeActivity() {
		return mWrapper.isHomeActivity();
	}

	/* 
	 * ************************事件监听器的实现******************************
	 *******************************************************************/
	
	@Override
	public int onSetContentView() {
		return 0;
	}
	
	@Override
	public String onSetTitle() {
		return null;
	}
	

	/*****************************登录信息共享***************************/
	public boolean confirmLogin(int requestCode){
		boolean islogin=false; 
		try {
			if (mApp.mUserInfo!=null) {
				// The user counts as logged in only when user info exists and memberId > 0. Any
				// exception also counts as not logged in.
				islogin= (mApp.mUserInfo.memberId>0);
			}
			
		} catch (Exception e) {
		}
		if (!islogin) {
			
			// Only the low 12 bits of the request code are kept: 121 stays 121, and 5000 (0x1388)
			// becomes 0x388 = 904.
			startActivityForResult(LoginActivity.class, requestCode & 0xfff);
			Toast.makeText(this, "您还未登录", Toast.LENGTH_SHORT).show();
		}
		return islogin;
	}
	
	
	 public Map<String,String> getUserInfo() {
		 // When no user info exists, an empty map is returned.
		 Map<String,String> map = new HashMap<>();
			if (mApp.mUserInfo!=null) {
				Contact user = mApp.mUserInfo;
				map.put("sdk_token", user.memberId+"");
				map.put("nick_name",user.nickName);
				map.put("email", user.email);
				map.put("cellphone", user.mobile);
			}
			return map;
	}
	 
	 public void contactService(Context context){
			if (confirmLogin(121) ) {
				if (mApp.mUserInfo!=null) {
					UdeskSDKManager.getInstance().setUserInfo(this, mApp.mUserInfo.memberId+"", getUserInfo());
					UdeskSDKManager.getInstance().toLanuchChatAcitvity(context);
				} 
				
			}
			
		}
	 
	 public void serviceMsgNotify(BadgeView mUnReadTips){
		 if (mUnReadTips!=null) {
				// The badge is hidden first and shown, with empty text, only when the unread count
				// is above 0.
				mUnReadTips.setVisibility(View.GONE);
				int unreadMsg=UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount();
				if (unreadMsg>0) {
					mUnReadTips.setVisibility(View.VISIBLE);
					mUnReadTips.setText("");
					
				}
				
			}
	 }
	
	 
	 
	/*****************************事件分发接口实现***************************/
	private ActionBar.OnActionBarListener mActionBarListener = new ActionBar.OnActionBarListener() {
		@Override
		public void onActionBarItemClicked(int position) {
			// Positions -1, -2 and -3 are reserved for the home, up and slide-menu buttons. Any
			// other position indexes into the action bar items.
			switch (position) {
				case -1:
					// Home item: go back to the home activity
					goHome();
					break;
				case -2:
					// Up item
					finish();
					break;
				case -3:
					// Slide menu item
					mSlideMenu.peekDrawer();
					break;
				default: // Other action bar items
					boolean result = onHandleActionBarItemClick(
							getGDActionBar().getItem(position), position);
					if (!result && ModuleConfig.getInstance().isDebuggable()) {
						LogUtils.w(LOG_TAG, "Click on item at position " + position
								+ " dropped down to the floor");
					}
					break;
			}
		}
	};
	
	private BadgeView mUnReadTips=null;
	
}
