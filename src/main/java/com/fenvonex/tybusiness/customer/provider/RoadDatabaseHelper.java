package com.fenvonex.tybusiness.customer.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrira.base.provider.DatabaseHelper;

/**
 * 数据库帮助类<br>
 */
public class RoadDatabaseHelper extends DatabaseHelper
{
	/**
	 * Use getInstance so that callers share one helper.
	 */
	protected RoadDatabaseHelper(Context context)
	{
		super(context);
	}

	/**
	 * Creates one shared helper on first use; the context passed in later calls is ignored.
	 */
	public static synchronized DatabaseHelper getInstance(Context context)
	{
		if(sInstance == null)
		{
			sInstance = new RoadDatabaseHelper(context);
		}
		return sInstance;
	}

	// ------------------------------------------------------------------------------------
	// Rewrite Create Table of Base
	// ------------------------------------------------------------------------------------
	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

}
