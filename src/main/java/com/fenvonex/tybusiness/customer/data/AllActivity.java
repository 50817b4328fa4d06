/*
 * Models a shop together with the deals it recommends, built from a JSON object and cached through
 * the Content base table with the same column set as Activity. assign reads the shop's fields and
 * distance, then parses the "activity" array into inner activity objects. Each of those objects
 * parses its own "benefit" array. Unlike Activity, this type is not Parcelable, and putContent
 * always logs.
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
import com.evrira.util.GeoUtils;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同业所有商品的推荐模式
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class AllActivity extends Content {
	
	public class benefit {
		public String mTitle;
		long mId;
	}
	
	/**
	 * Non-static inner Content subclass; assign fills each one from a recommendation element.
	 */
	public class activity extends Content{
		
		/** 主键 */
		public long mId;
		/** 商品名 */
		public String mTitle;
		/** 主题图 */
		public String mImages;
		/** 限时 */
		public long mLimitTime;
		/** 原介格 */
		public float mPrice;
		/** 折扣价 */
		public float mRefPrice;
		/** 总库存 */
		public long mTotal;
		/** 已卖出 */
		public long mSaled;
		/** 消费和期 */
		public String mConsumeStart;
		public String mConsumeEnd;
		/** service内容 */
		public List<benefit> mBenefits;
	}
	
	private static final boolean DEBUG = true;
	
	private static final String TAG = AllActivity.class.getSimpleName();
	
	public interface Columns extends Content.Columns {
		
		// 列的主键
		int COLUMN_SHOP_ID = 3;
		// 主题照片
		int COLUMN_IMAGES = 4;
		// 剩余时间
		int COLUMN_REMAIN_TIME = 5;
		// 地址
		int COLUMN_ADDRESS = 5;
		// 原价
		int COLUMN_PRICE = 6;
		// 折扣价
		int COLUMN_REF_PRICE = 7;
		// 总人数
		int COLUMN_TOTAL = 8;
		// 已购人数
		int COLUMN_SALED = 9;
		// 优惠
		int COLUMN_TIP = 10;
		
		String SHOP_ID = "shopId";
		String IMAGES = "images";
		String REMAIN_TIME = "remainTime";
		String PRICE = "address";
		String REF_PRICE = "refPrice";
		String TOTAL = "total";
		String SALED = "saled";
		String TIP = "tip";
		
		String[] FULL_PROJECTION = new String[] {
        "_id", "remote_id", "content", SHOP_ID
        , IMAGES
        , REMAIN_TIME
        , PRICE
        , REF_PRICE
        , TOTAL
        , SALED
        , TIP
		};
	}

	public static final class Table extends Content.Table implements Columns {
		
        /** Table Name */
        public static final String TABLE_NAME = AllActivity.class.getSimpleName();
        
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}

	/** 经度 */
	public double longitude;
	/** 纬度 */
	public double latitude;
	/** 距离 */
	public String mDistance;
	/** 主键 */
	public long shopId;
	/** shop name */
	public String shopName;
	/** trade area */
	public String tradeArea;
	/** Recomments */
	public List<activity> mRecommends;
	
	/**
	 * Empty constructor
	 */
	public AllActivity() {
	}
	
	/**
	 * construct object with cursor
	 * @param cursor
	 */
	public AllActivity(Cursor cursor) {
		super(cursor);
	}

	public boolean assign(String content) {
		return true;	
	}
	
	/**
	 * Returns false only for a null object. Otherwise it returns true even if the recommendation
	 * array is missing or malformed, and that failure is swallowed without logging.
	 */
	public boolean assign(JSONObject jsonObj) {
		boolean succ = false;
		
		if (jsonObj != null) {
			shopId = jsonObj.optLong("shopId", -1);
			shopName = jsonObj.optString("shopName", "");
			tradeArea = jsonObj.optString("tradeArea", "");
			longitude = jsonObj.optDouble("longitude");
			latitude = jsonObj.optDouble("latitude");
			
			/* 计算出距离 */
			mDistance = GeoUtils.distance(latitude, longitude);

			try {
					// The array key is the inner class's simple name, "activity". mRecommends is
					// not reset first, so a missing key leaves any earlier list in place. A bad
					// element ends the loop and keeps the recommendations already added.
					JSONArray recommendsJSON = jsonObj.getJSONArray(activity.class.getSimpleName());
					if (recommendsJSON != null) {
						mRecommends = new ArrayList<activity>();

						JSONObject recommendJSON;
						int count = recommendsJSON.length();
						for (int i = 0; i < count; i++) {
							recommendJSON = recommendsJSON.getJSONObject(i);

							activity recommend = new activity();
							// Recommendations use different keys from Activity: "vid" for the id,
							// "logo" for the image and "consumeStartTime"/"consumeEndTime" for the
							// consume window.
							recommend.mId = recommendJSON.optLong("vid");
							recommend.mTitle = recommendJSON.optString("title", "");
							recommend.mImages = recommendJSON.optString("logo");
							recommend.mLimitTime = recommendJSON.optLong("endTime");
							recommend.mPrice = (float) recommendJSON.optDouble("price");
							recommend.mRefPrice = (float) recommendJSON.optDouble("ref_price");
							recommend.mTotal = recommendJSON.optLong("total");
							recommend.mSaled = recommendJSON.optLong("sold");

							recommend.mConsumeStart = recommendJSON.optString("consumeStartTime");
							recommend.mConsumeEnd =recommendJSON.optString("consumeEndTime");							
							
							
							// Benefit errors are caught per recommendation, so a missing or bad
							// "benefit" array leaves that recommendation's mBenefits null or
							// partial. The recommendation is still added and the loop goes on.
							try {
								JSONArray proceedingsJSON = recommendJSON.getJSONArray(benefit.class.getSimpleName());
								
								if (proceedingsJSON != null) {
									recommend.mBenefits = new ArrayList<benefit>();

									JSONObject proceedingJSON;
									int jcount = proceedingsJSON.length();
									for (int j = 0; j < jcount; j++) {
										proceedingJSON = proceedingsJSON.getJSONObject(j);

										benefit proceeding = new benefit();
										proceeding.mId = proceedingJSON.optLong("id");
										proceeding.mTitle = proceedingJSON.optString("title", "");
										recommend.mBenefits.add(proceeding);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							mRecommends.add(recommend);
						}
				}
			} catch (JSONException e) {
			}			
			succ = true;
		}
		
		return succ;
	}

	@Override
    public void putContent(ContentValues values) {
        LogUtils.v(TAG, "putContent");
        super.putContent(values);    
    }

	@Override
	public void createTable(SQLiteDatabase db) {
        DatabaseHelper.createTable(db, Table.TABLE_NAME,
                Table.SHOP_ID + " TEXT,"
                + Table.IMAGES + " TEXT,"
                + Table.REMAIN_TIME + " TEXT,"
                + Table.PRICE + " TEXT,"
                + Table.REF_PRICE + " TEXT,"
                + Table.TOTAL + " TEXT,"
                + Table.SALED + " TEXT,"
                + Table.TIP + " TEXT,"
                );		
	}

	@Override
    public void clearCache(String filter) {
        // Ignores filter and deletes every row under this table's URI.
        RoadApp.getApplication().getContentResolver().delete(AllActivity.Table.CONTENT_URI, null, null);
    }
}
