package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stands in for the Baidu map SDK's ReverseGeoCodeResult (point to address).
 */
public class ReverseGeoCodeResult extends SearchResult {

	private String address;
	private LatLng location;

	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}
}
