/*
 * Round-trips rows through the manifest's content provider. A Business is written as
 * ContentValues, inserted, and queried with the full projection so its JSON content column can be
 * read back with Jackson; clearCache then removes it. A HotActivity is inserted the same way and
 * rebuilt from its own columns by its Cursor constructor.
 */
package com.fenvonex.tybusiness.customer.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.evrira.RoadApp;
import com.fenvonex.tybusiness.customer.data.Business;
import com.fenvonex.tybusiness.customer.data.HotActivity;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Data kept through the manifest's provider: a Business inserted, read back by a query, and
 * cleared by its clearCache; a HotActivity read back through its Cursor constructor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoadApp.class)
public class RoadProviderTest {

	@Test
	public void businessIsInsertedQueriedAndDeleted() throws Exception {
		ContentResolver resolver = RoadApp.getApplication().getContentResolver();
		Business business = new Business(7, "Lake Tea House", "1 Lake Road");
		ContentValues values = new ContentValues();
		business.putContent(values);

		Uri row = resolver.insert(Business.Table.CONTENT_URI, values);

		Cursor c = resolver.query(Business.Table.CONTENT_URI, Business.Columns.FULL_PROJECTION, null, null, null);
		assertTrue(c.moveToFirst());
		// The id in the inserted row's URI is its last path segment, and it matches the first
		// row's id column.
		assertEquals(Long.parseLong(row.getLastPathSegment()), c.getLong(Business.Columns.COLUMN_ID));
		// The content column holds the object as JSON, so Jackson maps it back into a Business.
		Business read = new ObjectMapper().readValue(c.getString(Business.Columns.COLUMN_CONTENT), Business.class);
		c.close();
		assertEquals(7, read.shopId);
		assertEquals("Lake Tea House", read.name);

		// Called with null, clearCache leaves the table empty, as the count below checks.
		business.clearCache(null);

		c = resolver.query(Business.Table.CONTENT_URI, null, null, null, null);
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void ownColumnsAreReadBackByTheCursorConstructor() throws Exception {
		ContentResolver resolver = RoadApp.getApplication().getContentResolver();
		HotActivity hot = new HotActivity();
		hot.mShopId = 7;
		hot.mImages = "lake.jpg";
		hot.mTip = "Half price";
		ContentValues values = new ContentValues();
		hot.putContent(values);
		resolver.insert(HotActivity.Table.CONTENT_URI, values);

		// A null projection returns every column, which the Cursor constructor reads.
		Cursor c = resolver.query(HotActivity.Table.CONTENT_URI, null, null, null, null);
		assertTrue(c.moveToFirst());
		HotActivity read = new HotActivity(c);
		c.close();
		assertEquals(7, read.mShopId);
		assertEquals("lake.jpg", read.mImages);
		assertEquals("Half price", read.mTip);
	}
}
