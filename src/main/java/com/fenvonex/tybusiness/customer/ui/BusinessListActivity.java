/*
 * Shows a list of venues whose content is picked by mType: the main list with banner, filter panel
 * and city picker; favorites; the TA, mentor and haunt lists; and a pick list with a search bar.
 * onCreate picks an adapter per type and calls registerComponent, which loads either filters first
 * (type 0) or data at once. Network results arrive in onNetFinished, where a finished filter load
 * always triggers the first data page, so type 0 loads data only after its filters. Successful
 * main and pick-list data and filters are saved to DataCache and read back when a request fails.
 * In type 0, location updates run checkGPS, which posts the position once and may offer to switch
 * city.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenvonex.tybusiness.customer.cache.DataCache;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.config.RegionManager;
import com.fenvonex.tybusiness.customer.data.Banner;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.City;
import com.fenvonex.tybusiness.customer.data.Favorite;
import com.fenvonex.tybusiness.customer.data.Filter;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.transaction.WebServiceController;
import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.fenvonex.tybusiness.customer.wigdet.FilterView;
import com.fenvonex.tybusiness.customer.wigdet.ReminderDialog;
import com.fenvonex.tybusiness.customer.wigdet.SearchBar;
import com.fenvonex.tybusiness.customer.wigdet.TYBannerView;
import com.bravobex.studio.util.LocationUtil;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import greendroid.app.GDListActivity;
import greendroid.widget.ActionBarItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商家列表
 * 0：商家
 * 1：我的 收藏
 * 2：TA的推荐
 * 3：我的推荐
 * 4：娱乐足迹
 */
