/*
 * Callbacks that report progress, finish and error codes for a DownloadTask, each tagged with a
 * thread id.
 */
package com.fenvonex.tybusiness.service;

public interface DownloadListener {
	void onProgress(DownloadTask task,int threadId,int progress);
	void onFinished(DownloadTask task,int threadId,int errorCode);
	void onError(DownloadTask task,int threadId,int errorCode);
}
