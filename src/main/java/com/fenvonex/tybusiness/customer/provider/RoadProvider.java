/*
 * Gives the base content provider this app's authority and, when it starts, the app's shared
 * database helper.
 */
package com.fenvonex.tybusiness.customer.provider;

import com.fenvonex.tybusiness.customer.utils.LogUtils;

/**
 * 应用的内容提供器，使用本应用的数据库帮助类
 */
public class RoadProvider extends com.evrira.base.provider.RoadProvider {
	
	private static final String TAG = "MOA.Jinlou.Provider";
	
	static{
		// The static initializer runs at class load, so AUTHORITY is set before any provider
		// instance exists.
		LogUtils.d(TAG, "MOA.Jinlou.Provider STATIC");
		
		// -----------------------------------
		// 重要，内容提供器名，需与清单文件中的配置一致
		// -----------------------------------
		AUTHORITY = "com.fenvonex.tybusiness.customer.provider1";
	}
	
	@Override
	public boolean onCreate() {
		mOpenHelper = RoadDatabaseHelper.getInstance(getContext());
		return true;
	}

}
