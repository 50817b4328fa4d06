/*
 * Base activity that wraps each screen in a GreenDroid action-bar layout and routes user events
 * and server requests through shared plumbing. The constructor picks an ActionBar.Type, and
 * onCreate may switch it to Dashboard for the home class. ensureLayout then inflates the matching
 * layout, and onContentChanged binds mActionBarHost, which every action-bar and content accessor
 * needs. Action-bar clicks, View clicks and non-cancelled activity results all end in
 * onEvent(int). Each request helper queues an anonymous NetRequireRunner on mNetworkManager under
 * a NET_REQ_* id, and results come back through onNetFinished.
 */
package greendroid.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import cn.udesk.UdeskSDKManager;
import cn.udesk.customer.BadgeView;

import com.fenvonex.tybusiness.customer.RoadApp;
import com.fenvonex.tybusiness.customer.SlideMenuWrapper;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.Label;
import com.fenvonex.tybusiness.customer.data.OrderOfReserve;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.Praise;
import com.fenvonex.tybusiness.customer.data.Product;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.data.ServItem;
import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.fenvonex.tybusiness.customer.data.TYOrderInfo;
import com.fenvonex.tybusiness.customer.data.Version;
import com.fenvonex.tybusiness.customer.parser.ContentParser;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.ui.ChatActivity;
import com.fenvonex.tybusiness.customer.ui.LoginActivity;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.wigdet.EmptyView;
import com.fenvonex.tybusiness.customer.wigdet.FlowInputDialog;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.easemob.chat.EMChatManager;
import com.bravobex.studio.util.Encrypt;
import com.evrira.base.transaction.ITransactionListener;
import com.evrira.base.ui.BaseActivity;
import com.evrira.net.IDataParser;
import com.evrira.util.ImageHelper;
import com.prilenix.biz.R;
import com.umeng.analytics.MobclickAgent;

import greendroid.graphics.drawable.ActionBarDrawable;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarHost;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Android activity implementing the {@GreenDroid} look'n'feel with a
 * {@link ActionBar} at the top. A typical Activity extending
 * {@link ActionBarActivity} will look like this: <br />
 *
 * {@code<?xml version="1.0" encoding="utf-8"?>} <br />
 * {@code <greendroid.widget.ActionBarHost}<br />
 * {@code    xmlns:android="http://schemas.android.com/apk/res/android"}<br />
 * {@code    xmlns:tools="http://schemas.android.com/tools"}<br />
 * {@code    android:id="@id/gd_action_bar_host"}<br />
 * {@code    android:layout_width="match_parent"}<br />
 * {@code    android:layout_height="match_parent"}<br />
 * {@code/>}<br />
 * <br />
 * <i>Your content here</i><br />
 * <br />
 * {@code</greendroid.widget.ActionBarHost>} <br />
 */
@SuppressLint("NewApi")
public class GDActivity extends BaseActivity implements ActionBarActivity, View.OnClickListener, ITransactionListener {

  /**
   * Ids used to tag queued tasks. The three-argument addTask keeps only the low 16 bits of a task
   * id and stores a sub id in the upper 16 bits, so each id must stay below 65536 to survive
   * packing; every value shown here does.
   */
  public static final int        NET_REQ_GROUPS            = 14;
  protected static final int     NET_REQ_LIST              = 979;
  public static final int        NET_REQ_SAVE              = 978;
  public static final int        NET_REQ_ADD_GALLERY       = 979;
  public static final int        NET_REQ_PRAISET           = 983;
  public static final int         NET_REQ_PRAISET_PERSON    = 1001;

  private static final boolean   DEBUG                     = true;
  private static final String    LOG_TAG                   = GDActivity.class.getSimpleName();

  /**
   * Set only by the no-argument constructor. onCreate switches to the Dashboard type only when
   * this flag is set and the class is the application's home class.
   */
  private boolean                mDefaultConstructorUsed   = false;

  /**
   * createLayout reads this to choose the layout resource, so a change made after ensureLayout has
   * inflated the layout has no visible effect.
   */
  private ActionBar.Type         mActionBarType;
  /**
   * Bound in onPreContentChanged from the view with id gd_action_bar_host. verifyLayout treats
   * null as "no layout yet", which is how ensureLayout avoids inflating again once content is set.
   */
  private ActionBarHost          mActionBarHost;

  public static final int        NET_REQ_CANCEL            = 980;
  public static final int        NET_REQ_COMMENT           = 981;
  protected static final int     NET_REQ_FAVARITE          = 982;
  public static final int        NET_REQ_COMMIT            = 984;
  public static final int        NET_REQ_REJECT            = 985;
  public static final int        NET_REQ_ACCEPT            = 986;
  protected static final int     NET_REQ_GET_DETAIL        = 987;
  protected static final int     NET_REQ_UPLOAD_IMAGE      = 989;
  public static final int        NET_REQ_DELETE_ITEM       = 988;
  public static final int        NET_COMFIRM_DRAWBACK      = 990;
  public static final int        NET_REQ_ORDER_CHECK       = 991;             //确认付款
  public static final int        NET_REQ_GROUP_MEMBER      = 992;             //查看群成员
  public static final int        NET_REQ_SUBSIDY_RULES     = 993;             //钱包补贴规则
  protected static final int     NET_REQ_WALLET            = 993;             //钱包余额
  public static final int        NET_REQ_WALLET_TOKEN      = 994;             //钱包秘钥
  public static final int        NET_REQ_ORDER_CANCEL      = 995;             //客户取消订单
  public static final int        NET_REQ_ORDER_DELETE      = 996;             //客户删除订单
  public static final int        NET_REQ_ORDER_BIND_COUPON = 997;             //优惠券绑定订单
  public static final int        NET_REQ_ORDER_UNBIND_COUPON = 998;           //优惠券解绑
  public static final int        NET_REQ_SURE_AMOUNT       = 999;             //旅行管家确认金额
  public static final int        NET_REQ_CHECK_VERSION     = 1000;              //检查版本
  public static final int        NET_REQ_GET_ZFB_QRCODE    = 896;             //获取支付宝二维码
  public static final int        NET_REQ_PLANT_CANAEL      = 897;          //码工取消订单
  public static final int        NET_REQ_PLANT_DELETE      = 898;           //码工删除套餐
  public static final int        NET_WALLET_PAY            = 899;          //钱包支付
  public static final int        NET_REQ_DELETE_DYNAMIC    = 970;          //删除动态
  public static final int        NET_REQ_GET_VERIFY_CODE   = 977;          //获取登录验证码

  /**
   * Created in onCreate after the layout exists. Every request helper builds its runner as an
   * inner instance of this manager and queues it here, and the progress callbacks and onStop are
   * forwarded to it.
   */
  public NetworkManager          mNetworkManager;
  /**
   * Holds the popup from the latest showInputDialog call; that popup's commit handler dismisses it
   * through this field.
   */
  private PopupWindow        mPopupWindow;
  /**
   * Created lazily by showInputDialog2 and then reused, so later calls operate on the same dialog
   * instance.
   */
  private GDDialog mDialog;
  /**
   * A fresh instance is inflated on every content change and is not added to any view hierarchy by
   * this class. It is null until content is first set, so setEmptyView must not run before then.
   */
  protected EmptyView mEmptyView;

  /**
   * Forwards the empty-state type to mEmptyView; this is only valid after onPreContentChanged has
   * inflated it.
   */
  protected void setEmptyView(int emptyType) {
    mEmptyView.setEmptyView(emptyType);
  }

  protected void setEmptyView(int emptyType, String lable) {
    mEmptyView.setEmptyView(emptyType, lable);
  }

  @Override
  public void onShowProgress(int taskId) {

    // Showing progress is delegated to the manager. Any exception it throws is swallowed and the
    // callback returns normally.
    try {
      mNetworkManager.onShowProgress(taskId);

    } catch (Exception e) {

    }

  }

