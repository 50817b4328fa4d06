package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for Baidu location's LocationClient. The device's position is a setting: the system
 * properties location.latitude and location.longitude (and location.address, location.city,
 * location.cityCode). Each start and request gives the listeners one fix from them, on the main
 * thread; with no position set there is no fix.
 */
public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation fix = currentFix();
			if (!started || fix == null) {
				return;
			}
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(fix);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	/** 0: a fix is asked for; 1: the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.removeCallbacks(deliver);
		handler.post(deliver);
		return 0;
	}

	private static BDLocation currentFix() {
		String lat = System.getProperty("location.latitude");
		String lng = System.getProperty("location.longitude");
		if (lat == null || lng == null) {
			return null;
		}
		BDLocation fix = new BDLocation();
		fix.setLatitude(Double.parseDouble(lat));
		fix.setLongitude(Double.parseDouble(lng));
		fix.setRadius(Float.parseFloat(System.getProperty("location.radius", "30")));
		fix.setAddrStr(System.getProperty("location.address", ""));
		fix.setCity(System.getProperty("location.city", ""));
		fix.setCityCode(System.getProperty("location.cityCode", ""));
		return fix;
	}
}
