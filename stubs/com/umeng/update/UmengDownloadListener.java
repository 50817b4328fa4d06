package com.umeng.update;

/**
 * Stands in for Umeng's UmengDownloadListener.
 */
public interface UmengDownloadListener {

	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String file);
}