  @Override
  public void onHideProgress(int taskId) {
    mNetworkManager.onHideProgress(taskId);

  }

  

  /**
   * Network errors are ignored at this level; overriding activities supply their own handling.
   */
  @Override
  public void onNetError(int taskId, String exception) {
  
  }

  /**
   * Upload or download percentages are ignored here.
   */
  @Override
  public void onNetProgress(int taskId, int persent) {
  
  }

  @Override
  protected void onResume() {
    super.onResume();
    // When onPostCreate created a slide menu, it gets the same back-press handling as the Back key
    // before the screen is shown again. The null check covers screens without a slide menu.
    if (mSlideMenu != null) mSlideMenu.onBackPressed();
    // Reports the resume to the chat SDK's manager for each activity in this hierarchy.
    EMChatManager.getInstance().activityResumed();
  }

  @Override
  public void onNetFinished(int taskId, int subId, ResponseResult result) {
    // The base handler only logs the task id and the result code, or "null" when no result object
    // arrived, and only when the module is debuggable. Subclasses override it to consume results
    // by taskId.
    if (ModuleConfig.getInstance().isDebuggable()) LogUtils.d("NET", "Activity onNetFinished: " + taskId + " status: " + (result != null ? String.valueOf(result.code) : "null"));
  }

  public GDActivity() {
    // Defaults to the Normal type. The flag is set after this(...) returns, so onCreate can tell
    // which constructor was used.
    this(ActionBar.Type.Normal);
    this.mDefaultConstructorUsed = true;
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // The layout is inflated before super restores view state, because saved state can only be
    // applied to views that already exist in the window.
    ensureLayout();
    super.onRestoreInstanceState(savedInstanceState);
  }

  /**
   * Constructor for subclasses that choose their own type. mDefaultConstructorUsed stays false on
   * this path, so onCreate never overrides their choice with Dashboard.
   */
  public GDActivity(ActionBar.Type actionBarType) {
    mActionBarType = actionBarType;
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // Enables the analytics SDK's crash capture and refreshes its online configuration each time
    // an activity in this hierarchy is created.
    MobclickAgent.setCatchUncaughtExceptions(true);
    MobclickAgent.updateOnlineConfig(this);  
    // The Dashboard switch must happen before ensureLayout, because createLayout reads
    // mActionBarType once and inflates accordingly.
    if (mDefaultConstructorUsed && (getClass().equals((getGDApplication().getHomeActivityClass())))) {
      mActionBarType = ActionBar.Type.Dashboard;
    }

    // If nothing has set content yet, this inflates the default layout, and the resulting
    // onContentChanged binds mActionBarHost.
    ensureLayout();

    // The manager is created only here. Calling a request helper before this point would
    // dereference a null field.
    mNetworkManager = new NetworkManager(this);
    
    // Home screens get home button type 0 and all others get -2, which the action-bar listener
    // maps to onBackAction.
    if (isHomeActivity()) {
      getGDActionBar().setHomeButtonType(0);
    } else {
      getGDActionBar().setHomeButtonType(-2);
    }

  }


  public void goHome() {
    Class<?> homeClass = mApp.getHomeActivityClass();
    // Returns early when no home class is configured or when this already is the home activity, so
    // the home screen never relaunches itself.
    if (homeClass == null || homeClass.equals(getClass())) return;

    if (ModuleConfig.getInstance().isDebuggable()) LogUtils.i(LOG_TAG, "Going back to the home activity");

    try {
      // finish() only schedules this activity to close, so the startActivity below still runs from
      // a valid context.
      finish();
    } catch (Exception e) {

    }

    Intent homeIntent = new Intent(this, homeClass);
    // CLEAR_TOP finishes every activity above an existing home instance in the task, so the back
    // stack unwinds to home instead of growing.
    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(homeIntent);
  }
  
  public void goHome(int tabIndex) {
    Class<?> homeClass = mApp.getHomeActivityClass();
    if (homeClass == null || homeClass.equals(getClass())) return;

    if (ModuleConfig.getInstance().isDebuggable()) LogUtils.i(LOG_TAG, "Going back to the home activity");

    try {
      finish();
      // Unlike goHome(), this variant also calls RoadApp.finishActivity(). Exceptions from either
      // call are ignored and the home launch still happens.
      RoadApp.finishActivity();
    } catch (Exception e) {

    }

    Intent homeIntent = new Intent(this, homeClass);
    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    // The tab to select travels as the int extra "INDEX", which the home activity has to read
    // under that key.
    homeIntent.putExtra("INDEX", tabIndex);
    startActivity(homeIntent);

  }

  public boolean onOptionsItemSelected(MenuItem item) {
    // Menu items reach the slide menu only when the home button type is -3. That is the same
    // condition under which onPostCreate created mSlideMenu; otherwise the method reports the item
    // as unhandled.
    return getGDActionBar().getHomeButtonType()==-3?mSlideMenu.onOptionsItemSelected(item):false;
  }

  /**
   * Null unless onPostCreate found home button type -3. The lifecycle methods null-check it, and
   * onBackPressed catches the failure instead.
   */
  SlideMenuWrapper mSlideMenu;

  protected void onPostCreate(android.os.Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      // ensureLayout is repeated because getGDActionBar needs the host. The wrapper is built only
      // if the button type is -3 once onCreate, including any subclass code, has finished.
      ensureLayout();
      if (getGDActionBar().getHomeButtonType()==-3) {
        mSlideMenu =new SlideMenuWrapper(this);
      }
  };

  @Override
  protected void onStop() {
    // The network manager is told first, then the slide menu gets a back press, and only then does
    // the framework stop run.
    mNetworkManager.onStop();
    if (mSlideMenu != null) {
       mSlideMenu.onBackPressed();
    } 
    super.onStop();
  }

  public ActionBar.Type getActionBarType() {
    return mActionBarType;
  }

  @Override
  public int createLayout() {
    int layout;

    // Dashboard and Empty have dedicated layouts, and every other type falls back to
    // gd_content_normal. Each layout must contain an ActionBarHost with id gd_action_bar_host, or
    // onPreContentChanged throws.
    switch (mActionBarType) {
      case Dashboard:
        layout = R.layout.gd_content_dashboard;
        break;

      case Empty:
        layout = R.layout.gd_content_empty;
        break;

      default:
        layout = R.layout.gd_content_normal;
        break;
    }

    return layout;
  }

  protected void ensureLayout() {
    // Once onContentChanged has bound mActionBarHost, later calls do nothing, so accessors can
    // call this freely. Before that, a call replaces the whole content view.
    if (!verifyLayout()) {
      setContentView(createLayout());
    }
  }

  protected boolean verifyLayout() {
    // A bound host counts as proof that the layout exists. Subclasses may override this check
    // because it is protected.
    return mActionBarHost != null;
  }

  public GDApplication getGDApplication() {
    // A plain cast, so a ClassCastException is thrown when the application object is not a
    // GDApplication.
    return (GDApplication) getApplication();
  }

  @Override
  public void onContentChanged() {
    super.onContentChanged();
    // Runs after every setContentView. The pre step binds views before the post step writes the
    // title into the action bar that the pre step looked up.
    onPreContentChanged();
    onPostContentChanged();
  }

  public void onPreContentChanged() {
    mActionBarHost = (ActionBarHost) findViewById(R.id.gd_action_bar_host);
    // Failing fast here keeps later accessors from hitting a null host. Any layout passed to
    // setContentView must include this id.
    if (mActionBarHost == null) {
      throw new RuntimeException("Your content must have an ActionBarHost whose id attribute is " + "R.id.gd_action_bar_host");
    }
    // The listener is attached on each content change because a new setContentView inflates a new
    // host instance.
    mActionBarHost.getActionBar().setOnActionBarListener(mActionBarListener);
    // Inflated with no parent, and it replaces any previous instance held in mEmptyView.
    mEmptyView= (EmptyView) LayoutInflater.from(this).inflate(R.layout.empty_view, null);
  }

