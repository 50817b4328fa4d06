/*
 * Persists update-check data as a Content row in its own SQLite table, named after the class and
 * reached through a content URI built from the inherited authority.
 */
package com.fenvonex.tybusiness.customer.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.base.RoadApp;
import com.evrira.base.data.Content;
import com.evrira.base.provider.DatabaseHelper;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 验证版本更新
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class Version extends Content {

	public String versionName;
	public String downLoadUrl;
	public int versionCode;
	public String remark;
	/**
	 * Starts at 0, so an object built without data reads as not forced.
	 */
	public int forceUpgrade = 0;//0 不强制，1 强制
	
	private static final boolean DEBUG = true;
	private static final String TAG = Version.class.getSimpleName();

	public Version() {
	}

	public Version(Cursor cursor) {
		super(cursor);
	}

	@Override
	public void putContent(ContentValues cv) {
		// Only logs the call, then leaves the mapping of values into cv to Content.
		LogUtils.v(TAG,"putContent");
		super.putContent(cv);
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		final String unique = "";
		DatabaseHelper.createTable(db, Table.TABLE_NAME, unique);
	}

	@Override
	public void clearCache(String userId) {
		// Ignores userId and passes a null selection, so every row in the table is deleted.
		RoadApp
				.getApplication()
				.getContentResolver()
				.delete(Table.CONTENT_URI, null,
						null);
	}

	public interface Columns extends Content.Columns {
		public static final String[] FULL_PROJECTION = new String[] {
				"_id", "remote_id", "content" };
	}

	public static final class Table extends Content.Table implements Columns {
		public static final String TABLE_NAME = Version.class.getSimpleName();

		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/" + TABLE_NAME);
	}
}
