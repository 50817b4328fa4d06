package com.fenvonex.tybusiness.customer.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bravobex.studio.util.LocationUtil;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

/**
 * Route from where the user is to a venue. Venue screens start it with the venue's "lat" and "lng"
 * as strings (and "route" 1). The start is the last location fix. Both ends are marked on the map,
 * which is centred on the venue, and written out below it.
 */
public class RoutePlanActivity extends GDActivity {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.screen_route_plan);
		getGDActionBar().setTitle("路线规划");

		LocationUtil location = LocationUtil.getInstance();
		LatLng start = new LatLng(location.getLatitude(), location.getLongitude());
		LatLng end = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
				Double.parseDouble(getIntent().getStringExtra("lng")));

		mMapView = (MapView) findViewById(R.id.bmapView);
		BaiduMap map = mMapView.getMap();
		map.addOverlay(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st)));
		map.addOverlay(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_en)));
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(end));

		((TextView) findViewById(R.id.start)).setText("起点：" + location.getAddress() + " (" + start.latitude + ", " + start.longitude + ")");
		((TextView) findViewById(R.id.end)).setText("终点：(" + end.latitude + ", " + end.longitude + ")");
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
