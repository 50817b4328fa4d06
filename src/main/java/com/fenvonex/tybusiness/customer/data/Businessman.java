/*
 * Models a lighter shop record with the same JSON, parcel and table handling as Business.
 * assignLight reads the id, name, location, type, logo, phone, minimum price and mentors; assign
 * calls it first and then adds the visitor count, rating, hours and the brief. writeToParcel
 * stores the object as one JSON string from toString. Table uses the same table name as Business,
 * so both resolve to the same content URI path.
 */
package com.fenvonex.tybusiness.customer.data;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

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
 * Unknown JSON properties are ignored when Jackson maps JSON into this type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Businessman extends Content implements Parcelable {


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

    public int hasCamePeopleNum;

    /**
     * 商家星级
     */
    public float stars; // 星级

    /**
     * 商家简介
     */
    public ArrayList<Contact> brief;

    /**
     * 商家logo
     */
    public String logo; // 封面图片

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

    public float minPrice;

    public int mentorNum;

    /**
     * Filled by assignLight when the mentors key exists; unlike in Business, entries carry only
     * memberId and logoUrl.
     */
    public List<Contact> mentors;

    /**
     * The only public constructor; it sets the id, name and address, leaving other fields at Java
     * defaults until parsed.
     */
    public Businessman(int shopId, String name, String address) {
        super();
        this.shopId = shopId;
        this.name = name;
        this.address = address;
    }



    /**
     * Missing numeric keys give 0; minPrice is read as a double and narrowed to float.
     */
    @Override
    public void assignLight(JsonNode parent) {
        shopId = parent.path("shopId").asInt();
        name = parent.path("name").asText();
        address = parent.path("address").asText();
        latitude = parent.path("latitude").asDouble();
        longitude = parent.path("longitude").asDouble();
        shopType = parent.path("shopType").asText();
        mentorNum = parent.path("mentorNum").asInt();
        logo = parent.path("logo").asText();
        phone = parent.path("phone").asText();
        minPrice = (float) parent.path("minPrice").asDouble();
        // Without the mentors key the list is not replaced, so it stays null on a new object.
        if (parent.has("mentors")) {
            mentors = new ArrayList<Contact>();
            JsonNode arrNode = parent.path("mentors");
            Iterator<JsonNode> it = arrNode.iterator();
            while (it.hasNext()) {
                JsonNode pNode = it.next();

                Contact item = new Contact();
                item.memberId = pNode.path("memberId").asInt();
                item.logoUrl = pNode.path("logoUrl").asText();
                mentors.add(item);
            }
        }
    }

    @Override
    public void assign(JsonNode parent) {
        // Runs first; phone is read again below from the same key, so its value is unchanged.
        assignLight(parent);
        hasCamePeopleNum = parent.path("hasCamePeopleNum").asInt();
        // Narrowed from double to float, so a fractional rating such as 4.5 is kept.
        stars = (float) parent.path("stars").asDouble();
        phone = parent.path("phone").asText();
        openTime = parent.path("openTime").asText();
        closeTime = parent.path("closeTime").asText();
        // Each brief entry becomes a Contact holding only text and imgpath.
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

    public interface Columns extends Content.Columns {

        String IMAGE = "image";
        String SERVICES = "services";
        String ADDRESS = "address";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";

        /**
         * Indexes follow FULL_PROJECTION: _id, remote_id and content take 0 to 2, then image
         * through longitude take 3 to 7.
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

        /**
         * Same name as Business.Table, so clearCache here targets the same table path.
         */
        public static final String TABLE_NAME = "business";

        public static final Uri CONTENT_URI = Uri.parse("content://"
                + Table.AUTHORITY + "/" + TABLE_NAME);

    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // All five extra columns are TEXT, passed with the table name to
        // DatabaseHelper.createTable.
        String content = Columns.IMAGE + " TEXT," + Columns.SERVICES + " TEXT," + Columns.ADDRESS
                + " TEXT," + Columns.LATITUDE + " TEXT," + Columns.LONGITUDE + " TEXT,";
        DatabaseHelper.createTable(db, Table.TABLE_NAME, content);
    }

    @Override
    public void clearCache(String key) {
        // The key is ignored; delete runs on the whole table URI with no selection.
        RoadApp app = RoadApp.getApplication();
        app.getContentResolver().delete(Businessman.Table.CONTENT_URI, null, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the toString output, so a serialisation failure puts null into the parcel.
        out.writeString(toString());
    }

    public static final Parcelable.Creator<Businessman> CREATOR = new Parcelable.Creator<Businessman>() {
        public Businessman createFromParcel(Parcel in) {
            return new Businessman(in);
        }

        public Businessman[] newArray(int size) {
            return new Businessman[size];
        }
    };

    @Override
    public String toString() {
        // Each call makes a new ObjectMapper; errors are printed and null is returned.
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
     * Consumes the single string written by writeToParcel, so the parcel's read position matches
     * the write.
     */
    Businessman(Parcel in) {
        super();
        String value = in.readString();
        ObjectMapper json = new ObjectMapper();

    }

}
