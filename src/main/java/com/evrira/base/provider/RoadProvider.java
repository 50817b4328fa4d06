/*
 * Each operation takes the first path segment of the uri as the table name and runs directly
 * against the helper's database, passing the selection, arguments and sort through unchanged.
 * Every write notifies the resolver with the same uri that query cursors watch, so those cursors
 * learn of each insert, update or delete.
 */
package com.evrira.base.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the tables of the app's database as content://AUTHORITY/TABLE_NAME. The subclass
 * sets AUTHORITY and the helper.
 */
public abstract class RoadProvider extends ContentProvider {

	protected static String AUTHORITY;

	protected DatabaseHelper mOpenHelper;

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A uri with no path segment throws here. Any further segment, such as an appended id, is
		// ignored, so only the selection picks the rows.
		Cursor c = mOpenHelper.getReadableDatabase().query(uri.getPathSegments().get(0), projection,
				selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mOpenHelper.getWritableDatabase().insert(uri.getPathSegments().get(0), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// A failed insert gives -1, so the returned uri then ends in -1.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().update(uri.getPathSegments().get(0), values,
				selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().delete(uri.getPathSegments().get(0),
				selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Every table reports the directory type: with table business, this gives
		// vnd.android.cursor.dir/vnd.AUTHORITY.business.
		return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + uri.getPathSegments().get(0);
	}
}
