/*
 * Relative storage paths. Each directory path ends with a slash so a file name can be appended, as
 * SearchHistoryRecords does with keyword.dat.
 */
package com.fenvonex.tybusiness.customer.sdcard;

/**
 * 管理brak内存路径的配置类，目录将构建在sdcard或者/data/applications/目录
 */
public class RecordsPath {

	public static final String app_download = "/prilenix/download/";
	
	public static final String app_cache_image = "/prilenix/cache/images/";
	
	public static final String app_image_temp = "/prilenix/cache/temp/temp.jpg";
	
	public static final String app_cache_data = "/prilenix/cache/data/";

}
