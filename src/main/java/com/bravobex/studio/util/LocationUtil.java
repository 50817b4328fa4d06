/*
 * Keeps one shared location client and caches the latest fix (coordinates, address, city name and
 * code) for readers of the getters. startLocation creates and configures the client on first use,
 * registers the inner listener, starts the client and asks for a fix. Each fix reaches that
 * listener, which updates the cached fields and DeviceConfig, then forwards the fix to the
 * caller's listener. stopLocation halts updates, and clear resets the cache without stopping the
 * client.
 */
package com.bravobex.studio.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.fenvonex.tybusiness.customer.config.ModuleConfig;
import com.fenvonex.tybusiness.customer.utils.LogUtils;

public class LocationUtil {
    private static final String TAG = LocationUtil.class.getSimpleName();
    /**
     * Built eagerly when the class loads; getInstance always returns this one object.
     */
    private static final LocationUtil INSTANCE = new LocationUtil();

    private LocationUtil(){
        // INSTANCE is still null while this first construction runs, so it passes; any later
        // construction, for example through reflection, throws.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already instantiated");
        }
    }

    public static LocationUtil getInstance(){
        return INSTANCE;
    }
    
	/**
	 * Set only by the first startLocation call; contexts passed later are not stored.
	 */
	private Context mContext;
	/**
	 * Replaced on every startLocation call, so only the latest caller gets fixes; when null, fixes
	 * only update the cache.
	 */
	private BDLocationListener mListener;
	private LocationClient mLocClient;
	/**
	 * Interval the client was last given, compared on later starts to decide whether to
	 * reconfigure.
	 */
	private int mInterval = 0;

	private double longitude;//经度
	private double latitude;//纬度
	private String address = "";
	private String cityName = "";
	private String cityCode = "";

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Returns the city code from the last fix.
	 */
	public String getCityId() {
		return cityCode;
	}
	
	/**
	 * Registered once per client, and runs for every fix, including those repeated by the scan
	 * span.
	 */
	public class LocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location){
			if (ModuleConfig.getInstance().isDebuggable()) {
				LogUtils.d(TAG, "onReceiveLocation");
			}
			
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			// Also copies the new coordinates into the shared DeviceConfig fields.
			DeviceConfig.latitude = LocationUtil.getInstance().getLatitude();
			DeviceConfig.longitude = LocationUtil.getInstance().getLongitude();
			address = location.getAddrStr();
			cityName = location.getCity();
			cityCode = location.getCityCode();
			
			if(mListener != null){
				mListener.onReceiveLocation(location);
			}
		}

		/**
		 * Forwards a POI result to the caller's listener without touching the cached fields.
		 */
		public void onReceivePoi(BDLocation poiLocation){
			if (ModuleConfig.getInstance().isDebuggable()) {
				LogUtils.d(TAG, "onReceivePoi");
			}
			
			if(mListener != null) {
				mListener.onReceiveLocation(poiLocation);
			}
		}
	}

	/**
	 * Only the reverse-geocode callback changes state, by overwriting the cached address.
	 */
	private OnGetGeoCoderResultListener ggcrListener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (ModuleConfig.getInstance().isDebuggable()) {
				LogUtils.d(TAG, "onGetReverseGeoCodeResult");
			}
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			} else {
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (ModuleConfig.getInstance().isDebuggable()) {
				LogUtils.d(TAG, "onGetReverseGeoCodeResult");
			}
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			} else {
			}
			
			address = result.getAddress();
		}
    };

	/**
	 * 开启定位
	 * @param context
	 * @param interval 定位间隔时间
	 * @param listener
	 */
	public void startLocation(Context context, int interval, BDLocationListener listener) {
		if (ModuleConfig.getInstance().isDebuggable()) {
			LogUtils.d(TAG, "startLocation");
		}
		if (mContext == null) {
			mContext = context;
		}
		mListener = listener;

		// Only the first call builds the client and registers the inner listener, so later calls
		// add no duplicate listeners.
		if (mLocClient == null) {
			mLocClient = new LocationClient(context);
			setLocationOption(mLocClient, interval);
			mInterval = interval;
			mLocClient.registerLocationListener(new LocationListenner());
		}
		else {
			// A changed interval is recorded, but options are reapplied only when it is positive.
			// Example: start with 5000, then with 0, and mInterval becomes 0 while the client
			// keeps its 5000 ms scan span.
			if (interval != mInterval) {
				mInterval = interval;
				if (mInterval > 0) {
					setLocationOption(mLocClient, interval);
				}
			}
		}

		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
		// A fix is requested on every call, even when the client was already running.
		mLocClient.requestLocation();
	}

	/**
	 * 开启定位, 间隔为0
	 * @param context
	 * @param listener
	 */
	public void startLocation(Context context, BDLocationListener listener) {
		// With 0, a newly created client gets the 1500 ms default scan span.
		startLocation(context, 0, listener);
	}

	/**
	 * 关闭定位
	 */
	public void stopLocation() {
		// Does nothing before the first start or when already stopped; the client and its listener
		// are kept, so a later start reuses them.
		if(mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
	}
	
	/**
	 * The parameter hides the field of the same name, so options go to the client passed in.
	 */
	private void setLocationOption(LocationClient mLocClient, int interval) {
		if (ModuleConfig.getInstance().isDebuggable()) {
			LogUtils.d(TAG, "setLocationOption");
		}

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.disableCache(false);// 不禁用缓存定位
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
		// While the client is started, fixes repeat about every interval ms (1500 ms when interval
		// is not positive) and each one reaches the listener.
		option.setScanSpan(interval > 0 ? interval : 1500);//设置发起定位请求的间隔时间, 默认1500ms
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.setEnableSimulateGps(false);
		
		mLocClient.setLocOption(option);
	}

	/**
	 * Resets only the cache; the client keeps running and DeviceConfig keeps its last coordinates.
	 */
	public void clear() {
		latitude = 0;
		longitude = 0;
		address = "";
		cityName = "";
		cityCode = "";
	}
}
