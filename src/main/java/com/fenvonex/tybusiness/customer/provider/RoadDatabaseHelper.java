/*
 * Supplies the app's single SQLite helper. getInstance builds it once from the first caller's
 * context, and onCreate creates the app's tables through each data class's createTable.
 */
package com.fenvonex.tybusiness.customer.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrira.base.provider.DatabaseHelper;
import com.fenvonex.tybusiness.customer.data.Activity;
import com.fenvonex.tybusiness.customer.data.AllActivity;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.HotActivity;
import com.fenvonex.tybusiness.customer.data.Version;

/**
 * 数据库帮助类<br>
 */
public class RoadDatabaseHelper extends DatabaseHelper
{
	protected RoadDatabaseHelper(Context context)
	{
		super(context);
	}

	/**
	 * Synchronized so two threads cannot both see sInstance as null and build two helpers.
	 * sInstance is inherited, and calls after the first ignore their context.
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
		// The tables behind the data classes' Table.CONTENT_URI; Businessman shares Business's.
		new Business().createTable(db);
		// super.onCreate is not called, so the base class's own creation steps do not run. A new
		// table needs its createTable call added here.
		new Version().createTable(db);
		new Activity().createTable(db);
		new HotActivity().createTable(db);
		new AllActivity().createTable(db);
	}

}
