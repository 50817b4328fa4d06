/*
 * Models one shop's time-limited deal, read from a JSON object, cached through the Content base
 * table and passed between components as a Parcelable. assign(JSONObject) copies flat fields,
 * derives a distance string from the coordinates, rebuilds the benefit list and turns the "goods"
 * section into a multi-line summary in mContent. writeToParcel and the private Parcel constructor
 * must keep exactly the same field order, because the reader takes values back by position.
 */
package com.fenvonex.tybusiness.customer.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvonex.tybusiness.customer.config.ModuleConfig;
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
 * 同业模式
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class Activity extends Content implements Parcelable {
	
	/**
	 * Non-static inner class, so each instance belongs to an enclosing Activity; assign and the
	 * Parcel constructor create them.
	 */
	public class benefit {
		public String mTitle;
		long mId;
	}
	
	/**
	 * Serves only as a temporary holder while assign builds the mContent summary; it is never
	 * stored.
	 */
	public class suit {
		long mId;
		public long num;
		public String name;
	}
	
	private static final boolean DEBUG = true;
	
	private static final String TAG = Activity.class.getSimpleName();
	
	/**
	 * FULL_PROJECTION puts the three base columns first, so SHOP_ID sits at cursor index 3 and the
	 * COLUMN_ constants are cursor indices into that projection.
	 */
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
        public static final String TABLE_NAME = Activity.class.getSimpleName();
        
        /**
         * The table is named "Activity", and the URI combines the inherited AUTHORITY with that
         * name.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}

	/** 主键 */
	public long mShopId;
	/** 介绍 */
	public String mContent;
	/** His shop name */
	public String mShopName;
	/** Trade area */
	public String mTradeArea;
	/** Distance */
	public String mDistance;
	/** 经度 */
	public double mLongitude;
	/** 纬度 */
	public double mLatitude;
	/** 主题图 */
	public String mImages;
	/** 限时 */
	public long mLimitTime;
	/** 地址 */
	public String mAddress;
	/** 原介格 */
	public float mPrice;
	/** 折扣价 */
	public float mRefPrice;
	/** 总库存 */
	public long mTotal;
	/** 已卖出 */
	public long mSaled;
	/** 主题 */
	public String mTitle;
	/** 消费和期 */
	public String mConsumeStart;
	public String mConsumeEnd;
	/** service内容 */
	public List<benefit> mBenefits;
	
	/** serviceID */
	public long mServiceID;
	
	/**
	 * Empty constructor
	 */
	public Activity() {
	}
	
	/**
	 * construct object with cursor
	 * @param cursor
	 */
	public Activity(Cursor cursor) {
		super(cursor);
	}

	public boolean assign(String content) {
		return true;	
	}
	
	/**
	 * Returns false and changes nothing for a null object, and otherwise returns true even when
	 * the benefit or goods sections fail. Missing keys give defaults: shopId -1, other longs 0,
	 * strings "", and NaN for doubles. Casting NaN to float keeps NaN for both prices.
	 */
	public boolean assign(JSONObject jsonObj) {
		boolean succ = false;
		
		if (jsonObj != null) {
			mShopId = jsonObj.optLong("shopId", -1);
			mShopName = jsonObj.optString("shopName", "");
			mTradeArea = jsonObj.optString("tradeArea", "");
			mLongitude = jsonObj.optDouble("longitude");
			mLatitude = jsonObj.optDouble("latitude");
			mImages = jsonObj.optString("images");
			// The time limit is read from the deal's "endTime" key.
			mLimitTime = jsonObj.optLong("endTime");
			mPrice = (float) jsonObj.optDouble("price");
			mRefPrice = (float) jsonObj.optDouble("ref_price");
			mTotal = jsonObj.optLong("total");
			mSaled = jsonObj.optLong("sold");
			mTitle = jsonObj.optString("title");
			mAddress = jsonObj.optString("address");
			mServiceID = jsonObj.optLong("serviceId");
			
			/* 算出距离 */
			mDistance = GeoUtils.distance(mLatitude, mLongitude);

			// Reset before parsing so a list from an earlier assign does not survive when this
			// JSON has no benefits.
			mBenefits = null;
			try {
					// The array key is the inner class's simple name, "benefit". If the key is
					// missing, getJSONArray throws and mBenefits stays null. A bad
					// element stops the loop and leaves a partial list.
					JSONArray proceedingsJSON = jsonObj.getJSONArray(benefit.class.getSimpleName());
					if (proceedingsJSON != null) {
						mBenefits = new ArrayList<benefit>();

						JSONObject proceedingJSON;
						int count = proceedingsJSON.length();
						for (int j = 0; j < count; j++) {
							proceedingJSON = proceedingsJSON.getJSONObject(j);

							benefit proceeding = new benefit();
							proceeding.mId = proceedingJSON.optLong("id");
							proceeding.mTitle = proceedingJSON.optString("title", "");
							mBenefits.add(proceeding);
						}
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
				
			// Reset first, so a failure in the goods section leaves empty text. Example: goodsInfo
			// holding Wash with num 2 and Wax with num 1 gives "Washx2\nWaxx1". If "goods" is
			// missing, the consume dates keep their old values. If only "goodsInfo" is missing,
			// the dates are set but mContent stays "".
			mContent = "";
			StringBuffer buffer = new StringBuffer("");
			boolean fill = false;
			try {
				JSONObject goods = jsonObj.getJSONObject("goods");
				mConsumeStart = goods.optString("startTime");
				mConsumeEnd = goods.optString("endTime");
				
				JSONArray suitsJSON = goods.getJSONArray("goodsInfo");
				if (suitsJSON != null) {
					for (int j = 0; j < suitsJSON.length(); j++) {
						JSONObject suitJSON = suitsJSON.getJSONObject(j);
						
						suit su = new suit();
						su.num = suitJSON.optLong("num");
						su.name = suitJSON.optString("serviceName", "");
						
						buffer.append(su.name + "x" + String.valueOf(su.num) + "\n");
						fill = true;
					}
				}
					
				// drop the trailing newline
				if (fill) {
					buffer.setLength(buffer.length() - 1);
				}
				
				mContent = buffer.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			succ = true;
		}
		
		return succ;
	}

	@Override
    public void putContent(ContentValues values) {
        // Logs only when the module is debuggable and DEBUG is set; the values themselves come
        // from the base class.
        if (ModuleConfig.getInstance().isDebuggable() && DEBUG) {
            LogUtils.v(TAG, "putContent");
        }
        super.putContent(values);    
    }

	@Override
	public void createTable(SQLiteDatabase db) {
        // Every extra column is declared as TEXT, whatever the Java field type.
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
        // Ignores filter and deletes every row under this table's URI through the app's content
        // resolver.
        RoadApp.getApplication().getContentResolver().delete(Activity.Table.CONTENT_URI, null, null);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mShopId);
		dest.writeString(mContent);
		dest.writeString(mShopName);
		dest.writeString(mTradeArea);
		dest.writeString(mDistance);
		dest.writeDouble(mLongitude);
		dest.writeDouble(mLatitude);
		dest.writeString(mAddress);
		dest.writeDouble(mLongitude);
		dest.writeString(mImages);
		dest.writeLong(mLimitTime);
		dest.writeFloat(mPrice);
		dest.writeFloat(mRefPrice);
		dest.writeLong(mTotal);
		dest.writeLong(mSaled);
		dest.writeString(mTitle);
		dest.writeLong(mServiceID);
		dest.writeString(mConsumeStart);
		dest.writeString(mConsumeEnd);

		// A null list is written as size 0, followed by one id and title pair for each benefit.
		final int size = mBenefits == null ? 0 : mBenefits.size(); 
		dest.writeInt(size);
		for (int i = 0; i < size; i++) {
			dest.writeLong(mBenefits.get(i).mId);
			dest.writeString(mBenefits.get(i).mTitle);
		} 
	}
	
	public static final Parcelable.Creator<Activity> CREATOR = new Parcelable.Creator<Activity>() {

		@Override
		public Activity createFromParcel(Parcel source) {
			return new Activity(source);
		}

		@Override
		public Activity[] newArray(int size) {
			return new Activity[size];
		}

	};

	/**
	 * Reads back in writeToParcel's exact order.
	 */
	private Activity(Parcel in) {
		mShopId = in.readLong();
		mContent = in.readString();
		mShopName = in.readString();
		mTradeArea = in.readString();
		mDistance = in.readString();
		mLongitude = in.readDouble();
		mLatitude = in.readDouble();
		mAddress = in.readString();
		mLongitude = in.readDouble();
		mImages = in.readString();
		mLimitTime = in.readLong();
		mPrice = in.readFloat();
		mRefPrice = in.readFloat();
		mTotal = in.readLong();
		mSaled = in.readLong();
		mTitle = in.readString();
		mServiceID = in.readLong();
		mConsumeStart = in.readString();
		mConsumeEnd = in.readString();

		int size = in.readInt();
		// The list is created only when size is above zero, so an empty or null list comes back as
		// null.
		if(size>0) {
			mBenefits = new ArrayList<benefit>();
		}
		for (int i = 0; i < size; i++) {
			benefit be = new benefit();
			be.mId = in.readLong();
			be.mTitle = in.readString();
			
			mBenefits.add(be);
		}
	}
}