public class BusinessListActivity extends GDListActivity implements 
	BDLocationListener,
	FilterView.onChangeListener, 
	SearchBar.onChangeListener{
	private static final String TAG = BusinessListActivity.class.getSimpleName();
	/**
	 * Values of mType, which selects what the list shows; 0 is the main venue list, handled as its
	 * own case in onCreate.
	 */
	public static final int TYPE_COLLECT = 1;
	public static final int TYPE_TA_MENTOR = 2;
	public static final int TYPE_MENTOR = 3;
	public static final int TYPE_HAUNT = 4;
	public static final int TYPE_CHOOSE= 5;
	
	/**
	 * Request id for the banner task; onNetFinished dispatches on it along with the inherited data
	 * and filter request ids.
	 */
	private static final int NET_REQ_REFRESH_BANNER_LIST = 10;// 广告列表
	
	/**
	 * Request codes for startActivityForResult; only the city chooser's result leads to a reload
	 * in onActivityResult.
	 */
	private static final int ACTVITY_CHOOSE_CITY = 11; // 操作城市
	private static final int ACTVITY_MAP = 12;
	private static final int ACTIVITY_WISH_DETAIL = 13;
	
	/**
	 * Filter panel from the layout; in type 0 it stays invisible until the filter request ends,
	 * otherwise it takes the visibility passed to registerComponent.
	 */
	private FilterView fliterPanel;
	
	/**
	 * Assigned only in registerTopView, which only type 0 calls; it is read after filter loads,
	 * city choice and city switch, all of which are reached from that type.
	 */
	private TextView mViewCity;
	
	private ActionBarItem mSearchItem;
	/**
	 * When non-empty, refreshData sends it as shopsName in place of the panel filters; onSearch
	 * sets it.
	 */
	private String mSearchKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A mode extra of 0, the default, makes an item tap open the detail screen; any other
		// value makes a tap return the item as the result and finish.
		mChooseMode = getIntent().getIntExtra("mode", 0);
		if (mChooseMode == 0) {
		}
		
		// Every non-zero type listed here hides the filter panel and requests data at once through
		// registerComponent(View.GONE); type 0 requests filters instead, and its data request
		// follows in onNetFinished.
		switch (mType) {
		case TYPE_HAUNT:
			setTitle("娱乐足迹");
			registerComponent(View.GONE);
			mAdapter = new BusinessListAdapter(this);
			setListAdapter(mAdapter);
			break;
		case TYPE_TA_MENTOR:
			setTitle("TA的场所");
			registerComponent(View.GONE);
			mAdapter = new BusinessListAdapter(this);
			setListAdapter(mAdapter);
			break;
		case TYPE_MENTOR:
			setTitle("娱乐足迹");
			registerComponent(View.GONE);
			mAdapter = new BusinessListAdapter(this);
			setListAdapter(mAdapter);
			break;
		case TYPE_COLLECT:
			setTitle("我收藏的");
			// Favorites use their own adapter; onListItemClick reads their Favorite items through
			// favorite.shop.shopId.
			mAdapter = new MineCollectBusinessAdapter(this);
			setListAdapter(mAdapter);
			
			registerComponent(View.GONE);
			break;
		case TYPE_CHOOSE:
			if(TextUtils.isEmpty(mTitle))setTitle("场所");
			mAdapter = new BusinessListAdapter(this);
			setListAdapter(mAdapter);
			
			SearchBar searchBar= new SearchBar(this);
			searchBar.setOnChangeListener(this);
			searchBar.setHint("想去哪里玩？输入地址、场所");
			// The search bar is a list header, so it scrolls with the rows; its onSearch callback
			// sets mSearchKey and reloads.
			getListView().getRefreshableView().addHeaderView(searchBar);
			
			registerComponent(View.GONE);
			break;
		case 0:
			if(TextUtils.isEmpty(mTitle))setTitle("场所");
			mAdapter = new BusinessListAdapterWithMentor(this);
			setListAdapter(mAdapter);
			
			// Replaces the action bar title with the search bar and a visible city label.
			registerTopView(true);
			
			registerComponent(View.VISIBLE);
			
			// Page number and page size of -1 are passed unchanged to listContents by
			// refreshBanner.
			refreshBannerAsync(null, -1, -1);
			break;
		default:
			break;
		}
	}

	@Override
	public int createLayout() {
		return R.layout.ty_business_list;
	}

	private TYBannerView mBannerView;

	/**
	 * Queues refreshBanner on the network runner under NET_REQ_REFRESH_BANNER_LIST; its result
	 * comes back through onNetFinished.
	 */
	void refreshBannerAsync(final String type, final int pageNo,
			final int pageSize) {
		addTask(NET_REQ_REFRESH_BANNER_LIST, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult home) {
				return refreshBanner(type, pageNo, pageSize);
			}
		});
	}

	/**
	 * Runs inside the queued task and asks for Banner contents limited to the current city's
	 * areaId; any exception is printed and null is returned.
	 */
	Object refreshBanner(String type, int pageNo, int pageSize) {
		Object response = null;
		try {
			HashMap<String, String> filter = new HashMap<String, String>();
			filter.put("cityId", mApp.mCity.areaId);
			WebServiceController controller = (WebServiceController) mApp
					.getWebServiceController("demo");
			response = controller.listContents(
					Banner.class.getSimpleName(), pageNo, pageSize, filter,
					false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	public boolean onEvent(int eventId) {
		boolean isHandle = true;
		switch (eventId) {
		case R.id.choose_city:
			startActivityForResult(ChooseCityActivity.class, ACTVITY_CHOOSE_CITY);
			break;
		// A drawable id serves as the event id of the map action item.
		case R.drawable.home_right_top_ic:
			startActivityForResult(BusinessMapActivity.class, ACTVITY_MAP);
			break;
		case R.id.action_bar_search:
			// The search action reloads from page 0 with 10 rows, using whatever mSearchKey holds.
			refreshDataAsync(null, 0, 10);
			break;
		default:
			isHandle = false;
			break;
		}
		return isHandle;
	}

	/**
	 * Fills the action bar title area with the search bar and city label; isHome decides whether
	 * the city label is shown and clickable.
	 */
	private void registerTopView(boolean isHome) {
		final View view = getGDActionBar().setTitleView(
				R.layout.vg_business_top_bar);
		SearchBar mSearch = (SearchBar) view.findViewById(R.id.search_bar);
		mSearch.setOnChangeListener(this);
		EditText edQuery = (EditText) mSearch.findViewById(R.id.query);
		edQuery.setBackgroundResource(R.drawable.searbar_style);

		//点击之后跳转到搜索页面
		mSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  startActivity(BusinessSearchActivity.class);
			}
		});
		
		mSearch.setHint("想去哪里玩？输入地址、场所");

		// get city name
		mViewCity = (TextView) view.findViewById(R.id.choose_city);
		if (isHome) {
			mViewCity.setVisibility(View.VISIBLE);
			mViewCity.setText(mApp.mCity.areaName);
			mViewCity.setOnClickListener(this);
		} else {
			mViewCity.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * VISIBLE starts the filter request and keeps the panel invisible until onNetFinished shows
	 * it; any other value starts the data request and applies that visibility at once.
	 */
	private void registerComponent(int visibility) {
		fliterPanel = (FilterView) findViewById(R.id.filter);
		if (visibility == View.VISIBLE) {
			fliterPanel.setVisibility(View.INVISIBLE);
			refreshFilterAsync(null);
			
			fliterPanel.setOnChangeListener(this);
		} else {
			refreshDataAsync(null, 0, 10);
			fliterPanel.setVisibility(visibility);
		}
	}

	@Override
	public Object refreshData(String type, int pageNo, int pageSize) {
		Object response = null;
		try {
			pageNo = pageNo < 0 ? 0 : pageNo;
			HashMap<String, String> filter = new HashMap<String, String>();
			
			// Panel filters and a search key never go together: with a key, only shopsName is
			// sent.
			if(TextUtils.isEmpty(mSearchKey))addFilters(filter);
			else filter.put("shopsName", mSearchKey);
			
			// The position is read from LocationUtil when the request runs and is sent in every
			// mode.
			filter.put("latitude", (String.valueOf(LocationUtil.getInstance().getLatitude())));
            filter.put("longitude", (String.valueOf(LocationUtil.getInstance().getLongitude())));

			WebServiceController controller = (WebServiceController) mApp
					.getWebServiceController("demo");
			// TA and mentor lists send mMemberId as mentorId and the haunt list sends it as
			// memberId, both to BusinessOfMentor; favorites use the logged-in member; types 0,
			// TYPE_CHOOSE and any other go to the Business list with the flag set to true.
			switch (mType) {
			case TYPE_COLLECT:
				filter.put("memberId", String.valueOf(mApp.mUserInfo.memberId));
				filter.put("infoType", "3");
				response = controller.listContents("BusinessOfCollect", pageNo,
						pageSize, filter, false, null);
				break;
			case TYPE_TA_MENTOR:
			case TYPE_MENTOR:
				filter.put("mentorId", String.valueOf(mMemberId));
				response = controller.listContents("BusinessOfMentor", pageNo,
						pageSize, filter, false, null);
				break;
			case TYPE_HAUNT:
				filter.put("memberId", String.valueOf(mMemberId));
				response = controller.listContents("BusinessOfMentor", pageNo,
						pageSize, filter, false, null);
				break;
			default:
				response = controller.listContents(
						Business.class.getSimpleName(), pageNo, pageSize,
						filter, true, null);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	public Object refreshFilter(String type) {
		Object response = null;
		try {
			HashMap<String, String> filter = new HashMap<String, String>();
			filter.put("type", "Business");
			WebServiceController controller = (WebServiceController) mApp
					.getWebServiceController("demo");
			response = controller.listContents(
					Filter.class.getSimpleName(), 0, 0, filter, true, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	public synchronized void onNetFinished(int reqType, int taskId,
			ResponseResult response) {
		switch (reqType) {
		case NET_REQ_REFRESH_BANNER_LIST:
			// The banner header is created at most once, on the first non-empty success; later
			// successes leave it unchanged, and a failure clears its images if it exists.
			if (response.code == 0) {
				List<Banner> bannerList = (List<Banner>) response.mContent;
				if(bannerList != null && bannerList.size() > 0 && mBannerView == null)
				{
					mBannerView = new TYBannerView(this);
					mBannerView.setImages((List<Banner>) response.mContent);
					getListView().getRefreshableView().addHeaderView(mBannerView,
							null, true);
					getListView().getRefreshableView().setHeaderDividersEnabled(true);	
				}
			} else {
				if (mBannerView != null)
					mBannerView.setImages(null);
			}
			break;
		// Only the main and choose lists write their successful result to one cache key. On failure
		// they append that cached list when the adapter is still empty.
		case NET_REQ_REFRESH_DATA:
			if (response.code == 0) {
				super.onNetFinished(reqType, taskId, response);
				int dataType = mType;
				if (dataType == 0 || dataType == TYPE_CHOOSE) {
					if (response.mContent != null) {
						DataCache.save(response.mContent,
								"MainBusinessList");
					}
				}
			} else {
				// 获取本地缓存数据,如果有缓存
				int dataType = mType;
				// The empty check keeps a failed later request from appending the cached rows
				// after rows already shown.
				if ((dataType == 0 || dataType == TYPE_CHOOSE) && mAdapter.getCount() == 0) {
					List<Business> businesses = DataCache
							.loadList(Business.class, "MainBusinessList");
					mAdapter.addItem((List) businesses);
				}
			}
			break;
		case NET_REQ_REFRESH_FILTER:
			// Success needs non-null content; on failure mFilters is taken from the cache. In both
			// branches the panel is shown, labels refresh and the first data page is requested.
			if (response.code == 0 && response.mContent != null) {
				super.onNetFinished(reqType, taskId, response);
				fliterPanel.setVisibility(View.VISIBLE);
				DataCache.save(response.mContent,
						"FiltersOfBusinessList");
			} else {
				mFilters = DataCache.loadList(Filter.class,
						"FiltersOfBusinessList");
				fliterPanel.setVisibility(View.VISIBLE);
			}
			updateFliterLabel();
			refreshDataAsync(null, 0, 10);
			break;
		}
	}

	/**
	 * Pushes mFilters into the panel and shows the current city name; called after filter loads
	 * and after a city switch.
	 */
	private void updateFliterLabel() {
		fliterPanel.setFilters(mFilters);
		mViewCity.setText(mApp.mCity.areaName);
	}

	@Override
	protected synchronized void onListItemClick(ListView l, View v,
			int position, long id) {
		switch (l.getId()) {
		case android.R.id.list:
			if (mChooseMode == 0) {
				Object object = mAdapter.getItem((int) id);
				if(object instanceof Favorite){
					Favorite favorite = (Favorite)object;
					BusinessDetailActivity.startDetailActivity(this, favorite.shop.shopId );
				}else if(object instanceof Business){
					Business business = (Business)object;
					BusinessDetailActivity.startDetailActivity(this, business.shopId );
				}
			} else {
				// In pick mode the item is returned as one-element lists under RESULT_ID and
				// RESULT_NAME, and the screen finishes.
				Business business = (Business) mAdapter.getItem((int) id);

				Intent data = new Intent();
				ArrayList<Integer> ids = new ArrayList<Integer>();
				ids.add(business.shopId);
				data.putExtra("RESULT_ID", ids);

				ArrayList<String> names = new ArrayList<String>();
				names.add(business.name);
				data.putExtra("RESULT_NAME", names);

				this.setResult(RESULT_OK, data);
				this.finish();
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored; after a city is chosen the label shows mApp.mCity and the
		// first page reloads, and unknown codes go to onActivityResultInner.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case ACTVITY_CHOOSE_CITY:
				mViewCity.setText(mApp.mCity.areaName);
				refreshDataAsync(null, 0, 10);
				break;
			case ACTVITY_MAP:
			case ACTIVITY_WISH_DETAIL:
				break;
			default:
				if(onActivityResultInner(requestCode, resultCode, data)){
				}
				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// getParent() is null unless this activity is embedded in another; the exception is
			// then ignored, and the event still gets the default handling.
			getParent().onTouchEvent(event);
		} catch (Exception e) {
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			getParent().onKeyDown(keyCode, event);
		} catch (Exception e) {
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the main list checks location, on each resume.
		if(mType == 0){
			checkGPS();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// In the main list, location updates stop after the first callback, then the city check
		// runs.
		if(mType == 0){
			if (ModuleConfig.getInstance().isDebuggable())
				LogUtils.d(TAG, "Scroll onPageScrollStateChanged");
			LocationUtil.getInstance().stopLocation();
			checkGPS();
		}
	}

	/**
	 * Set once a city is resolved from location, so the position post and the switch offer happen
	 * at most once per activity instance.
	 */
	private boolean gpsOk = false;

	/**
	 * Maps the Baidu city code to a City, posts the coordinates on the first success, then offers
	 * a switch when switchCity() is false and the located city differs from both the current city
	 * and the saved GPS city; for example, with current city 100, located 200 and saved 200, no
	 * dialog appears.
	 */
	void checkGPS() {
		try {
			// 地址
			String address = LocationUtil.getInstance().getAddress();

			// 城市
			String cityCode = LocationUtil.getInstance().getCityId();
			final City gpsCity = RegionManager.getInstance().getCityByBaiduCode(cityCode);
			final City defalutCity = Config.getInstance().getGpsCity();

			// 获取定位城市
			if (gpsCity != null && !gpsOk)// 已经定位
			{
				gpsOk = true;
				commitData(LocationUtil.getInstance().getLatitude(),
						LocationUtil.getInstance().getLongitude());

				if (!Config.getInstance().switchCity()
						&& gpsCity.baiduId != mApp.mCity.baiduId&&
						(defalutCity != null ? (gpsCity.baiduId != defalutCity.baiduId):true))// 定位城市不同于当前城市
				{
					ReminderDialog dlg = new ReminderDialog(this, "系统定位您在"
							+ gpsCity.areaName + "，是否切换？",
							"切换", "取消", false,
							new ReminderDialog.OnReminderClickListener() {
								@Override
								public void onReminderClick(View view) {
									switch (view.getId()) {
									case R.id.dialog_ok:
										// Accepting makes the located city current and default,
										// refreshes the labels and reloads page 0.
										mApp.mCity = gpsCity;
										Config.getInstance().setDefaultCity(gpsCity);
										updateFliterLabel();
										refreshDataAsync(null, 0,10);
										break;
									case R.id.dialog_cancle:
										// Declining saves the located city, so the same city is
										// not offered again.
										Config.getInstance().setGpsCity(gpsCity);
										break;
									}
								}
							});
					dlg.show();
				}
			}
			if (!TextUtils.isEmpty(address)) {
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChange(List<Content> filters) {
		// A new filter selection replaces mFilters and reloads from page 0.
		mFilters = filters;
		refreshDataAsync(null, 0, 10);
	}

	@Override
	public void onTextChanged(CharSequence text) {
	}

	@Override
	public void onSearch(CharSequence text) {
		// An empty text clears the key, so refreshData goes back to the panel filters.
		mSearchKey= text.toString();
		refreshDataAsync(null, 0, 10);
	}
	
	/**
	 * Posts the coordinates and member id to updateLoc under task 984; onNetFinished has no case
	 * for that id, so the reply is not used.
	 */
	private void commitData(final Double latitude, final Double longitude){
		addTask(984, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult home) {
				Object response = null;
				try {
					WebServiceController controller = (WebServiceController) mApp
							.getWebServiceController("demo");
					HashMap<String, String> filter = new HashMap<String, String>();
					filter.put("latitude",  String.valueOf(latitude));
					filter.put("memberId",  String.valueOf(mApp.mUserInfo.memberId));
					filter.put("longitude", String.valueOf(longitude));
					response = controller.commit("updateLoc",
							filter, false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}
		});
	}
}
