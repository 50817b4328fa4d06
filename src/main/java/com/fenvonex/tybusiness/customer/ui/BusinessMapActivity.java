/*
 * Shows venues near a point on a Baidu map. onCreate builds the search bar and map controls,
 * centres the map on the current city, requests nearby venues and starts locating the user. Each
 * time the map stops moving, venues around the new centre are requested. onNetFinished clears the
 * overlays and adds one marker per venue, keyed by shopId in shopMap, and tapping a marker fills
 * the bottom panel from that map. The location listener updates the address, may switch
 * mApp.mCity, and recentres the map only on the first fix after goToMyLocation. The no-argument
 * onBackAction opens the city chooser, and the chosen city recentres the map and reloads the
 * venues.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenvonex.tybusiness.customer.config.RegionManager;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.City;
import com.fenvonex.tybusiness.customer.data.ResponseResult;
import com.bravobex.studio.util.LocationUtil;
import com.evrira.util.StringUtils;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class BusinessMapActivity extends GDActivity {

	/**
	 * Request code that onActivityResult checks to recognise the city chooser's result.
	 */
	private static final int ACTVITY_CHOOSE_CITY = 0;
	/**
	 * Static and nulled in onDestroy; the location listener checks it for null so it ignores fixes
	 * that arrive after the screen is destroyed.
	 */
	public static MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private TextView tvAddress;

	private View shopPanel;
	private TextView tvShopName;
	private RatingBar ratingBar;
	private TextView tvPrice;
	private View detail;

	/**
	 * Venues by String.valueOf(shopId); marker taps look venues up here with the id stored in the
	 * marker's extra bundle.
	 */
	private HashMap<String, Business> shopMap = new HashMap<String, Business>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.screen_business_map);
		setCityName(mApp.mCity.areaName);
		registerTopView();
		registerComponent();
		goToMyLocation();
	}

	@Override
	public void onBackAction() {
		startActivityForResult(ChooseCityActivity.class, ACTVITY_CHOOSE_CITY);
	}

	@Override
	public void onBackPressed() {
		this.onBackAction(500);
	}

	public void onRightAction() {
		this.onBackAction(500);
	}

	private void registerTopView() {
		View barView = getGDActionBar().setTitleView(R.layout.panel_top_search);
		EditText et = (EditText) barView.findViewById(R.id.et_search_key);
		// Not focusable, so a tap opens the search screen instead of bringing up the keyboard.
		et.setFocusable(false);
		et.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(BusinessSearchActivity.class);
			}
		});
	}

	private void registerComponent() {
		// 地址文字
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvAddress.setText(LocationUtil.getInstance().getAddress());
		//刷新定位地址按钮
		ImageView img = (ImageView) findViewById(R.id.img_refresh);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tvAddress.setText(LocationUtil.getInstance().getAddress());
			}
		});
		//定位我的位置
		ImageView imgGps = (ImageView) findViewById(R.id.img_my_location);
		imgGps.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToMyLocation();

			}
		});
		//放大
		ImageView imgZoomOut = (ImageView) findViewById(R.id.img_zoom_out);
		imgZoomOut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeMapViewStatus(true);

			}
		});
		//收缩
		ImageView imgZoomIn = (ImageView) findViewById(R.id.img_zoom_in);
		imgZoomIn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeMapViewStatus(false);

			}
		});

		// 底部显示场所信息
		shopPanel = findViewById(R.id.shop_detail_layout);
		shopPanel.setVisibility(View.GONE);
		tvShopName = (TextView) findViewById(R.id.tv_shopname);
		ratingBar = (RatingBar) findViewById(R.id.rating_bar);
		tvPrice = (TextView) findViewById(R.id.tv_lowprice);
		detail = findViewById(R.id.detail_layout);
		detail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is set by updateShopDetailInfo; until a marker is tapped the panel stays
				// hidden.
				Business el = (Business) v.getTag();
				BusinessDetailActivity.startDetailActivity(BusinessMapActivity.this, el.shopId);
			}
		});

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mMapView.removeViewAt(2);
		// The city's coordinates and scale are held as strings and parsed here, so a non-numeric
		// value throws NumberFormatException.
		updateMap(Double.parseDouble(mApp.mCity.latitude), Double.parseDouble(mApp.mCity.longitude), Float.parseFloat(mApp.mCity.scale));
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMapStatusChangeListener(mscListener);
		mBaiduMap.setOnMarkerClickListener(markerListener);

		request(mApp.mCity.latitude, mApp.mCity.longitude);
	}
	/**
	 * 改变地图的显示大小
	 * @param big 是否是变大
	 */
	private void changeMapViewStatus(boolean big) {
		MapStatus ms = mBaiduMap.getMapStatus();
		float nowZoom = ms.zoom;
		// Each tap moves the zoom by half a level, for example from 15 to 15.5 or 14.5, with
		// animation.
		if (big) {
			nowZoom += 0.5;
		} else {
			nowZoom -= 0.5;
		}
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(nowZoom);
		mBaiduMap.animateMapStatus(u);

	}

	private void updateMap(double lat, double lng, float zoom) {

		LatLng cenpt = new LatLng(lat, lng);
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(zoom).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		// Applied at once without animation. This change, and the recentring animation in the
		// location listener, still end in onMapStatusChangeFinish, which issues a new venue
		// request.
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	private OnMapStatusChangeListener mscListener = new OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus status) {
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
			// Coordinates become strings by concatenation to match request's parameters. The city
			// code sent is still mApp.mCity's, not the one at the new centre.
			request("" + status.target.latitude, "" + status.target.longitude);
		}

		@Override
		public void onMapStatusChange(MapStatus ms) {
		}
	};

	private OnMarkerClickListener markerListener = new OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {

			// The id is the bundle value that remarkLocation attached to the marker. Returning
			// false leaves the marker click unconsumed.
			String id = marker.getExtraInfo().getString("id");
			updateShopDetailInfo(shopMap.get(id));
			return false;
		}
	};

	private void request(String lat, String lng) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("latitude", lat);
		params.put("longitude", lng);
		params.put("city", mApp.mCity.areaId);
		// The venues around the point come back to onNetFinished, which marks them on the map.
		addTask(0, mNetworkManager.new NetRequireRunner() {
			@Override
			public Object onNetRequire(ResponseResult cache) {
				try {
					// Any exception returns null instead of propagating out of the network task.
					return mApp.getWebServiceController("demo").listContents(Business.class.getSimpleName(), 0, 0, params, false, null);
				} catch (Exception e) {
					return null;
				}
			}
		});
	}

	@Override
	public void onNetFinished(int taskId, int subId, ResponseResult result) {
		// Only a result with code 0 and List content redraws the markers; any other result leaves
		// the map as it was.
		if (result.code == 0 && result.mContent instanceof List) {
			updateMapFlag(new ArrayList<Business>((List<Business>) result.mContent));
		}
	}

	private void setCityName(String name) {

	}

	private void updateShopDetailInfo(Business el) {
		shopPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.gd_grow_from_bottom));
		shopPanel.setVisibility(View.VISIBLE);
		tvShopName.setText(el.name);
		// The venue's evaluateCount is used as the star rating.
		ratingBar.setRating(el.evaluateCount);
		tvPrice.setText("￥" + StringUtils.formatDecimal(el.price));
		detail.setTag(el);
	}
	
	/**
	 * 显示场所地址
	 * @param point 坐标位置
	 * @param id	场所ID
	 */
	private void remarkLocation(LatLng point, String id) {
		if (mBaiduMap != null) {
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_location);
			OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
			Marker mk = (Marker) mBaiduMap.addOverlay(option);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			mk.setExtraInfo(bundle);
		}

	}
	/**
	 * 把场所显示加到地图上
	 * @param arr 场所集合
	 */
	private void updateMapFlag(ArrayList<Business> arr) {
		// Removes all overlays before adding the new markers, so only the latest result is marked.
		// shopMap is not cleared, so earlier ids still resolve.
		mBaiduMap.clear();
		for (Business el : arr) {
			shopMap.put(String.valueOf(el.shopId), el);
			LatLng point = new LatLng(el.latitude, el.longitude);
			remarkLocation(point, String.valueOf(el.shopId));
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled chooser returns early and keeps the current city and map.
		if (resultCode == RESULT_CANCELED)
			return;
		else if (requestCode == ACTVITY_CHOOSE_CITY) {
			setCityName(mApp.mCity.areaName);
			updateMap(Double.parseDouble(mApp.mCity.latitude), Double.parseDouble(mApp.mCity.longitude), Float.parseFloat(mApp.mCity.scale));
			request(mApp.mCity.latitude, mApp.mCity.longitude);
		}
	}

	/**
	 * 定位我的位置
	 */
	public void goToMyLocation() {

		// Set before the request so the next fix, whether from the running client or a newly
		// started one, recentres the map.
		mCenterOnNextFix = true;
		// Reuses a client that is already started; otherwise startLocation creates, configures and
		// starts a new one.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestLocation();
		} else {
			this.startLocation();
		}

	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null)
				return;

			tvAddress.setText(location.getAddrStr());
			
			// Maps Baidu's city code to a City. An unknown code returns null here, and the current
			// city is kept.
			City c = RegionManager.getInstance().getCityByBaiduCode(location.getCityCode());
			if (c != null) {
				mApp.mCity = c;
				//更改城市的方式
				setCityName(mApp.mCity.areaName);
			}

			// Direction is fixed at 100 rather than taken from the fix.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// 定位到我所在的位置
			if (!mCenterOnNextFix)
				return;
			// The flag is cleared so the later periodic fixes only move the location dot and do
			// not drag the map back.
			mCenterOnNextFix = false;
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private LocationClient mLocClient;

	/**
	 * Set by goToMyLocation so that only the next fix recentres the map.
	 */
	private boolean mCenterOnNextFix = false;

	/**
	 * 开始定位
	 */
	private void startLocation() {
		// Each call builds a new client with its own listener; goToMyLocation only gets here when
		// no started client exists.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		this.setLocationOption(mLocClient);
		mLocClient.start();
	}

	/**
	 * 停止定位服务
	 */
	public void stopLocation() {
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
	}

	private void setLocationOption(LocationClient mLocClient) {
		/* 初始化定位模式 */
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.disableCache(false);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// "bd09ll" is Baidu's coordinate system, so fixes line up with the Baidu map's coordinates
		// without conversion.
		option.setCoorType("bd09ll");
		// A 1500 ms scan span requests repeated fixes. Only the first fix after goToMyLocation
		// recentres the map in MyLocationListenner.
		option.setScanSpan(1500);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.setEnableSimulateGps(false);
		mLocClient.setLocOption(option);
	}

	@Override
	protected void onPause() {
		// MapView needs the activity lifecycle passed on to it to pause and resume its rendering.
		mMapView.onPause();
		super.onPause();
	};

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped before the map is destroyed and the static reference
		// nulled, so a late fix finds mMapView null and returns.
		stopLocation();
		if (mBaiduMap != null)
			mBaiduMap.setMyLocationEnabled(false);
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroy();
	};

}
