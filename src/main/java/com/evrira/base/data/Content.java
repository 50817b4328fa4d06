package com.evrira.base.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import org.codehaus.jackson.JsonNode;

/**
 * Base of every data class: filled from a server JSON node by assign (the whole object) or
 * assignLight (the fields a list shows), and kept in its table through the content provider.
 */
public class Content {

	/**
	 * The three columns every table starts with; a subclass's own columns follow from index 3.
	 */
	public interface Columns extends BaseColumns {
		String REMOTE_ID = "remote_id";
		String CONTENT = "content";

		int COLUMN_ID = 0;
		int COLUMN_REMOTE_ID = 1;
		int COLUMN_CONTENT = 2;
	}

	public static class Table {
		/**
		 * The provider's authority, as the manifest declares it.
		 */
		public static String AUTHORITY = "com.fenvonex.tybusiness.customer.provider1";
	}

	protected long mRowId = -1;
	protected String mRemoteId;
	protected String mContentText;

	public Content() {
	}

	/**
	 * Reads the three common columns; a null cursor leaves the defaults.
	 */
	public Content(Cursor cursor) {
		if (cursor == null)
			return;
		mRowId = cursor.getLong(Columns.COLUMN_ID);
		mRemoteId = cursor.getString(Columns.COLUMN_REMOTE_ID);
		mContentText = cursor.getString(Columns.COLUMN_CONTENT);
	}

	public void assign(JsonNode node) throws Exception {
		assignLight(node);
	}

	/**
	 * A class that reads no node itself throws here, and the parsers then bind the node to its
	 * fields by name.
	 */
	public void assignLight(JsonNode node) throws Exception {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " binds by field name");
	}

	/**
	 * The content column keeps the object's text (Business and Businessman give their JSON).
	 */
	public void putContent(ContentValues values) {
		values.put(Columns.REMOTE_ID, mRemoteId);
		values.put(Columns.CONTENT, toString());
	}

	public void createTable(SQLiteDatabase db) {
	}

	public void clearCache(String key) {
	}
}
