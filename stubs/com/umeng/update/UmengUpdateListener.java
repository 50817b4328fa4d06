package com.umeng.update;

/**
 * Stands in for Umeng's UmengUpdateListener (status 0: an update exists, 1: none).
 */
public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
