/*
 * Holds one promotional activity, filled either from an org.json object or from a database row,
 * and stored back through a content provider table. assign and setUrls read two different JSON
 * shapes into overlapping fields. The Cursor constructor reads columns by fixed position, while
 * putContent writes them by name. Columns and Table define the schema and content URI; createTable
 * builds the table and clearCache empties it.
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
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown=true)
public class HotActivity extends Content {
	private static final boolean DEBUG = true;
	private static final String TAG = HotActivity.class.getSimpleName();
	public long mShopId;
	public String mImages;
	public long mRemainTime;
	public float mPrice;
	public float mRefPrice;
	public long mTotal;
	public long mSaled;
	public String mTip;
	
	public String consumestarttime;
	public String consumeendtime;
	
	public String mStartTime;
	public String mEndTime;
	public String mUrl;
	
	public HotActivity() {
		super();
	}

	public boolean assign(JSONObject jsonObj) {
		if (jsonObj == null)
			return false;
		// Missing numbers give -1 for shopId, 0 for the other longs, and NaN for price, since
		// optDouble without a default returns NaN.
		consumeendtime=jsonObj.optString("consumeEndTime","");
		consumestarttime=jsonObj.optString("consumeStartTime","");
		mShopId = jsonObj.optLong("shopId", -1);
		mImages = jsonObj.optString("logo", "");
		// mRemainTime holds the endTime value exactly as read, with no subtraction from the
		// current time.
		mRemainTime = jsonObj.optLong("endTime");
		mPrice = (float) jsonObj.optDouble("price");
		mRefPrice = (float) 0d;
		mTotal = jsonObj.optLong("total");
		mSaled = jsonObj.optLong("sold");
		mTip = jsonObj.optString("title", "");
		return true;
	}
    /**
     * Reads a second JSON shape with luc-prefixed keys, replacing mImages and mTip and setting the
     * start, end and url fields; returns false only for null.
     */
    public boolean setUrls(JSONObject jsonObj){
    	if (jsonObj == null)
			return false;
    	mImages = jsonObj.optString("lucImg", "");
    	mStartTime=jsonObj.optString("lucStart","");
    	mEndTime=jsonObj.optString("lucEnd","");
    	mTip=jsonObj.optString("lucName","");
    	mUrl=jsonObj.optString("lucUrl","");
    	return true;
    }
	
	/**
	 * Positions follow FULL_PROJECTION, where _id, remote_id and content take positions 0 to 2.
	 * The cursor must therefore come from a query that uses that projection or the same column
	 * order.
	 */
	public HotActivity(Cursor cursor) {
		super(cursor);
		if (cursor == null)
			return ;
		mShopId = cursor.getLong(Columns.COLUMN_SHOP_ID);
		mImages = cursor.getString(Columns.COLUMN_IMAGES);
		mRemainTime = cursor.getLong(Columns.COLUMN_REMAIN_TIME);
		mPrice = cursor.getFloat(Columns.COLUMN_PRICE);
		mRefPrice = cursor.getFloat(Columns.COLUMN_REF_PRICE);
		mTotal = cursor.getLong(Columns.COLUMN_TOTAL);
		mSaled = cursor.getLong(Columns.COLUMN_SALED);
		mTip = cursor.getString(Columns.COLUMN_TIP);
	}
	
	public interface Columns extends Content.Columns {
		String SHOP_ID = "shopId";
		String IMAGES = "images";
		String REMAIN_TIME = "remainTime";
		String PRICE = "address";
		String REF_PRICE = "refPrice";
		String TOTAL = "total";
		String SALED = "saled";
		String TIP = "tip";
		
		int COLUMN_SHOP_ID = 3;
		int COLUMN_IMAGES = 4;
		int COLUMN_ADDRESS = 6;
		int COLUMN_REMAIN_TIME = 5;
		int COLUMN_PRICE = 6;
		int COLUMN_REF_PRICE = 7;
		int COLUMN_TOTAL = 8;
		int COLUMN_SALED = 9;
		int COLUMN_TIP = 10;
		
		/**
		 * The order here must match the COLUMN_ indexes used by the Cursor constructor.
		 */
		String[] FULL_PROJECTION = new String[] {
				"_id",
				"remote_id",
				"content",
				SHOP_ID,
				IMAGES,
				REMAIN_TIME,
				PRICE,
				REF_PRICE,
				TOTAL,
				SALED,
				TIP
		};
	}
	
	public static final class Table extends Content.Table implements Columns {

		public static final String TABLE_NAME = HotActivity.class.getSimpleName();
		
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}
	
	@Override
	public void putContent(ContentValues initialValues) {
		LogUtils.v(TAG, "putContent");
		initialValues.put(Columns.SHOP_ID, mShopId);
		initialValues.put(Columns.IMAGES, mImages);
		initialValues.put(Columns.REMAIN_TIME, mRemainTime);
		initialValues.put(Columns.PRICE, mPrice);
		initialValues.put(Columns.REF_PRICE, mRefPrice);
		initialValues.put(Columns.TOTAL, mTotal);
		initialValues.put(Columns.SALED, mSaled);
		initialValues.put(Columns.TIP, mTip);
		super.putContent(initialValues);
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		// Every column is declared TEXT, so SQLite stores the float and long values as text, and
		// the cursor getters convert them back when read.
		DatabaseHelper.createTable(db, Table.TABLE_NAME, Columns.SHOP_ID + " TEXT," 
				+ Columns.IMAGES + " TEXT,"
				+ Columns.REMAIN_TIME + " TEXT,"
				+ Columns.PRICE + " TEXT,"
				+ Columns.REF_PRICE + " TEXT,"
				+ Columns.TOTAL + " TEXT,"
				+ Columns.SALED + " TEXT,"
				+ Columns.TIP + " TEXT,");
	}
	
	@Override
	public void clearCache(String lastUpdateTime) {
		// Deletes every row through the content URI; lastUpdateTime is not used.
		RoadApp.getApplication().getContentResolver().delete(Table.CONTENT_URI, null, null);
	}

}
