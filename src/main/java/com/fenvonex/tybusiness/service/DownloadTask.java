/*
 * Holds the mutable state of one package download, shared by the service, its fragment threads and
 * the main-thread handler.
 */
package com.fenvonex.tybusiness.service;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.io.File;

public class DownloadTask {
    public int notificationId = 0;
    /**
     * Last whole percent posted; onProgress sends an update only when this value changes.
     */
    public int percent = 0;
    public Notification notification;
    public NotificationCompat.Builder builder;
    public RemoteViews views;
    public File apkFile = null;
    public File mapFile = null;
    public String url = "";
    public String mTitle = "";
    
	DownloadMapInfo mMapInfo;
    
    public DownloadTask(int id) {
    	// Offset by 100 from the service's counter.
    	notificationId = id + 100;
	}
}
