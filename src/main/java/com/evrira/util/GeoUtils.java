package com.evrira.util;

import com.fenvonex.tybusiness.customer.config.DeviceConfig;

/**
 * Distances from the device's last location (DeviceConfig.latitude/longitude).
 */
public class GeoUtils {

	private static final double EARTH_RADIUS = 6378137.0; // meters

	/**
	 * The distance to the point as shown beside a place: "850m" below a kilometre, else "1.2km".
	 */
	public static String distance(double latitude, double longitude) {
		double meters = distance(DeviceConfig.latitude, DeviceConfig.longitude, latitude, longitude);
		if (meters < 1000) {
			return (int) meters + "m";
		}
		return String.format("%.1fkm", meters / 1000);
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}

	/**
	 * A place without coordinates has 0,0.
	 */
	public static boolean isNull(double latitude, double longitude) {
		return latitude == 0 && longitude == 0;
	}
}
