/*
 * Lets the user pick a point on a Baidu map and returns its address and coordinates to the caller.
 * The map opens on a fixed centre and then tracks the device through a LocationClient; the first
 * fix moves the camera there. A tap stores the tapped coordinates and starts an async reverse
 * geocode. Its result replaces the marker, recentres the map and stores the address. The OK action
 * returns the three stored strings with RESULT_OK. The location listener also writes each fix into
 * the global DeviceConfig latitude and longitude.
 */
package com.fenvonex.tybusiness.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fenvonex.tybusiness.customer.config.DeviceConfig;
import com.prilenix.biz.R;

import greendroid.app.GDActivity;

/**
 * 在地图上选择位置，返回地址与经纬度
 */
public class SelectMapActivity extends GDActivity implements BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {


    private MapView mMapView = null;    // 地图View
    private BaiduMap mBaiduMap = null;
    private GeoCoder mSearch = null;    // 搜索模块，也可去掉地图模块独立使用
    private LocationClient mLocClient = null;
    /**
     * These stay empty until the first map tap, and OK returns whatever they hold at that moment.
     */
    private String mLatitude = "",mLongitude = "",mAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.vg_map_layout);
        setTitle("选择位置");
        addActionBarItem("OK", R.id.ok_label);
        // 初始化地图
        mMapView = (MapView) findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        // 初始中心点
        LatLng cenpt = new LatLng(28.185098, 121.991515);

        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(17)
                .build();

        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setMyLocationEnabled(true);

        goToMyLocation();
    }

    public void goToMyLocation(){


        // A client that is already running is only asked for a new fix. Otherwise a new client is
        // created and started.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.requestLocation();
        } else {
            startLocation();
        }

    }

    private void startLocation() {
        // 开启定位
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new MyLocationListenner());
        setLocationOption(mLocClient);
        mLocClient.start();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    /**
     * 设置定位参数
     */
    private void setLocationOption(LocationClient mLocClient) {
        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");// 返回的定位结果包含地址信息

        option.disableCache(false);// 不禁用缓存定位
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        // With a 1500 ms span, fixes keep arriving while the client runs, and each fix calls
        // onReceiveLocation.
        option.setScanSpan(1500);// 设置发起定位请求的间隔时间为1500ms
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);// 是否需要过滤gps仿真结果

        mLocClient.setLocOption(option);
    }

    @Override
    public void onMapClick(LatLng point) {
        // The lookup is asynchronous; its result arrives in onGetReverseGeoCodeResult.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(point));
        // The coordinates are stored at tap time. If the lookup then fails, mAddress keeps the
        // previous tap's address while the coordinates hold the new point.
        mLatitude = String.valueOf(point.latitude);
        mLongitude = String.valueOf(point.longitude);
    }

    @Override
    public boolean onMapPoiClick(MapPoi arg0) {
        // Returning false leaves POI taps unhandled here; only plain map taps trigger a lookup.
        return false;
    }


    @Override
    protected void onPause() {
        // MapView needs the activity's lifecycle calls forwarded to it.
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
        // 退出时销毁定位
        stopLocation();
        mSearch.destroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Shows a toast when the forward-geocode result is null or carries an error.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }

        // Clearing first removes the earlier marker, so only the latest picked point is marked.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_msg)));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));

        String address = result.getAddress();

        // Removes the three-character province prefix, for example "湖南省长沙市…" becomes "长沙市…".
        // Addresses in other provinces are kept unchanged.
        if (address.startsWith("湖南省")) {
            address = address.substring(3);
        }

        mAddress = address;

        showToast(address);
    }

    @Override
    public synchronized boolean onEvent(int eventId) {

        switch (eventId) {
            case R.id.ok_label:

                // All three extras are Strings; the coordinates were made with String.valueOf on
                // the tapped doubles.
                Intent retData = new Intent();
                retData.putExtra("address", mAddress);
                retData.putExtra("latitude", mLatitude);
                retData.putExtra("longitude", mLongitude);
                setResult(RESULT_OK, retData);
                finish();
                break;

            default:
                break;
        }

        // Even after the OK item finishes the activity, the event is still passed to the
        // superclass and its result is returned.
        return super.onEvent(eventId);
    }


    public class MyLocationListenner implements BDLocationListener {
        private boolean mIsFirstLoc = true;// 是否首次定位

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Skips fixes that come after onDestroy has set mMapView to null.
            if (location != null && mMapView != null) {
                // Overwrites the app-wide coordinates on every fix, so other code reading
                // DeviceConfig sees the latest position.
                DeviceConfig.latitude = location.getLatitude();
                DeviceConfig.longitude = location.getLongitude();
                if (location.getCity() != null && location.getCity().contains(mApp.mCity.areaName)) {
                    // The accuracy circle uses the fix radius, and the direction is always 100.
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                                    // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(100).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    mBaiduMap.setMyLocationData(locData);
                } else {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                                    // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(100).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    mBaiduMap.setMyLocationData(locData);
                }
                // Only the first fix from this listener moves the camera. Later fixes just move
                // the location dot, so the user's panning is not undone every 1500 ms.
                if (mIsFirstLoc) {
                    mIsFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
