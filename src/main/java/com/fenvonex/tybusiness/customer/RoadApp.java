/*
 * Application class that at startup sets up device config, the share SDK and the helper
 * hxSDKHelper. It maps JSON keys to data classes in ContentFactory, configures the global image
 * loader and starts a location request that ends on the first fix. It holds session state that
 * screens share: the logged-in user, payment results, a photo host path and window layout params.
 * It builds the web-service transport for transactions and starts DownloadService for upgrades. A
 * static list of activities lets them be finished together.
 */
package com.fenvonex.tybusiness.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.data.Allowance;
import com.fenvonex.tybusiness.customer.data.AllowanceRelation;
import com.fenvonex.tybusiness.customer.data.Banks;
import com.fenvonex.tybusiness.customer.data.Banner;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.City;
import com.fenvonex.tybusiness.customer.data.Contact;
import com.fenvonex.tybusiness.customer.data.ContentFactory;
import com.fenvonex.tybusiness.customer.data.Coupon;
import com.fenvonex.tybusiness.customer.data.Discuss;
import com.fenvonex.tybusiness.customer.data.District;
import com.fenvonex.tybusiness.customer.data.Dynamic;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.Filter;
import com.fenvonex.tybusiness.customer.data.FilterContent;
import com.fenvonex.tybusiness.customer.data.GoodsElement;
import com.fenvonex.tybusiness.customer.data.KeywordElement;
import com.fenvonex.tybusiness.customer.data.Label;
import com.fenvonex.tybusiness.customer.data.Logo;
import com.fenvonex.tybusiness.customer.data.Member;
import com.fenvonex.tybusiness.customer.data.Merchandise;
import com.fenvonex.tybusiness.customer.data.Message;
import com.fenvonex.tybusiness.customer.data.ObjectWrapper;
import com.fenvonex.tybusiness.customer.data.OrderElement;
import com.fenvonex.tybusiness.customer.data.OrderInfo;
import com.fenvonex.tybusiness.customer.data.OrderOfReserve;
import com.fenvonex.tybusiness.customer.data.OrderPayment;
import com.fenvonex.tybusiness.customer.data.ParamElement;
import com.fenvonex.tybusiness.customer.data.Party;
import com.fenvonex.tybusiness.customer.data.PartyMember;
import com.fenvonex.tybusiness.customer.data.Product;
import com.fenvonex.tybusiness.customer.data.Rechange;
import com.fenvonex.tybusiness.customer.data.Section;
import com.fenvonex.tybusiness.customer.data.ServList;
import com.fenvonex.tybusiness.customer.data.SetMeal;
import com.fenvonex.tybusiness.customer.data.ShopAddress;
import com.fenvonex.tybusiness.customer.data.SubsidyRules;
import com.fenvonex.tybusiness.customer.data.TYOrderInfo;
import com.fenvonex.tybusiness.customer.data.Transaction;
import com.fenvonex.tybusiness.customer.data.WalletWithDraw;
import com.fenvonex.tybusiness.customer.listener.MessageChangeListener;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.ui.LoginActivity;
import com.fenvonex.tybusiness.customer.ui.MainActivity;
import com.fenvonex.tybusiness.customer.wigdet.Group;
import com.fenvonex.tybusiness.service.DownloadService;
import com.bravobex.studio.record.FileSDCardHandler;
import com.bravobex.studio.util.LocationUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.evrira.base.transaction.ITransaction;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.LinkedList;
import java.util.List;

public class RoadApp extends com.evrira.RoadApp implements BDLocationListener {