  // -3: slide menu, -2: back, -1: home
  private ActionBar.OnActionBarListener mActionBarListener = new ActionBar.OnActionBarListener() {
                                                             @Override
                                                             public void onActionBarItemClicked(int position) {
                                                               // Negative positions are the home-button actions.
                                                               // Case -3 assumes mSlideMenu exists, which holds
                                                               // when onPostCreate saw the same button type. Other
                                                               // positions are regular items: they go to
                                                               // onHandleActionBarItemClick and, through it, to
                                                               // onEvent with the item id. A false return is only
                                                               // logged.
                                                               switch (position) {
                                                                 case -3:
                                                                   mSlideMenu.peekDrawer();
                                                                   break;
                                                                 case -2:
                                                                   onBackAction();  
                                                                   break;
                                                                 case -1:
                                                                   goHome();
                                                                   break;
                                                                 default:
                                                                   if (!onHandleActionBarItemClick(getGDActionBar().getItem(position), position)) {
                                                                     if (ModuleConfig.getInstance().isDebuggable()) LogUtils.w(LOG_TAG, "Click on item at position " + position + " dropped down to the floor");
                                                                   }
                                                                   break;
                                                               }
                                                             }
                                                           };

  public void onPostContentChanged() {
    String title = null;
    boolean titleSet = false;
    Intent intent = getIntent();
    if (intent != null) {
      // A caller can set the title through this string extra, and it takes priority over the
      // manifest label.
      title = intent.getStringExtra("greendroid.app.ActionBarActivity.GD_ACTION_BAR_TITLE");
      if (title != null) {
        titleSet = true;
        setTitle(title);
      }
    }

    if (!titleSet) {
      try {
        // Without the extra, the activity's manifest label is used. A labelRes of 0 means no label
        // was declared, and the action bar keeps its current title. A lookup failure is swallowed
        // with the same result.
        ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), 0);
        if (info.labelRes != 0) {
          setTitle(info.labelRes);
        }

      } catch (PackageManager.NameNotFoundException e) {
      }
    }

    // The requested visibility is read but the action bar is always shown
    intent.getIntExtra("greendroid.app.ActionBarActivity.GD_ACTION_BAR_VISIBILITY", View.VISIBLE);
    getGDActionBar().setVisibility(View.VISIBLE);
  }

  /**
   * Overrides the framework title so the text goes to the GreenDroid action bar; the int overload
   * resolves the string resource first.
   */
  public void setTitle(CharSequence title) {
    getGDActionBar().setTitle(title);
  }

  public void setTitle(int title) {
    setTitle(getString(title));
  }

  // ACTION BAR
  public ActionBar getGDActionBar() {
    // Calling this before content is set inflates the default layout as a side effect.
    ensureLayout();
    return mActionBarHost.getActionBar();
  }

  public ActionBarItem addActionBarItem(ActionBarItem item) {
    return getGDActionBar().addItem(item);
  }

  public ActionBarItem addActionBarItem(ActionBarItem item, int itemId) {
    return getGDActionBar().addItem(item, itemId);
  }

  public ActionBarItem addActionBarItem(ActionBarItem.Type type) {
    return getGDActionBar().addItem(type);
  }

  public ActionBarItem addActionBarItem(ActionBarItem.Type type, int itemId) {
    return getGDActionBar().addItem(type, itemId);
  }

  public ActionBarItem addActionBarItem(CharSequence text) {
    return getGDActionBar().addItem(text);
  }

  public ActionBarItem addActionBarItem(CharSequence text, int itemId) {
    return getGDActionBar().addItem(text, itemId);
  }

  /**
   * The drawable resource id doubles as the item id, so clicking this item calls onEvent with the
   * drawable's resource id.
   */
  public ActionBarItem addActionBarItem(int drawableRes) {
    ActionBar actionBar = getGDActionBar();
    // getGDActionBar() is called twice in this method; the second call returns the same bar
    // because the layout is already in place.
    ActionBarItem actionBarItem = actionBar.newActionBarItem(NormalActionBarItem.class).setDrawable(new ActionBarDrawable(actionBar.getContext(), drawableRes));
    return getGDActionBar().addItem(actionBarItem, drawableRes);
  }

  public ActionBarItem addActionBarItem(int drawableRes, int itemId) {
    ActionBar actionBar = getGDActionBar();
    // Same as the one-argument form, but the caller's itemId is what onEvent receives when the
    // item is clicked.
    ActionBarItem actionBarItem = actionBar.newActionBarItem(NormalActionBarItem.class).setDrawable(new ActionBarDrawable(actionBar.getContext(), drawableRes));
    return getGDActionBar().addItem(actionBarItem, itemId);
  }

  // CONTENT VIEW

  public FrameLayout getContentView() {
    // The returned frame sits inside the host below the action bar, and the
    // setActionBarContentView variants fill it.
    ensureLayout();
    return mActionBarHost.getContentView();
  }

  public void setActionBarContentView(int layoutResId) {
    FrameLayout contentView = getContentView();
    // Each variant clears the frame before adding, so the content area holds only the newly
    // supplied views.
    contentView.removeAllViews();
    LayoutInflater.from(this).inflate(layoutResId, contentView);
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

  @Override
  public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
    // Action-bar items are dispatched by item id into the same onEvent that handles view clicks
    // and activity results.
    return onEvent(item.getItemId());
  }

  public void onClick(View v) {
    // Any View that uses this activity as its click listener is handled by its id in onEvent. View
    // ids, action-bar item ids and request codes therefore share one id space.
    onEvent(v.getId());
  }

  public void addTask(int type, NetworkManager.NetRequireRunner runner) {
    // The id is passed unchanged, so its upper 16 bits are 0 for the NET_REQ_* values.
    mNetworkManager.addTask(type, runner);
  }

  public void addTask(int type, int subType, NetworkManager.NetRequireRunner runner) {
    // The task keeps its low 16 bits and the sub id moves into the upper 16. For example, type 989
    // with subType 2 gives 989 | 131072 = 132061; taskId & 0xffff recovers 989 and taskId >>> 16
    // recovers 2.
    type = (0xffff & type) | subType << 16;
    mNetworkManager.addTask(type, runner);
  }

  @Override
  public void startActivity(Class<?> klass) {
    // Launches klass with an explicit intent and no extras.
    super.startActivity(new Intent(this, klass));
  }

  public void startActivityAndFinish(Class<?> klass) {
    try {
      // The finish request comes first; the new activity still starts because finish only
      // schedules this one to close.
      finish();
    } catch (Exception e) {
    }
    super.startActivity(new Intent(this, klass));
  }

  public void startActivityForResult(Class<?> klass, int requestCode) {
    // Only the low 12 bits are kept, so codes fall in 0..4095; for example, 5000 becomes 904. The
    // masked value is the one that later reaches onEvent.
    requestCode &= 0xfff;
    super.startActivityForResult(new Intent(this, klass), requestCode);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // All results go through onActivityResultInner. Its boolean is dropped here, but callers of
    // the protected method can use it.
    onActivityResultInner(requestCode, resultCode, data);
  }

  protected boolean onActivityResultInner(int requestCode, int resultCode, Intent data) {
    // Returns true when the slide menu consumed the result, or when a non-cancelled result was
    // accepted by onEvent(requestCode). For example, code 121 with RESULT_OK and no slide menu
    // returns whatever onEvent(121) returns. RESULT_CANCELED never reaches onEvent.
    boolean result = true;
    boolean onResultHandled = false;
    if (mSlideMenu != null) {
      onResultHandled = mSlideMenu.onActivityResult(requestCode, resultCode, data);
    }
    if (!onResultHandled) {
      if (resultCode == RESULT_CANCELED) {
        result = false;
      } else {
        if (!onEvent(requestCode)) {
          result = false;
        }
      }
    }
    return result;
  }

  public synchronized boolean onEvent(int id) {
    // Central dispatch for view ids, action-bar item ids and successful request codes; the base
    // handles none and returns false. It is synchronized on the activity, so overrides never run
    // concurrently on one instance.
    return false;
  }

  @Override
  public void onBackPressed() {
    try {
      // mSlideMenu is null on screens without a slide menu, and the exception is caught so Back
      // falls through to the default handling. A true return means the menu consumed the press.
      if (mSlideMenu.onBackPressed()) return;
    } catch (Exception e) {

    }
    super.onBackPressed();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    try {
      // Touch events are offered to the parent activity when this one is embedded. For a top-level
      // activity getParent() is null, and the exception is swallowed.
      getParent().onTouchEvent(event);
    } catch (Exception e) {
    }
    return super.onTouchEvent(event);
  }

  public void updateImage(final int index, final int type, final String relatedCode, final Uri uri) {
    try {
      // Decodes the image behind the URI with 960 * 960 (921,600) as the size argument, then
      // uploads it. If decoding fails, the error is printed and nothing is queued.
      final Bitmap bitmap = ImageHelper.decodeBitmap(getContentResolver(), uri, 960 * 960);
      updateImage(index, type, relatedCode, bitmap);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void updateImage(final int index, final int type, final String relatedCode, final Bitmap bmp) {
    // The index becomes the sub id, which lets a result handler tell several uploads apart under
    // NET_REQ_UPLOAD_IMAGE.
    addTask(NET_REQ_UPLOAD_IMAGE, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        try {
          WebServiceController wsc = (WebServiceController) mApp.getWebServiceController("demo");
          // A type of -1 is sent as null rather than "-1"; the remaining upload arguments are
          // fixed.
          Object obj = wsc.uploadImage(type == -1 ? null : String.valueOf(type), relatedCode, bmp, null, false, null);
          return obj;
        } catch (Exception e) {
          e.printStackTrace();
          return null;
        }

      }

    });

  }

  /**
   * 上传会员图片url
   * 
   * @param index
   * @param imgUrl
   */
  public void addGalleryImage(final int index, final String imgUrl) {
    // Registers an image URL for the current member under sub id index. Without a logged-in user,
    // reading mUserInfo throws, the catch prints it, and the runner returns null.
    addTask(NET_REQ_ADD_GALLERY, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        try {

          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
          paramsMap.put("imgUrl", imgUrl);

          Object obj = mApp.getWebServiceController("demo").commit("submitMemberImg", paramsMap, false, null);

          return obj;
        } catch (Exception e) {
          e.printStackTrace();
          return null;
        }

      }

    });

  }

  public String saveImage(Bitmap bm) {

    // Writes the bitmap as a quality-100 JPEG into myImage on external storage and returns the
    // path, or null on failure.
    File dirFile = new File(Environment.getExternalStorageDirectory() + "/myImage/");
    // The result of mkdirs is not checked. A directory that cannot be created shows up as the
    // FileOutputStream failure below, which yields null.
    dirFile.mkdirs();
    // The file name is the current time in milliseconds, so two saves in the same millisecond
    // target the same file.
    String fileName = Environment.getExternalStorageDirectory() + "/myImage/" + System.currentTimeMillis() + ".jpg";
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(fileName);
      bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
      fos.close();
    } catch (Exception e) {
      e.printStackTrace();
      fileName = null;
      // On failure the stream is closed if it was opened. Close errors are ignored because the
      // method already returns null.
      if (fos != null) {
        try {
          fos.close();
        } catch (Exception ignored) {
        }
      }
    }
    return fileName;
  }

  /**
   * Drives the double-press exit in exitApp; nothing in this class sets it back to true.
   */
  boolean isFirstExit = true;

  private BadgeView mUnReadTips = null;

 

  /**
   * 打开与联系人的聊天
   * 
   * @param contact
   * @param sayHello
   */
  public void chat(final Contact contact, boolean sayHello) {
    Intent intent = new Intent(GDActivity.this, ChatActivity.class);
    String id;
    // The chat id is the contact's stored chat id when present, otherwise the MD5 of the user
    // code, so a contact without a stored id still gets a stable id.
    if (TextUtils.isEmpty(contact.huanxinId)) {
      id = Encrypt.md5(contact.userCode);
    } else {
      id = contact.huanxinId;
    }
    // "id" carries the numeric member id and "userId" carries the chat id chosen above. When
    // sayHello is set, a greeting is pre-filled in "text".
    intent.putExtra("id", contact.memberId);
    intent.putExtra("userId", id);
    intent.putExtra("nickname", contact.nickName);
    intent.putExtra("avatar", contact.logoUrl);
    if (sayHello) intent.putExtra("text", "您好");
    startActivity(intent);
  }

  /**
   * 打开与联系人的聊天（不能和自己聊天）
   * 
   * @param huanxinId
   * @param userCode
   * @param memberId
   * @param nickName
   * @param logoUrl
   * @param sayHello
   */
  public void chat(final String huanxinId, final String userCode, final long memberId, String nickName, String logoUrl, boolean sayHello) {
    // Does nothing when no user is logged in. It shows a toast instead of opening a chat whose
    // user code equals the current user's.
    if (mApp.mUserInfo == null) {
      return;
    }
    if (mApp.mUserInfo.userCode.equals(userCode)) {
      showToast("您不能和自己聊天");
      return;
    }

    Intent intent = new Intent(GDActivity.this, ChatActivity.class);
    String id;
    // Falls back to the MD5 only when there is a user code to hash. When both values are empty,
    // the empty or null chat id is passed through unchanged.
    if (TextUtils.isEmpty(huanxinId) && !TextUtils.isEmpty(userCode)) {
      id = Encrypt.md5(userCode);
    } else {
      id = huanxinId;
    }
    intent.putExtra("id", memberId);
    intent.putExtra("userId", id);
    intent.putExtra("nickname", nickName);
    intent.putExtra("avatar", logoUrl);
    if (sayHello) intent.putExtra("text", "您好");
    startActivity(intent);
  }

  public void favarite(final Object ref) {
    // Uses the two-argument addTask, so results arrive under NET_REQ_FAVARITE with sub id 0.
    addTask(NET_REQ_FAVARITE, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        try {
          int isCollected=0;
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("memberId", String.valueOf(mApp.mUserInfo.memberId));


          // infoType codes by class are Contact 1, Party 2, Business 3, Dynamic 4 and Product 5.
          // Any other object throws, and the catch turns that into a null result. isCollected is
          // read only for Contact, Business and Product, so Dynamic and Party always take the
          // favorite branch.
          if (ref instanceof Dynamic) {
            paramsMap.put("infoId", String.valueOf(((Dynamic) ref).dynamicId));
            paramsMap.put("infoType", "4");
          } else {
            if (ref instanceof Contact) {
              paramsMap.put("infoId", String.valueOf(((Contact) ref).memberId));
              paramsMap.put("infoType", "1");
              isCollected = ((Contact) ref).isCollected;
            } else {
              if (ref instanceof Party) {
                paramsMap.put("infoId", String.valueOf(((Party) ref).partyId));
                paramsMap.put("infoType", "2");
              } else {
                if (ref instanceof Business) {
                  paramsMap.put("infoId", String.valueOf(((Business) ref).shopId));
                  paramsMap.put("infoType", "3");
                  isCollected = ((Business) ref).isCollected;
                } else {
                  if (ref instanceof Product) {
                    paramsMap.put("infoId", String.valueOf(((Product) ref).id));
                    paramsMap.put("infoType", "5");
                    isCollected = ((Product) ref).isCollected;
                  } else {
                    throw new Exception();
                  }
                }
              }
            }
          }
          
          

          Object obj = null; 
          // An item with isCollected == 1 goes through cancelFavorite; any other value goes
          // through favorite.
          if (isCollected==1) {
            obj = mApp.getWebServiceController("demo").commit("cancelFavorite", paramsMap, false, null);
          }else{
            obj = mApp.getWebServiceController("demo").commit("favorite", paramsMap, false, null);
          }

          return obj;
          
        } catch (Exception e) {
          e.printStackTrace();
          return null;
        }

      }

    });
  }

  public void praiset(final Object ref) {
    // Delegates with sub id 0.
    praiset(0, ref);
  }

  public void praiset(final int index, final Object ref) {
    addTask(NET_REQ_PRAISET, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
          // Uses the same infoType codes as favarite, but Product is not accepted; an unsupported
          // object ends in a null result.
          if (ref instanceof Dynamic) {
            paramsMap.put("infoId", String.valueOf(((Dynamic) ref).dynamicId));
            paramsMap.put("infoType", "4");
          } else {
            if (ref instanceof Contact) {
              paramsMap.put("infoId", String.valueOf(((Contact) ref).memberId));
              paramsMap.put("infoType", "1");
            } else {
              if (ref instanceof Party) {
                paramsMap.put("infoId", String.valueOf(((Party) ref).partyId));
                paramsMap.put("infoType", "2");
              } else {
                if (ref instanceof Business) {
                  paramsMap.put("infoId", String.valueOf(((Business) ref).shopId));
                  paramsMap.put("infoType", "3");
                } else {
                  throw new Exception();
                }
              }
            }
          }

          // The response node is turned into a Praise through assignLight, so results carry a
          // Praise object instead of raw JSON.
          Object obj = mApp.getWebServiceController("demo").commit("Praiset", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {

              Praise item = new Praise();
              item.assignLight(node);
              return item;

            }
          });
          return obj;
        } catch (Exception e) {
          e.printStackTrace();
          return null;
        }

      }

    });
  }
  public void deleteDynamic(final int index, final Object ref) {
    addTask(NET_REQ_DELETE_DYNAMIC, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {
        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          // ref must be a Dynamic. The member id sent belongs to the dynamic's member, not to the
          // logged-in user. A wrong type or a missing member is caught and returns null.
          paramsMap.put("dynamicId", String.valueOf(((Dynamic) ref).dynamicId));
          paramsMap.put("memberId", String.valueOf(((Dynamic) ref).member.memberId));
            obj = mApp.getWebServiceController("demo").commit("deleteDynamic", paramsMap, false, null);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;
      }

    });
  }
  public void rejectOrder(final int index, final OrderOfReserve ref, final String statue, final int reject) {
    addTask(NET_REQ_REJECT, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
          paramsMap.put("vid", String.valueOf(ref.vid));
          paramsMap.put("status", statue);
          // The int reason is sent as its decimal string; for example, 3 becomes "3".
          paramsMap.put("rejectReason", String.valueOf(reject));
          // The raw JsonNode is returned unparsed, and the onNetFinished override interprets it.
          // Most order helpers below do the same.
          obj = mApp.getWebServiceController("demo").commit("rejectOrder", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }

  public void acceptOrder(final int index, final OrderOfReserve ref, final String statue, final String rejectReason, final String memberId, final String mentorId, final String reserverResult, final String actuallyPaid, final String costType, final String payStatus) {
    addTask(NET_REQ_ACCEPT, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          // Every value except orderId comes from the caller as a string and is sent as given;
          // memberId is a parameter, not the logged-in user.
          paramsMap.put("memberId", memberId);
          paramsMap.put("mentorId", mentorId);
          paramsMap.put("orderId", String.valueOf(ref.orderId));
          paramsMap.put("status", statue);
          paramsMap.put("reserverResult", reserverResult);
          paramsMap.put("rejectReason", rejectReason);
          paramsMap.put("actuallyPaid", actuallyPaid);
          paramsMap.put("costType", costType);
          paramsMap.put("payStatus", payStatus);
          obj = mApp.getWebServiceController("demo").commit("acceptOrder", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }

  public void sureOrderAmount(final int index, final OrderOfReserve ref, final String statue, final String rejectReason, final String memberId, final String mentorId, final String reserverResult, final String actuallyPaid, final String costType, final String payStatus) {
    // Sends exactly the same parameters to the same acceptOrder endpoint as acceptOrder. Only the
    // task id differs: results arrive under NET_REQ_SURE_AMOUNT.
    addTask(NET_REQ_SURE_AMOUNT, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("memberId", memberId);
          paramsMap.put("mentorId", mentorId);
          paramsMap.put("orderId", String.valueOf(ref.orderId));
          paramsMap.put("status", statue);
          paramsMap.put("reserverResult", reserverResult);
          paramsMap.put("rejectReason", rejectReason);
          paramsMap.put("actuallyPaid", actuallyPaid);
          paramsMap.put("costType", costType);
          paramsMap.put("payStatus", payStatus);
          obj = mApp.getWebServiceController("demo").commit("acceptOrder", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }

  public void confirmDrawBackDialog(final Context context,final int id, final TYOrderInfo order,int orderStatus){
    String content = "确认退款后，退款金额将直接转到申请人账户\n确认退款？"; 
    // Asks for confirmation first, and only the OK button triggers confirmDrawBack. context must
    // be a GDActivity because the member id is read through a cast. The request is queued on this
    // activity's manager, not the context's.
    ReminderDialog dialog = new ReminderDialog(context, content, "确定", "取消", false, new ReminderDialog.OnReminderClickListener() {
  
      @Override
      public void onReminderClick(View v) {
    
        switch (v.getId()) {
          case R.id.dialog_ok:
            confirmDrawBack(id,order,String.valueOf(((GDActivity)context).mApp.mUserInfo.memberId));
            break;
        }
      }
    });
    dialog.show();
}
  public void confirmDrawBack(final int index, final TYOrderInfo orderInfo,final String guiderId) {
    addTask(NET_COMFIRM_DRAWBACK, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          // confirmDrawBackDialog supplies the logged-in member id here.
          paramsMap.put("guiderId", guiderId);
          paramsMap.put("orderId", String.valueOf(orderInfo.orderId));
          obj = mApp.getWebServiceController("demo").commit("confirmDrawback", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }
  public void updateOrder(final int index, final TYOrderInfo ref, final String userId, final int isGuider,final int status,final String reason) {
    // Results arrive under NET_REQ_ORDER_CANCEL, the same id that cancelOrder(OrderOfReserve)
    // uses. isGuider and status are sent as decimal strings.
    addTask(NET_REQ_ORDER_CANCEL, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("userId", userId);
          paramsMap.put("isGuider", String.valueOf(isGuider));
          paramsMap.put("status", String.valueOf(status));
          paramsMap.put("reason", reason);
          paramsMap.put("orderId", String.valueOf(ref.getOrderId()));
          obj = mApp.getWebServiceController("demo").commit("updateOrder", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }
  public void bcDeleteOrder(final int index, final OrderOfReserve ref,final String mentorId) {
    // Shares NET_REQ_ORDER_DELETE with deleteOrder, but identifies the requester by mentorId and
    // calls bcDeleteOrder.
    addTask(NET_REQ_ORDER_DELETE, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("mentorId", mentorId);
          paramsMap.put("orderId", String.valueOf(ref.orderId));
          obj = mApp.getWebServiceController("demo").commit("bcDeleteOrder", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }
  public void cancelOrder(final int index, final OrderOfReserve ref) {
    addTask(NET_REQ_ORDER_CANCEL, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          // Sends the current member id from mApp.mUserInfo. Without a logged-in user the
          // exception is caught and the result is null.
          paramsMap.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
          paramsMap.put("orderId", String.valueOf(ref.orderId));
          obj = mApp.getWebServiceController("demo").commit("userCancelOrder", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }

  public void deleteOrder(final int index, final OrderOfReserve ref) {
    addTask(NET_REQ_ORDER_DELETE, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
          // Same parameters as cancelOrder, but sent to deleteOrder under NET_REQ_ORDER_DELETE.
          paramsMap.put("orderId", String.valueOf(ref.orderId));
          obj = mApp.getWebServiceController("demo").commit("deleteOrder", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }

  public void confirmPay(final int index, final OrderOfReserve ref,final String orderId,final String memberId, final String actuallyPaid,final String costType) {
    // Results arrive under NET_REQ_ORDER_CHECK; memberId, actuallyPaid and costType are passed
    // through as strings.
    addTask(NET_REQ_ORDER_CHECK, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("memberId", memberId);
          paramsMap.put("orderId", String.valueOf(ref.orderId));
          paramsMap.put("actuallyPaid", actuallyPaid);
          paramsMap.put("costType", costType);
          obj = mApp.getWebServiceController("demo").commit("confirmPay", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }

  

  public void couponUnBindingOrder(final int index, final String orderId,final String memberId) {
    addTask(NET_REQ_ORDER_UNBIND_COUPON, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          // The key is spelled "memberID" here and in couponBindingOrder, unlike the "memberId"
          // used by the other requests.
          paramsMap.put("memberID", memberId);
          paramsMap.put("orderId", orderId);
          obj = mApp.getWebServiceController("demo").commit("couponUnBindingOrder", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }
  public void couponBindingOrder(final int index, final String orderId,final String couponId, final String couponName, final String couponPrice,final String memberId,final String useType) {
    addTask(NET_REQ_ORDER_BIND_COUPON, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("memberID", memberId);
          paramsMap.put("orderId", orderId);
          // The coupon id is sent as "cId"; name, price and use type are sent as given.
          paramsMap.put("cId", couponId);
          paramsMap.put("couponName", couponName);
          paramsMap.put("couponPrice", couponPrice);
          paramsMap.put("useType", useType);
          obj = mApp.getWebServiceController("demo").commit("couponBindingOrder", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }

  public void showInputDialog(final FlowInputDialog.OnCommitListener listener) {
    View v = LayoutInflater.from(this).inflate(R.layout.comment_popup, null);
    final EditText inputText = (EditText) v.findViewById(R.id.input);
    // A full-width popup sized to its content, created anew on each call and shown at the bottom
    // of the window once the commit handler is set.
    mPopupWindow = new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    mPopupWindow.setFocusable(true);
    // A background drawable is set because on older Android versions a PopupWindow handles outside
    // touches and dismissal only when it has one.
    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    mPopupWindow.setOutsideTouchable(true);
    showInputPanel(inputText);
    v.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
     
        // The popup is dismissed before the text is read. An empty entry is dropped silently, and
        // the listener receives null as its first argument.
        mPopupWindow.dismiss();
        String content=inputText.getText().toString();
        if (listener!=null&&!TextUtils.isEmpty(content)) {
          listener.onCommit(null, content);
        }
      }
    });
    mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
  }
  public void showInputDialog2() {
    // Built once and reused. While it is showing, further calls do nothing, so repeated calls
    // never stack dialogs.
    if (mDialog == null) mDialog = new GDDialog.Builder(this).create();
    if (!mDialog.isShowing()) {
      mDialog.show();
      View v = LayoutInflater.from(this).inflate(R.layout.comment_popup, null);
      v.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
      });
      // The content view is inflated and installed after show() on each opening, and the window
      // background is made fully transparent (ARGB 0) so only the inflated layout shows.
      mDialog.getWindow().setContentView(v);
      mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
      mDialog.setCanceledOnTouchOutside(true);
    }
  }

  public void comment(final int index, final Object ref, final int replyId, final String content) {
    // Login is checked on the calling thread before queuing. Without a logged-in member, the login
    // screen starts with request code 0 and nothing is sent.
    if (!confirmLogin(0)) {
      return;
    }
    addTask(NET_REQ_COMMENT, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        try {

          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
          paramsMap.put("content", content);
          // replyReviewId is added only for positive ids, so 0 or a negative id omits the key.
          if (replyId > 0) {
            paramsMap.put("replyReviewId", String.valueOf(replyId));
          }

          // The infoType numbering differs from favarite and praiset: here Party is 1 and Dynamic
          // is 2. Any other ref type sends no infoType or infoId.
          if (ref instanceof Party) {
            paramsMap.put("infoType", "1");
            paramsMap.put("infoId", String.valueOf(((Party) ref).partyId));
          } else if (ref instanceof Dynamic) {
            paramsMap.put("infoType", "2");
            paramsMap.put("infoId", String.valueOf(((Dynamic) ref).dynamicId));
          }
          Object obj = mApp.getWebServiceController("demo").commit("comment", paramsMap, false, null);

          return obj;
        } catch (Exception e) {
          e.printStackTrace();
          return null;
        }

      }

    });
  }

  public boolean confirmLogin(int requestCode) {
    try {
    // Returns true only when user info exists with a memberId above 0. An exception during the
    // check is treated as not logged in.
    if (mApp.mUserInfo != null && mApp.mUserInfo.memberId > 0) {
      
        return true;
    }
  } catch (Exception e) {
  }
    // Otherwise the code is masked to 0..4095, mApp.doExit(this) runs, and LoginActivity starts
    // for result. Returning false tells the caller to stop. For example, contactService passes
    // 121, and a successful login later reaches onEvent(121) through onActivityResultInner.
    requestCode &= 0xfff;
    mApp.doExit(this);
    startActivityForResult(LoginActivity.class, requestCode);
    return false;
  }


  public void confirmPayment(final int index, final String orderNum, final String payCode) {
    // Results arrive under NET_REQ_ACCEPT, the id acceptOrder also uses, so a handler needs the
    // sub id or other context to tell them apart.
    addTask(NET_REQ_ACCEPT, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("orderNum", orderNum);
          paramsMap.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
          paramsMap.put("payCode", payCode);

          obj = mApp.getWebServiceController("demo").commit("confirmPayment", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }

  public void getWalletToken(final int index) {
    addTask(NET_REQ_WALLET_TOKEN, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {
        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          // Sends one fixed key-value pair and no user data.
          paramsMap.put("wallte_key", "wallte_vallue");
          obj = mApp.getWebServiceController("demo").commit("walletToken", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }

  public void showTokenErrorDialog(Context context, String errorMessage) {
    ReminderDialog dialog = new ReminderDialog(context, errorMessage, "确定", "取消", true, new ReminderDialog.OnReminderClickListener() {

      @Override
      public void onReminderClick(View v) {

        switch (v.getId()) {
          case R.id.dialog_ok:
            // The OK button retries the token request with sub id 1, so the retry's packed task id
            // differs from that of a call made with index 0.
            getWalletToken(1);
            break;
        }
      }
    });
    dialog.show();
  }

  public void getGroups(final String type, final int pageNO, final int pageSize) {
    // Always uses sub id 0. Page number and size go to listContents, and the member id is the
    // logged-in user's.
    addTask(NET_REQ_GROUPS, 0, mNetworkManager.new NetRequireRunner() {

      @Override
      public Object onNetRequire(ResponseResult cache) {

        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
         
          Object obj = mApp.getWebServiceController("demo").listContents("listGroup", pageNO, pageSize, paramsMap, false, null);

          return obj;
        } catch (Exception e) {
          e.printStackTrace();
        }
        return null;
      }

    });
  }
  public void thirdLoginValidate(final int index,final String userId,final String thirdType){
    // Results arrive under NET_REQ_REJECT, the id rejectOrder also uses.
    addTask(NET_REQ_REJECT, index, mNetworkManager.new NetRequireRunner() {

      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("uid", userId);
          paramsMap.put("type", thirdType);

          obj = mApp.getWebServiceController("demo").commit("thirdLoginValidate", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;
      }

    });

  }
  public void saveThirdPartyInfo(final int index, final String userId, final String type, final String userCode, final String nickName, final String logoUrl, final String sex, final String hasRegist,final String verifyCode) {
    addTask(NET_REQ_SAVE, index, mNetworkManager.new NetRequireRunner() {

      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("uid", userId);
          paramsMap.put("type", type);
          paramsMap.put("userCode", userCode);
          paramsMap.put("nickName", nickName);
          paramsMap.put("logoUrl", logoUrl);
          paramsMap.put("sex", sex);
          // Adds the device push id from DeviceConfig alongside the caller's values; no parser is
          // supplied for the response.
          paramsMap.put("pushId", DeviceConfig.pushID);
          paramsMap.put("hasRegist", hasRegist);
          paramsMap.put("verifyCode", verifyCode);

          obj = mApp.getWebServiceController("demo").commit("saveThirdPartyInfo", paramsMap, false, null);

        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;
      }

    });

  }

  public void getVerifyCode(final int index,final String mobile) {
    addTask(NET_REQ_GET_VERIFY_CODE, index, mNetworkManager.new NetRequireRunner() {

      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          // Only the mobile number is sent, and the raw JSON node comes back under
          // NET_REQ_GET_VERIFY_CODE.
          paramsMap.put("mobile", mobile);
          obj = mApp.getWebServiceController("demo").commit("getVerifyCode", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });

        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;
      }

    });

  }

  

  public void getTwoDimensionCode(final int index,final String userId, final String userCode,final String shopId,final String shopName,final String amount,final String reserverResult) {
    // Queued under NET_REQ_GET_VERIFY_CODE, the same id getVerifyCode uses. The shop name is sent
    // as placeName and the amount as money.
    addTask(NET_REQ_GET_VERIFY_CODE, index, mNetworkManager.new NetRequireRunner() {

      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("mentorID", userId);
          paramsMap.put("userCode", userCode);
          paramsMap.put("shopId", shopId);
          paramsMap.put("placeName", shopName);
          paramsMap.put("money", amount);
          paramsMap.put("reserverResult", reserverResult);
          obj = mApp.getWebServiceController("demo").commit("twoDimensionCode", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;
      }

    });

  }
  public void getTwoZfbCode(final int index,final String userId, final String userCode,final String shopId,final String shopName,final String amount,final String reserverResult) {
    // Same parameters as getTwoDimensionCode, but a different endpoint and its own task id,
    // NET_REQ_GET_ZFB_QRCODE.
    addTask(NET_REQ_GET_ZFB_QRCODE, index, mNetworkManager.new NetRequireRunner() {

      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("mentorID", userId);
          paramsMap.put("userCode", userCode);
          paramsMap.put("shopId", shopId);
          paramsMap.put("placeName", shopName);
          paramsMap.put("money", amount);
          paramsMap.put("reserverResult", reserverResult);
          obj = mApp.getWebServiceController("demo").commit("twoDimensionaLipayCode", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;
      }

    });

  }

  public void checkVersion(final Context context,final int index, final int code) {
    addTask(NET_REQ_CHECK_VERSION, index, mNetworkManager.new NetRequireRunner() {

      @Override
      public Object onNetRequire(ResponseResult cache) {
        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("versionCode", String.valueOf(code));
          paramsMap.put("imei", DeviceConfig.imei);
          paramsMap.put("source", String.valueOf(2));
          paramsMap.put("type", String.valueOf(2));
          // Goes through RoadApp.getApplication() rather than mApp and calls getContent with -1L.
          // The version code and the device IMEI are sent with two fixed fields.
          obj = RoadApp.getApplication().getWebServiceController("demo").getContent("checkVersion", -1L, paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              // Only the versionInfo object is mapped onto Version, using a new Jackson
              // ObjectMapper's convertValue.
              JsonNode  typeNode=node.path("versionInfo");
              ObjectMapper mapper = new ObjectMapper();
              Version version= mapper.convertValue(typeNode,Version.class);
              return version;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;
      }

    });

  }

  /**
   * @param infoId
   *          人ID 、服务商id
   */
  protected synchronized void getContactDetail(String infoId) {
    final String finalId = infoId;
    addTask(NET_REQ_GET_DETAIL, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cacheType) {
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          // myMemberId is added only when the viewer is logged in, so anonymous requests still
          // fetch the profile.
          if (mApp.isLogined()) {
            paramsMap.put("myMemberId", String.valueOf(mApp.mUserInfo.memberId));
          }

          paramsMap.put("memberId", finalId);
          // The content type name is Contact's simple class name. ContentParser builds the base
          // object and this override fills the nested lists.
          Object result = mApp.getWebServiceController("demo").getContent(Contact.class.getSimpleName(), -1L, paramsMap, false, new ContentParser() {

            @Override
            public Object parse(String id, JsonNode jsonNode) {

              Contact contact = (Contact) super.parse(id, jsonNode);

              // Each list is replaced only when its key is present; otherwise the field keeps
              // whatever super.parse set. Each array element becomes one Label or ServItem filled
              // by assignLight.
              if (jsonNode.has("labels")) {
                contact.labels = new ArrayList<Label>();
                JsonNode dynamicNode = jsonNode.path("labels");
                Iterator<JsonNode> iterator2 = dynamicNode.iterator();
                while (iterator2.hasNext()) {
                  JsonNode node1 = iterator2.next();
                  Label label = new Label();
                  label.assignLight(node1);
                  contact.labels.add(label);
                }
              }
              if (jsonNode.has("serviceItem")) {
                contact.serviceItem = new ArrayList<ServItem>();
                JsonNode dynamicNode = jsonNode.path("serviceItem");
                Iterator<JsonNode> iterator2 = dynamicNode.iterator();
                while (iterator2.hasNext()) {
                  JsonNode node1 = iterator2.next();
                  ServItem item = new ServItem();
                  item.assignLight(node1);
                  contact.serviceItem.add(item);
                }
              }

              return contact;
            }

          });

          return result;
        } catch (Exception e) {
          e.printStackTrace();
          return null;
        }

      }
    });

  }

  /**
   * 赞 匠人
   * 
   * @param index
   * @param memberId
   */
  public void praisetPerson(final int index,final String memberId) {
    // Same endpoint and Praise parsing as praiset, but the target is a member id string with
    // infoType 1.
    addTask(NET_REQ_PRAISET_PERSON, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
          paramsMap.put("infoId", memberId);
          paramsMap.put("infoType", "1");

          Object obj = mApp.getWebServiceController("demo").commit("Praiset", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {

              Praise item = new Praise();
              item.assignLight(node);
              return item;

            }
          });
          return obj;
        } catch (Exception e) {
          e.printStackTrace();
          return null;
        }

      }

    });
  }

  /**
   * 收藏 匠人
   * 
   * @param contact
   */
  public void favaritePerson(final Contact contact) {
    addTask(NET_REQ_FAVARITE, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
          paramsMap.put("infoId", String.valueOf(contact.memberId));
          paramsMap.put("infoType", "1");

          // Toggles on contact.isCollected: 1 cancels, anything else adds. The response becomes a
          // Favorite; an assignLight failure is printed, and a partially filled Favorite is still
          // returned.
          if (contact.isCollected == 1) {
            obj = mApp.getWebServiceController("demo").commit("cancelFavorite", paramsMap, false, new IDataParser() {

              @Override
              public Object parse(String arg0, JsonNode node) {
                Favorite favorite = new Favorite();
                try {
                  favorite.assignLight(node);
                } catch (Exception e) {
                  e.printStackTrace();
                }
                return favorite;
              }
            });
          } else {
            obj = mApp.getWebServiceController("demo").commit("favorite", paramsMap, false, new IDataParser() {

              @Override
              public Object parse(String arg0, JsonNode node) {
                Favorite favorite = new Favorite();
                try {
                  favorite.assignLight(node);
                } catch (Exception e) {
                  e.printStackTrace();
                }
                return favorite;
              }
            });
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }
  /**
   * 钱包支付
   *
   */
  public void walletPay(final String memberId,final String orderId,final double actuallyPaid,final String password) {
    addTask(NET_WALLET_PAY, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          WebServiceController wsc = (WebServiceController) mApp.getWebServiceController("demo");
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("memberId", memberId);
          paramsMap.put("orderId", orderId);
          // The amount goes through String.valueOf(double), so 12.5 becomes "12.5" and 100 becomes
          // "100.0". The password below is sent only as its MD5 hash.
          paramsMap.put("actuallyPaid", String.valueOf(actuallyPaid));
          paramsMap.put("passWord", Encrypt.md5(password));
          obj = wsc.commit("walletPay", paramsMap, false, null);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }
  /**
   * 套餐钱包支付
   */
  public void walletSetMealPay(final String orderId,final String mentorId,final String memberId,final String password) {
    // Shares NET_WALLET_PAY with walletPay. The order id is sent under the key "id", and the
    // password is MD5-hashed.
    addTask(NET_WALLET_PAY, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          WebServiceController wsc = (WebServiceController) mApp.getWebServiceController("demo");
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("mentorId", mentorId);
          paramsMap.put("memberId", memberId);
          paramsMap.put("id", orderId);
          paramsMap.put("payWay", "5");
          paramsMap.put("passWord", Encrypt.md5(password));
          obj = wsc.commit("setMealPay", paramsMap, false, null);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }
  protected synchronized void setMealConfirmGoodsOrder(String orderNum) {
    final String finalId = orderNum;
    // Queued under NET_REQ_GET_DETAIL, the id getContactDetail also uses; no parser is supplied.
    addTask(NET_REQ_GET_DETAIL, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cacheType) {
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("orderNum", finalId);
          Object result = mApp.getWebServiceController("demo").getContent("setMealConfirm", -1L, paramsMap, false, null);
          return result;
        } catch (Exception e) {
          e.printStackTrace();
          return null;
        }

      }
    });

  }

  public void cancelOrder(final int index, final SetMeal ref,final String memberId) {
    // This overload is selected by the SetMeal argument type. It posts plantCancelOrder with the
    // caller's member id and ref.id.
    addTask(NET_REQ_PLANT_CANAEL, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          paramsMap.put("memberId", memberId);
          paramsMap.put("id", String.valueOf(ref.id));
          obj = mApp.getWebServiceController("demo").commit("plantCancelOrder", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }
  public void deletePlans(final int index, final SetMeal ref) {
    addTask(NET_REQ_PLANT_DELETE, index, mNetworkManager.new NetRequireRunner() {
      @Override
      public Object onNetRequire(ResponseResult cache) {

        Object obj = null;
        try {
          HashMap<String, String> paramsMap = new HashMap<String, String>();
          // Only the plan's id is sent; no member id is included.
          paramsMap.put("id", String.valueOf(ref.id));
          obj = mApp.getWebServiceController("demo").commit("plantDelete", paramsMap, false, new IDataParser() {

            @Override
            public Object parse(String id, JsonNode node) {
              return node;
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
        return obj;

      }

    });
  }

  public void hideKeyBoard(View pEtText) {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // Hiding uses the view's window token, so the view must be attached to a window for the
    // keyboard to close.
    imm.hideSoftInputFromWindow(pEtText.getWindowToken(), 0);
  }

  public void showKeyBoard(View pEtText) {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // SHOW_IMPLICIT makes this an implicit request, which the system may decline; the view
    // normally needs focus for it to take effect.
    imm.showSoftInput(pEtText, InputMethodManager.SHOW_IMPLICIT);
  }

  public void exitApp(Context context) {
    // The first call only shows a toast and clears isFirstExit. Each later call finishes the
    // parent activity when this one is embedded, otherwise the given activity, and then calls
    // RoadApp.finishActivity().
    if (isFirstExit) {
      showToast("再按一次退出应用");
      isFirstExit = false;
    } else {
      Activity activity = ((Activity) context);
      Activity parent = activity.getParent();
      if (parent != null) {
        parent.finish();
      } else {
        activity.finish();
      }
      RoadApp.finishActivity();
    }

  }

 
  /**
   * 获取用户信息
   */
  public Map<String, String> getUserInfo() {

    // sdk_token is the member id as a string, and the other keys carry nickname, email and mobile.
    // Without a logged-in user the map is empty.
    Map<String, String> info = new HashMap<String, String>();
    if (mApp.mUserInfo != null) {
      Contact user = mApp.mUserInfo;
      info.put("sdk_token", String.valueOf(user.memberId));
      info.put("nick_name", user.nickName);
      info.put("email", user.email);
      info.put("cellphone", user.mobile);
    }

    return info;

  }

  /**
   * 联系客服平台
   * 
   * @param context
   */
  public void contactService(Context context) {
    // Without a login, confirmLogin(121) starts the login screen and nothing else happens.
    // Otherwise the member id and profile map are registered with the customer-service SDK before
    // its chat screen opens.
    if (confirmLogin(121) &&  mApp.mUserInfo!=null) {
      UdeskSDKManager.getInstance().setUserInfo(GDActivity.this, String.valueOf(mApp.mUserInfo.memberId), getUserInfo());
      UdeskSDKManager.getInstance().toLanuchChatAcitvity(context);
    }
   
  }

  /**
   * 提示未读信息的条数
   * 
   * @param mUnReadTips
   */
  public void serviceMsgNotify(BadgeView mUnReadTips) {
    // 设置未读信息的条数
    if (mUnReadTips != null) {
      // The badge starts hidden and is shown only for a positive unread count. Its text is
      // cleared, so it acts as a plain marker rather than a number. The parameter shadows the
      // mUnReadTips field.
      mUnReadTips.setVisibility(View.GONE);
      int unread = UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount();
      if (unread > 0) {
        mUnReadTips.setVisibility(View.VISIBLE);
        mUnReadTips.setText("");
      }
    }
  }
  /**
   * Gets the parameter map from the query string
   * 
   * @param queryString
   * @return parameter map
   */
  @SuppressLint("NewApi")
  public static HashMap<String, String> getParamsMap(String queryString, String encode) {
    // Parses key=value pairs separated by '&'; everything up to the first '?' is dropped unless
    // the string ends with '?'. Null or empty input gives an empty map, and an unexpected
    // exception gives null. For example, "p?a=1&b=x%20y" with UTF-8 gives {a=1, b=x y}.
    try {
      HashMap<String, String> paramsMap = new HashMap<String, String>();
      if (queryString != null && queryString.length() > 0) {
        int ampersandIndex, lastAmpersandIndex = 0;
        String subStr, param, value;
        String[] paramPair;
        do {
          // The prefix is stripped only while lastAmpersandIndex is still 0, that is, before the
          // first pair is consumed, so a '?' inside a later value is kept.
          if (lastAmpersandIndex == 0 && queryString.contains("?") && !queryString.endsWith("?")) {
            queryString = queryString.substring(queryString.indexOf('?') + 1);

          }
          if (!TextUtils.isEmpty(queryString)) {
            // ampersandIndex is one past the next '&', so 0 means no '&' remains. Tracing
            // "a=1&b=2": the first pass finds '&' at 3, subStr is "a=1" and lastAmpersandIndex
            // becomes 4. The second pass finds none, subStr is "b=2" and the loop ends.
            ampersandIndex = queryString.indexOf('&', lastAmpersandIndex) + 1;
          } else {
            ampersandIndex = queryString.indexOf('&', lastAmpersandIndex) + 1;
          }

          if (ampersandIndex > 0) {
            subStr = queryString.substring(lastAmpersandIndex, ampersandIndex - 1);
            lastAmpersandIndex = ampersandIndex;
          } else {
            subStr = queryString.substring(lastAmpersandIndex);
          }
          // A pair without '=' maps to an empty value. split drops everything from a second '='
          // onward, so "k=a=b" stores "a". A pair starting with '=' is stored under the empty key.
          paramPair = subStr.split("=");
          param = paramPair[0];
          value = paramPair.length == 1 ? "" : paramPair[1];
          try {
            // When the charset name is unsupported, the raw value is kept. A repeated key
            // overwrites the earlier value.
            value = URLDecoder.decode(value, encode);
          } catch (UnsupportedEncodingException e) {
          }
          paramsMap.put(param, value);
        } while (ampersandIndex > 0);
      }
      return paramsMap;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
