/*
 * Lets the user pick the app's default city from a current-location entry, a grid of hot cities
 * and a searchable list of open cities, and saves the choice to Config before returning RESULT_OK.
 * onCreate wires the views and shows any open cities RegionManager already holds. It starts a
 * network fetch only when that list is empty, and onNetFinished stores the fetched or locally
 * loaded cities and refreshes both lists. Baidu location results and the end of the fetch both
 * call finishLoaction, which maps the located city code to a City. While no default city is saved,
 * cancel and back keep the screen open and show a toast.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenvonex.tybusiness.customer.config.Config;
import com.fenvonex.tybusiness.customer.config.RegionManager;
import com.fenvonex.tybusiness.customer.data.City;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.fenvonex.tybusiness.customer.parser.ContentListParser;
import com.fenvonex.tybusiness.customer.ui.adapter.ChooseCityAdapter;
import com.fenvonex.tybusiness.customer.wigdet.SearchBar;
import com.fenvonex.tybusiness.customer.wigdet.Sidebar;
import com.bravobex.studio.util.LocationUtil;
import com.evrira.base.data.Content;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;
import greendroid.app.GDAlertDialog;

import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.CollectionType;
import org.codehaus.jackson.map.type.TypeFactory;

public class ChooseCityActivity extends GDActivity implements
		AdapterView.OnItemClickListener, SearchBar.onChangeListener, BDLocationListener {

	/**
	 * Task id passed to addTask and matched again in onNetFinished to route the city-list
	 * response.
	 */
	private static final int NET_REQ_REFRESH_LIST = 1;

	private ChooseCityAdapter mOpenCityAdapter;

	/**
	 * Shared RegionManager instance; HotCityAdapter reads its hot list on every getCount, getItem
	 * and getView call.
	 */
	private RegionManager mCitys;

	private SearchBar mSearchBar;

	private HotCityAdapter mHotCityAdapter;

	private TextView mViewCurCity;
	private GridView mViewHotCitys;

	private ListView mViewOpenCitys;

	private Sidebar mViewSideBar;

	/**
	 * Hidden while the search text is non-empty and shown again when the text is cleared.
	 */
	private View mFixedView;
	/**
	 * Set by finishLoaction and null until its first call; while null, the current-city click
	 * restarts location instead of choosing a city.
	 */
	private LocationUtil locationInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarContentView(R.layout.screen_choose_city);
		setActionBarView();
		if (Config.getInstance().defaultCity() == null) {
			getGDActionBar().setHomeButtonType(0);
		}

		// registerComponent must run first because it creates mOpenCityAdapter, which the next
		// lines fill.
		registerComponent();
		mCitys = RegionManager.getInstance();
		mOpenCityAdapter.addItems(mCitys.getOpenCitys());

		// Locating only starts when no city has been saved; otherwise the saved city's name is
		// shown directly.
		if (Config.getInstance().defaultCity() == null) {
			startLocation();
		} else {
			mViewCurCity.setText(Config.getInstance().defaultCity().areaName);
		}
		// Returns at once if RegionManager already holds open cities.
		refreshDataAsync(null, 0, 0);
	}
	
	/**
	 * 设置ActionBar
	 */
	private void setActionBarView(){
		View titleView = getGDActionBar().setTitleView(R.layout.back_title_view);
		TextView tv_back = (TextView) titleView.findViewById(R.id.tv_back);
		tv_back.setText("取消");
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel closes the screen only once a default city exists, so a city must be
				// chosen before leaving.
				if (Config.getInstance().defaultCity() != null) {
					finish();
				} else {
					showToast("请选择城市进入应用");
				}
			}
		});
		TextView tv_title = (TextView) titleView.findViewById(R.id.title);
		tv_title.setText("选择城市");
	}

	private void registerComponent() {

		mSearchBar = (SearchBar) findViewById(R.id.search_bar);
		mSearchBar.seSearchMode(1);
		mSearchBar.setOnChangeListener(this);

		mViewCurCity = (TextView) findViewById(R.id.name);

		mViewCurCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A saved city means this entry just closes the screen; otherwise a located city
				// code picks that city through onCurCity, and a missing code restarts location.
				if (Config.getInstance().defaultCity() != null) {
					finish();
				} else {
					if (locationInfo != null
							&& !TextUtils.isEmpty(locationInfo.getCityId())) {
						onCurCity();
					} else {
						startLocation();
					}
				}
			}
		});
		mViewHotCitys = (GridView) findViewById(R.id.hot_citys);
		mHotCityAdapter = new HotCityAdapter(this);
		mViewHotCitys.setAdapter(mHotCityAdapter);
		mViewHotCitys.setOnItemClickListener(this);

		mViewOpenCitys = (ListView) findViewById(R.id.open_citys);
		mViewOpenCitys.setOnItemClickListener(this);
		mOpenCityAdapter = new ChooseCityAdapter(this);
		mViewOpenCitys.setAdapter(mOpenCityAdapter);

		mFixedView = findViewById(R.id.fixed);
	}
	
	@Override
	public synchronized boolean onEvent(int id) {
		boolean handle = true;
		switch (id) {
		case R.id.ok_label:
			break;
		default:
			handle = false;
			break;
		}
		return handle;
	}

	/**
	 * Looks up the located Baidu city code in RegionManager. A match becomes the app and default
	 * city, marks the city as switched and closes with RESULT_OK. No match, a city without
	 * service, only shows a dialog and keeps the screen open.
	 */
	private void onCurCity() {
		if (locationInfo != null) {
			City city = RegionManager.getInstance().getCityByBaiduCode(
					locationInfo.getCityId());
			if (city != null) {
				mApp.mCity = city;
				mViewCurCity.setText(city.areaName);
				Config.getInstance().setSwitchCity(true);
				Config.getInstance().setDefaultCity(city);
				super.onBackAction(RESULT_OK);
			} else {
				GDAlertDialog dialog = new GDAlertDialog.Builder(ChooseCityActivity.this)
						.setTitle("提示")
						.setMessage("您当前所在的城市尚未开通服务，换个城市看看吧")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				dialog.show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		if (parent == mViewOpenCitys) {
			// The row id is used as the index; HotCityAdapter returns the position as its id, so
			// for the grid this is the tapped position.
			City city = (City) mOpenCityAdapter.getItem((int) id);
			mApp.mCity = city;
		} else {
			City city = (City) mHotCityAdapter.getItem((int) id);
			mApp.mCity = city;
		}
		// Both branches end here, so every tap on a hot or open city saves it as default and
		// closes with RESULT_OK.
		Config.getInstance().setDefaultCity(mApp.mCity);
		onBackAction(RESULT_OK);
	}

	@Override
	public synchronized void onNetFinished(int taskId, int subId,
			ResponseResult result) {
		switch (taskId) {
		case NET_REQ_REFRESH_LIST : 
			// On success the hot and open lists replace the region data; on failure the locally
			// stored cities are loaded instead. Either way the lists then show them.
			if (result.code == 0) {
				RegionManager.getInstance().setCitys((List) result.mAppendInfo, (List) result.mContent);
			} else {
				RegionManager.getInstance().loadCitys();
			}
			mOpenCityAdapter.addItems(mCitys.getOpenCitys());
			mHotCityAdapter.notifyDataSetChanged();
			// Repeated here because a located code resolves to a City only once region data is
			// loaded; a location that arrived earlier now gets its name shown.
			finishLoaction();
			break;
		}
	}

	/**
	 * 请求热门城市与开通城市列表
	 */
	Object refreshData(String type, int pageNo, int pageSize) {
		// Runs inside the network task; any exception from the request is printed and null is
		// returned.
		Object result = null;
		try {

			HashMap<String, String> params = new HashMap<String, String>();

			// Requests the "hot_city" content with 0 and -1 as paging values; the parser below
			// builds the ResponseResult that onNetFinished reads.
			result = mApp.getWebServiceController("demo").listContents(
					"hot_city", 0, -1, params, false,
					new ContentListParser() {
						@Override
						public Object parse(String strHashCode,
								JsonNode jsonObject) {

							ObjectMapper mapper = new ObjectMapper();
							ResponseResult result = new ResponseResult(0, "");

							// Jackson's path returns a missing node rather than null for an absent
							// key; a failed read leaves that list null, so the hot and open lists
							// fail independently.
							JsonNode jsonData = jsonObject.path("hotCity");
							TypeFactory factory = mapper.getTypeFactory();
							CollectionType collectionType = factory
									.constructCollectionType(List.class,
											City.class);
							List<Content> list = null;
							try {
								list = mapper.readValue(jsonData,
										collectionType);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Hot cities travel in mAppendInfo and open cities in mContent, in the
							// order onNetFinished passes them to setCitys.
							result.mAppendInfo = list;

							jsonData = jsonObject.path("openCity");
							list = null;

							try {
								list = mapper.readValue(jsonData,
										collectionType);
							} catch (Exception e) {
								e.printStackTrace();
							}
							result.mContent = list;
							return result;
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Grid adapter reading RegionManager's hot list on each call rather than holding its own copy,
	 * so notifyDataSetChanged alone shows new data.
	 */
	public class HotCityAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private Context mContext;
		public HotCityAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			int cnt = 0;
			try {
				// Any exception here counts as zero rows; the count is capped at six, so 10 hot
				// cities show only the first 6.
				cnt = mCitys.getHotCitys().size();
			} catch (Exception e) {

			}
			return (cnt > 6) ? 6 : cnt;
		}

		@Override
		public Object getItem(int position) {
			return mCitys.getHotCitys().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 创建一个列表项视图
		 */
		View newView() {
			View row_view = inflater.inflate(R.layout.city_textview, null);
			return row_view;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when offered; only the name text is rebound.
			if (convertView == null) {
				convertView = newView();
			}

			City city = (City) mCitys.getHotCitys().get(position);

			TextView name = (TextView) convertView.findViewById(R.id.name);
			name.setText(city.areaName);

			return convertView;
		}

	}

	
	private void startLocation() {
		// Shows a locating message, then asks LocationUtil to locate with this activity as
		// listener, which leads to onReceiveLocation.
		mViewCurCity.setText("正在定位城市...");
		LocationUtil.getInstance().clear();
		LocationUtil.getInstance().startLocation(this, this);
	}
	
	private void finishLoaction() {
		locationInfo = LocationUtil.getInstance();
		if (locationInfo != null) {
			// An empty city code means locating failed; the label then invites a tap, which
			// reaches startLocation through the current-city click handler.
			if (TextUtils.isEmpty(locationInfo.getCityId())) {
				mViewCurCity.setText("定位失败，请点击重新定位");
			} else {
				City city = RegionManager.getInstance().getCityByBaiduCode(
						locationInfo.getCityId());
				// A code with no matching City leaves the label unchanged.
				if (city != null) {
					mViewCurCity.setText(city.areaName);
				}
			}
		}
	}
	
	@Override
	public void onReceiveLocation(BDLocation loc) {
		finishLoaction();
	}
	
	@Override
	public void onSearch(CharSequence text) {
		;
	}

	@Override
	public void onTextChanged(CharSequence text) {
		// Any text hides the fixed area and filters the open list; clearing the text restores the
		// area and filters with the empty string.
		if (text.length() > 0) {
			mFixedView.setVisibility(View.GONE);
		} else {
			mFixedView.setVisibility(View.VISIBLE);
		}
		mOpenCityAdapter.fliter(text.toString());
	}
	
	/**
	 * 开通城市列表为空时异步拉取城市数据
	 */
	void refreshDataAsync(final String type, final int pageNo,
			final int pageSize) {

		// The request runs only when the open-city list is null or empty.
		List<Content> citys = RegionManager.getInstance().getOpenCitys();

		if (citys != null && !citys.isEmpty())
			return;

		addTask(NET_REQ_REFRESH_LIST, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult arg0) {
				return refreshData(type, pageNo, pageSize);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes only once a default city exists; false is returned in every case.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			City city = Config.getInstance().defaultCity();
			if(city != null){
				finish();
			}else{
				showToast("请选择城市进入应用");
			}
		}
		return false;
	}
}
