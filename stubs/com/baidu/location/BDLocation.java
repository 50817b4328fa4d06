/*
 * Holds a fix's position, radius, address, city and city code only; the SDK's BDLocation also
 * reports a location type, time and more.
 */
package com.baidu.location;

/**
 * Stands in for Baidu location's BDLocation: one fix.
 */
public class BDLocation {

	private double latitude;
	private double longitude;
	private float radius;
	private String addrStr;
	private String city;
	private String cityCode;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