	/**
	 * Starts as an empty City, so readers never see null before a city is chosen.
	 */
	public City mCity = new City();
	/**
	 * Null until set elsewhere; isLogined treats null the same as a non-positive memberId.
	 */
	public Contact mUserInfo = null;
	private Bitmap bitmap = null;
	private static final String TAG = "prilenix.RoadApp";
	private static final boolean DEBUG = true;
	public String addresstmp;
	public String desc;
	/**
	 * A single instance returned by the getter, so every caller changes the same params object.
	 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	public WindowManager.LayoutParams getWmParams() {
		return wmParams;
	}

	public MessageChangeListener messageChangeListener;

	public void setMessageChangeListener(
			MessageChangeListener messageChangeListener) {
		this.messageChangeListener = messageChangeListener;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DeviceConfig.initConfig(this);
		// Image host string taken from resources; mPhotoPath stays null until onCreate runs.
		mPhotoPath=getResources().getString(R.string.IMAGE_HOST);

		ShareSDK.initSDK(this);
		hxSDKHelper.onInit(applicationContext);

		// Must be set before login() or getHomeActivityClass are used, since both read these
		// classes back.
		setHomeActivity(MainActivity.class);
		setLoginActivity(LoginActivity.class);

		// Each key is a JSON name that maps to the class that parses it, and several keys share
		// one class (shop and shops both map to Business). The one-argument calls register by
		// class alone.
		ContentFactory cf = ContentFactory.getInstance();

		cf.registerContent("shops", Business.class);
		cf.registerContent("shop", Business.class);
		cf.registerContent(FilterContent.class);

		cf.registerContent(Dynamic.class);
		cf.registerContent("dynamic", Dynamic.class);
		cf.registerContent(Section.class);

		cf.registerContent("news", Message.class);
		cf.registerContent("params", ParamElement.class);
		cf.registerContent("hotKeyword", KeywordElement.class);
		cf.registerContent("filter", Filter.class);
		cf.registerContent("sections", Section.class);
		cf.registerContent("entertainment", ObjectWrapper.class);
		cf.registerContent("orderList", OrderElement.class);
		cf.registerContent("orderInfo", OrderElement.class);
		cf.registerContent("orders", TYOrderInfo.class);
		cf.registerContent("order", TYOrderInfo.class);
		cf.registerContent("data", OrderInfo.class);
		cf.registerContent("account", OrderPayment.class);

		cf.registerContent("dynamics", Dynamic.class);
		cf.registerContent(Dynamic.class);
		cf.registerContent("dynamic", Dynamic.class);
		cf.registerContent("parties", Party.class);
		cf.registerContent("joinparty", Party.class);
		cf.registerContent("party", Party.class);
		cf.registerContent("collects", Favorite.class);
		cf.registerContent("luckys", Banner.class);
		cf.registerContent("reviews", Discuss.class);
		cf.registerContent("members", Contact.class);
		cf.registerContent("guider", Member.class);

		cf.registerContent("mentors", Contact.class);
		cf.registerContent("mentor", Contact.class);
		cf.registerContent("user", Contact.class);
		cf.registerContent("userinfo", Contact.class);
		cf.registerContent("partyMembers", PartyMember.class);
		cf.registerContent(City.class);
		cf.registerContent("area", City.class);
		cf.registerContent("district", District.class);
		cf.registerContent("goods", Merchandise.class);
		cf.registerContent("specialRooms", GoodsElement.class);
		cf.registerContent("goodsList", GoodsElement.class);
		cf.registerContent("info", GoodsElement.class);
		cf.registerContent("serviceItem", ServList.class);
		cf.registerContent("image", Logo.class);
		cf.registerContent("group",Group.class);
		cf.registerContent("groups",Group.class);
		cf.registerContent("member", Contact.class);
		cf.registerContent("allowanceRelation", AllowanceRelation.class);
		cf.registerContent("allowances",SubsidyRules.class);
		cf.registerContent("withdraw",WalletWithDraw.class);
		cf.registerContent("banks", Banks.class);
		cf.registerContent("coupon", Coupon.class);
		cf.registerContent("exchanges", Transaction.class);
		cf.registerContent("buildShopCityJson",ShopAddress.class);
		cf.registerContent("labels", Label.class);
		cf.registerContent("allowance",Allowance.class);
		cf.registerContent("rechange",Rechange.class);
		cf.registerContent("shopGoods",SetMeal.class);
		cf.registerContent("goodsOrders", SetMeal.class);
		cf.registerContent("products",Product.class);
		cf.registerContent("tyOrder", TYOrderInfo.class);
		// reservations: "order"/"orders" name the travel orders
		cf.registerContent("reserves", OrderOfReserve.class);
		cf.registerContent("reserve", OrderOfReserve.class);
		cf.registerContent("citys",City.class);
		
		// Runs before the location request, so the loader is ready for the first screen.
		initImageLoader(getApplicationContext());

		// 开启定位
		LocationUtil.getInstance().startLocation(this, this);
	}

	/**
	 * 初始化图片加载缓存器
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public static void initImageLoader(Context context) {
		// initialize image loader
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 3L);
		MemoryCacheAware<String, Bitmap> memoryCache = null;
		// Both caches get a third of the maximum heap; for example, a 96 MB limit gives 100663296
		// / 3 = 33554432 bytes. API 9 and above use LruMemoryCache, older ones
		// LRULimitedMemoryCache.
		if (Build.VERSION.SDK_INT >= 9) {
			memoryCache = new LruMemoryCache(memoryCacheSize);
		} else {
			memoryCache = new LRULimitedMemoryCache(memoryCacheSize);
		}

		ImageLoaderConfiguration config = null;
		// Both branches set the same options in a different order: priority NORM_PRIORITY - 2 = 3,
		// newest task first, MD5 file names, at most 500 disk files, one size per image in memory.
		if (ModuleConfig.getInstance().isDebuggable()) {
			config = new ImageLoaderConfiguration.Builder(context)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.memoryCache(memoryCache)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.discCacheFileCount(500).build();
		} else {
			config = new ImageLoaderConfiguration.Builder(context)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.memoryCache(memoryCache)
					.discCacheFileCount(500)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		}
		// Sets up the global ImageLoader singleton; ImageLoader.getInstance() must not load images
		// before this call.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Looks up the drawable named share_img at runtime. If it is missing the id is 0 and the field
	 * keeps its earlier bitmap (null at first), which is still written. Exceptions are printed and
	 * swallowed, and the method locks on the application instance.
	 */
	public synchronized void saveShareBitmap() {
		try {
			Resources res = getResources();
			int logoId = res.getIdentifier("share_img", "drawable",
					getPackageName());

			if (logoId > 0) {
				this.bitmap = BitmapFactory.decodeResource(res, logoId);
			}

			FileSDCardHandler.getInstance().writeImg(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected ITransaction onCreateTransportor(String transaction) {

		// The transaction name is not used: every request gets a new WebServiceController aimed at
		// the web_url resource.
		String url = getApplicationContext().getResources().getString(
				R.string.web_url);
		return new WebServiceController(this, url);
	}

	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context) {
		// Uses the deprecated Display size call, which gives the width in pixels for the current
		// orientation.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// 屏幕宽度
		return display.getWidth();
	}

	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context context) {
		// Same lookup as getScreenWidth; the value swaps with width when the device rotates.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// 屏幕高度
		return display.getHeight();
	}

	@Override
	public Class<?> getHomeActivityClass() {
		// Returns the class set in onCreate, MainActivity.
		return getHomeActivity();
	}

	@Override
	public Intent getMainApplicationIntent() {
		// Opens the app_url resource with ACTION_VIEW.
		return new Intent(Intent.ACTION_VIEW,
				Uri.parse(getString(R.string.app_url)));
	}

	@Override
	public void onReceiveLocation(BDLocation arg0) {
		// Stops after the first fix; the location itself is not stored here.
		LocationUtil.getInstance().stopLocation();
	}

	public boolean isLogined() {
		try {
			// A null mUserInfo throws here; the catch returns false, so only a memberId above 0
			// counts as logged in.
			if (mUserInfo.memberId > 0)
				return true;
			else
				return false;

		} catch (Exception e) {
		}
		return false;
	}

	public CharSequence age(int age) {
		// Zero or negative shows the unknown_age text; 25 becomes "25".
		if (age <= 0) {
			return getString(R.string.unknown_age);
		} else {
			return "" + age;
		}

	}

	/**
	 * Returns true when already logged in. Otherwise it starts the login activity for a result
	 * under requestCode and returns false, so the caller goes on in onActivityResult.
	 */
	public boolean login(GDActivity from, int requestCode) {
		boolean result = true;
		if (!this.isLogined()) {
			Intent login = new Intent(from, this.getLoginActivity());
			from.startActivityForResult(login, requestCode);
			result = false;
		}
		return result;
	}

	public String mTakePhotoUrl;
	public String mPhotoPath;


	public PayInfo mPayInfo;

	/**
	 * 升级
	 */
	@Override
	public void updateApp(Activity activity) {
		Intent intent = new Intent(this, DownloadService.class);
		Bundle bundle = new Bundle();
		// DownloadService reads the op value; updateAppForTesting differs only in sending 1004
		// instead of 1000.
		bundle.putInt("op", 1000);
		intent.putExtras(bundle);
		startService(intent);
	}

	/** 测试用的升级 */
	public void updateAppForTesting() {
		Intent intent = new Intent(this, DownloadService.class);
		Bundle bundle = new Bundle();
		bundle.putInt("op", 1004);
		intent.putExtras(bundle);
		startService(intent);
	}

	

	/**
	 * Static and shared across the process; it holds strong references to the activities until
	 * they are removed or cleared.
	 */
	public static List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * 添加Activity到列表，已存在时先关闭并移除
	 */
	public static void addActivity(Activity activity) {
		// After this branch the activity is in the list exactly once, at the end.
		if (activityList.contains(activity)) {
			activity.finish();
			activityList.remove(activity);
		}
		activityList.add(activity);
	}

	/**
	 * 关闭列表中所有Activity
	 */
	public static void finishActivity() {
		// Finishes everything first and clears afterwards, so the list is not changed while the
		// loop iterates over it.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	/**
	 * Also finishes the activity; an activity that is not listed is left alone and not finished.
	 */
	public static void removeActivity(Activity activity) {
		if (activityList.contains(activity)) {
			activity.finish();
			activityList.remove(activity);
		}
	}

	/**
	 * Carries a payment result back to the screen that started the payment; ERR_UNDEFINE means no
	 * result has been recorded yet.
	 */
	public static class PayInfo {

		public static final int ERR_UNDEFINE = -99998;
		public Activity mFromActivity;
		public int mResultCode;
		public String mResultDesc;

		public PayInfo(Activity activity) {
			// reset() runs first because it nulls mFromActivity; the other order would lose the
			// activity passed in.
			this.reset();
			mFromActivity = activity;
		}

		/**
		 * Puts all three fields back to their no-result values so the object can be reused for the
		 * next payment.
		 */
		public void reset() {
			mFromActivity = null;
			mResultCode = ERR_UNDEFINE;
			mResultDesc = null;
		}
	}
}
