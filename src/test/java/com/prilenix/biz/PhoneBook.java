package com.prilenix.biz;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * The device's phone book for the start command: the contacts provider serving, as its phone numbers, the
 * entries the person set in the system property phonebook ("NAME:NUMBER,NAME:NUMBER"). Read only.
 */
public class PhoneBook extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor c = new MatrixCursor(projection);
		for (String entry : System.getProperty("phonebook", "").split(",")) {
			String[] e = entry.split(":", 2);
			if (e.length < 2) continue;
			MatrixCursor.RowBuilder row = c.newRow();
			for (String column : projection) row.add(Phone.DISPLAY_NAME.equals(column) ? e[0] : Phone.NUMBER.equals(column) ? e[1] : null);
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
