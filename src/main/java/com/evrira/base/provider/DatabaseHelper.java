package com.evrira.base.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrira.base.data.Content;

/**
 * The app's database. Each data class keeps its rows in a table of its own, made by
 * Content.createTable through createTable here.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "road.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * The one helper of the app; the subclass creates it.
	 */
	protected static DatabaseHelper sInstance;

	protected DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Makes the table with the common columns (_id, remote_id, content) first, at the indexes of
	 * Content.Columns, then the class's own column definitions (none, or each ending with ","); the
	 * last "," is dropped.
	 */
	public static void createTable(SQLiteDatabase db, String table, String columns) {
		String sql = "CREATE TABLE IF NOT EXISTS " + table + " (" + Content.Columns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + Content.Columns.REMOTE_ID + " TEXT,"
				+ Content.Columns.CONTENT + " TEXT," + columns;
		db.execSQL(sql.substring(0, sql.length() - 1) + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
