/*
 * Models a shop record that is filled from a JSON node, turned back into JSON for parcelling, and
 * mapped onto a local content table. assignLight reads the list-level fields and the mentor list,
 * while assign runs assignLight first and then adds detail fields such as rating, hours, recent
 * visitors and the brief. writeToParcel stores the whole object as one JSON string produced by
 * toString. The Columns and Table types give the column names, cursor indexes and content URI used
 * by createTable and clearCache.
 */
package com.fenvonex.tybusiness.customer.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvonex.tybusiness.customer.utils.LogUtils;
import com.evrira.base.RoadApp;
import com.evrira.base.data.Content;
import com.evrira.base.provider.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 商家对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Business extends Content implements Parcelable {
    /**
     * Log tag passed to LogUtils in putContent.
     */
    private static final String TAG = Business.class.getSimpleName();

    private static final boolean DEBUG = true;

    /**
     * 商家ID
     */
    public int shopId;

    /**
     * 商家名称
     */
    public String name;

    /**
     * 商家类型
     */
    public String shopType;

    /**
     * 商家电话
     */
    public String phone; // 电话

    /**
     * 商家地址
     */
    public String address;

    public String logoArray;

    public String shopsName;


    /**
     * 商家城市
     */
    public String city;

    /**
     * 商家城市
     */
    public String cityName;

    /**
     * 商家区域
     */
    public String districtName;

    /**
     * 审核状态
     */
    public String auditStatus;

    public String businessArea;

    /**
     * Set by both parse methods from the same key.
     */
    public int hasCamePeopleNum;

    /**
     * 商家星级
     */
    public float stars; // 星级

    /**
     * 被评论数
     */
    public int evaluateCount;


    /**
     * Filled only by assign, from hasCamePeople entries carrying memberId and logoUrl.
     */
    public List<Contact> hasCamePeople;

    /**
     * 商家简介
     */
    public List<Contact> brief;

    /**
     * 商家logo
     */
    public String logo; // 封面图片

    public float price;

    /**
     * 营业时间
     */
    public String openingTime; // 营业时间

    public double latitude;

    public double longitude;

    /**
     * 营业开始时间
     */
    public String openTime;

    /**
     * 营业截止时间
     */
    public String closeTime;

    public String sortType;

    public float minPrice;

    public int mentorNum;

    /**
     * Filled by assignLight when the mentors key exists; each Contact carries memberId, logoUrl
     * and nickName.
     */
    public List<Contact> mentors;

    /**
     * 是否被收藏
     */
    public int isCollected;

    public String typeId;
    public String bussinessAreaId;
    public String rangeType;


    public Business() {
        super();
    }

    /**
     * Sets only the id, name and address; every other field keeps its Java default until assign or
     * assignLight runs.
     */
    public Business(int shopId, String name, String address) {
        super();
        this.shopId = shopId;
        this.name = name;
        this.address = address;
    }


    /**
     * Reads the summary fields; absent numeric keys yield 0, and prices are read as doubles and
     * then narrowed to float.
     */
    @Override
    public void assignLight(JsonNode parent) {
        logoArray = parent.path("logoArray").asText();
        shopId = parent.path("shopId").asInt();
        name = parent.path("name").asText();
        shopsName = parent.path("shopsName").asText();
        businessArea = parent.path("businessArea").asText();
        address = parent.path("address").asText();
        latitude = parent.path("latitude").asDouble();
        longitude = parent.path("longitude").asDouble();
        shopType = parent.path("shopType").asText();
        mentorNum = parent.path("mentorNum").asInt();
        logo = parent.path("logo").asText();
        price = (float) parent.path("price").asDouble();
        phone = parent.path("phone").asText();
        isCollected = parent.path("isCollected").asInt();
        minPrice = (float) parent.path("minPrice").asDouble();
        // The has check leaves mentors untouched when the key is absent, so a repeated parse
        // without it keeps the earlier list.
        if (parent.has("mentors")) {
            mentors = new ArrayList<Contact>();
            JsonNode arrNode = parent.path("mentors");
            Iterator<JsonNode> it = arrNode.iterator();
            while (it.hasNext()) {
                JsonNode pNode = it.next();

                Contact item = new Contact();
                item.memberId = pNode.path("memberId").asInt();
                item.logoUrl = pNode.path("logoUrl").asText();
                item.nickName = pNode.path("nickName").asText();
                mentors.add(item);
            }
        }
        hasCamePeopleNum = parent.path("hasCamePeopleNum").asInt();
        cityName = parent.path("cityName").asText();
        districtName = parent.path("districtName").asText();
        typeId = parent.path("typeId").asText();

    }

    @Override
    public void assign(JsonNode parent) {
        // Runs first; the lines below read businessArea, hasCamePeopleNum and phone again from the
        // same keys, so their final values are the same ones assignLight read.
        assignLight(parent);
        city = parent.path("city").asText();
        auditStatus = parent.path("auditStatus").asText();
        businessArea = parent.path("businessArea").asText();
        hasCamePeopleNum = parent.path("hasCamePeopleNum").asInt();
        // Read as a double and narrowed to float, so a fractional rating such as 4.5 is kept.
        stars = (float) parent.path("stars").asDouble();
        phone = parent.path("phone").asText();
        evaluateCount = parent.path("evaluateCount").asInt();
        openingTime = parent.path("openingTime").asText();
        openTime = parent.path("openTime").asText();
        closeTime = parent.path("closeTime").asText();
        // Visitor entries only set memberId and logoUrl; the other Contact fields stay at their
        // defaults.
        if (parent.has("hasCamePeople")) {
            hasCamePeople = new ArrayList<Contact>();
            JsonNode arrNode = parent.path("hasCamePeople");
            Iterator<JsonNode> it = arrNode.iterator();
            while (it.hasNext()) {
                JsonNode pNode = it.next();
                Contact item = new Contact();
                item.memberId = pNode.path("memberId").asInt();
                item.logoUrl = pNode.path("logoUrl").asText();
                hasCamePeople.add(item);
            }
        }
        // Each brief entry stores a text and image path pair in a Contact.
        if (parent.has("brief")) {
            brief = new ArrayList<Contact>();
            JsonNode arrNode = parent.path("brief");
            Iterator<JsonNode> it = arrNode.iterator();
            while (it.hasNext()) {
                JsonNode pNode = it.next();
                Contact item = new Contact();
                item.text = pNode.path("text").asText();
                item.imgpath = pNode.path("imgpath").asText();
                brief.add(item);
            }
        }
    }

    /**
     * Logs the call and then relies entirely on Content.putContent; no fields of this class are
     * added here.
     */
    @Override
    public void putContent(ContentValues values) {
        LogUtils.v(TAG, "putContent");
        super.putContent(values);

    }

    public interface Columns extends Content.Columns {

        String IMAGE = "image";
        String SERVICES = "services";
        String ADDRESS = "address";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";

        /**
         * These indexes match positions in FULL_PROJECTION, where 0 to 2 are _id, remote_id and
         * content, so image sits at 3 and longitude at 7.
         */
        int COLUMN_IMAGE = 3;
        int COLUMN_SERVICES = 4;
        int COLUMN_ADDRESS = 5;
        int COLUMN_LATITUDE = 6;
        int COLUMN_LONGITUDE = 7;

        String[] FULL_PROJECTION = { "_id", "remote_id", "content",
                IMAGE, SERVICES, ADDRESS, LATITUDE, LONGITUDE };
    }

    public static final class Table extends Content.Table implements Columns {

        public static final String TABLE_NAME = "business";

        public static final Uri CONTENT_URI = Uri.parse("content://"
                + Table.AUTHORITY + "/" + TABLE_NAME);

    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // Every extra column is declared TEXT, including latitude and longitude, and the string is
        // handed to DatabaseHelper.createTable with the table name.
        String content = Columns.IMAGE + " TEXT," + Columns.SERVICES + " TEXT," + Columns.ADDRESS
                + " TEXT," + Columns.LATITUDE + " TEXT," + Columns.LONGITUDE + " TEXT,";
        DatabaseHelper.createTable(db, Table.TABLE_NAME, content);
    }

    @Override
    public void clearCache(String key) {
        // The key argument is not used; delete is called on the whole table URI with no selection.
        RoadApp app = RoadApp.getApplication();
        app.getContentResolver().delete(Business.Table.CONTENT_URI, null, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The whole object travels as one JSON string; if toString fails, null is written.
        out.writeString(toString());
    }

    /**
     * Rebuilds instances through the Parcel constructor below.
     */
    public static final Parcelable.Creator<Business> CREATOR = new Parcelable.Creator<Business>() {
        public Business createFromParcel(Parcel in) {
            return new Business(in);
        }

        public Business[] newArray(int size) {
            return new Business[size];
        }
    };

    @Override
    public String toString() {
        // A new ObjectMapper serialises this object on each call; any Jackson or IO error is
        // printed and null is returned.
        ObjectMapper json = new ObjectMapper();
        String value = null;
        try {
            value = json.writeValueAsString(this);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reads the one string that writeToParcel wrote, keeping the parcel's read position in step
     * with the write.
     */
    Business(Parcel in) {
        super();
        String value = in.readString();
        ObjectMapper json = new ObjectMapper();

    }

}
