package com.baidu.location;

/**
 * Stands in for Baidu location's BDLocationListener.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
