/*
 * Models a sellable product that moves two ways. assignLight parses it from a Jackson tree, while
 * the Parcel constructor and writeToParcel pass it between Android components. Both paths cover
 * the nested Member and the ImagesEntity list, and the parcel pair must stay in step field by
 * field. The PRODUCT_STATUS_* constants give status its meaning. isChecked is selection state that
 * parsing never sets but parceling keeps.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Product extends Content implements Parcelable{
    /**
     * Filled from the "productId" key, the same key that productId reads, so after a parse the two
     * hold the same value.
     */
    public long id;//商品ID
    public String zhuTuUrl;//主图地址
    public String price;//价格
    public String name;//商品名称
    public String cityId;//城市ID
    public String areaname;//城市名称
    public String rejectReason;///驳回原因
    public String billingMethod;//计份方式 0 ：按份计算，1 ：按人计算
    public List<String> travelTime_List;//有效时间段
    public int saled;//已售数量
    public int status;//商品状态，取值见 PRODUCT_STATUS_*
    public int evaluateNumber;//评价数量
    public Member member;//会员信息
    public int isCollected;///是否收藏
    public boolean isChecked = false;// 是否已选择，仅用于界面UI判断状态
    public int total;
    public int inventory;
    public long productId;
    public String costIncludes;
    public String costExcludes;

//商品状态 0待上架 1上架 2下架 3.待审核 4.删除 5.审核不通过
    public final static int PRODUCT_STATUS_ON_SALE = 1;//上架
    public final static int PRODUCT_STATUS_SOLD_OUT = 2;//下架
    public final static int PRODUCT_STATUS_WAIT_REVIEW = 3;//待审核
    public final static int PRODUCT_STATUS_REVIEW_FAIL = 5;//审核不通过
    public final static int PRODUCT_STATUS_DELETE= 4;//删除

    //商家产品列表状态筛选
    public final static String PRODUCTLIST_TYPE0="0";
    public final static String PRODUCTLIST_TYPE1="1";
    public final static String PRODUCTLIST_TYPE2="2";
    public  List<ImagesEntity> images;

    public String shareUrl;//分享链接

    public Product() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side only shifts every later read and corrupts the object.
     */
    protected Product(Parcel in) {
        id = in.readLong();
        zhuTuUrl = in.readString();
        price = in.readString();
        name = in.readString();
        cityId = in.readString();
        areaname = in.readString();
        rejectReason = in.readString();
        billingMethod = in.readString();
        travelTime_List = in.createStringArrayList();
        saled = in.readInt();
        status = in.readInt();
        evaluateNumber = in.readInt();
        // readParcelable needs Member's class loader to find the class it rebuilds.
        member = in.readParcelable(Member.class.getClassLoader());
        isCollected = in.readInt();
        // The boolean travels as one byte: 1 for true, 0 for false.
        isChecked = in.readByte() != 0;
        total= in.readInt();
        inventory= in.readInt();
        productId = in.readLong();
        costIncludes = in.readString();
        costExcludes = in.readString();
        // Uses ImagesEntity.CREATOR to rebuild each element that writeTypedList wrote.
        images=in.createTypedArrayList(ImagesEntity.CREATOR);
        shareUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(zhuTuUrl);
        dest.writeString(price);
        dest.writeString(name);
        dest.writeString(cityId);
        dest.writeString(areaname);
        dest.writeString(rejectReason);
        dest.writeString(billingMethod);
        dest.writeStringList(travelTime_List);
        dest.writeInt(saled);
        dest.writeInt(status);
        dest.writeInt(evaluateNumber);
        dest.writeParcelable(member, flags);
        dest.writeInt(isCollected);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(total);
        dest.writeInt(inventory);
        dest.writeLong(productId);
        dest.writeString(costIncludes);
        dest.writeString(costExcludes);
        dest.writeTypedList(images);
        dest.writeString(shareUrl);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild Products from a parcel; it hands off to the protected Parcel
     * constructor.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public void assign(JsonNode node) throws Exception {
        assignLight(node);
    }

    @Override
    public void assignLight(JsonNode node) throws Exception {
        // asLong(0) and asInt(0) give 0 when a key is missing, and asText gives an empty string,
        // so a parse never leaves stale values in these fields.
        id = node.path("productId").asLong(0);
        zhuTuUrl = node.path("zhuTuUrl").asText();
        price   = node.path("price").asText();
        name = node.path("name").asText();
        cityId  = node.path("cityId").asText();
        areaname  = node.path("areaname").asText() ;
        rejectReason = node.path("rejectReason").asText();
        billingMethod = node.path("billingMethod").asText();
        shareUrl = node.path("shareUrl").asText();
        // Status comes from the "productStatus" key, not "status". Compare it with the
        // PRODUCT_STATUS_* constants; for example, 3 means waiting for review.
        status = node.path("productStatus").asInt(0);
        saled = node.path("saled").asInt(0);
        status = node.path("productStatus").asInt(0);
        // An array is read element by element; otherwise collects the text of every
        // "travelTime_List" field anywhere under node, nested objects such as member included.
        // The result is never null and is empty when there are none.
        JsonNode timeNode = node.path("travelTime_List");
        if (timeNode.isArray()) {
            travelTime_List = new ArrayList<String>();
            for (JsonNode t : timeNode) {
                travelTime_List.add(t.asText());
            }
        } else {
            travelTime_List = node.findValuesAsText("travelTime_List");
        }
        isCollected = node.path("isCollected").asInt(0);
        evaluateNumber = node.path("evaluateNumber").asInt(0);
        // member is replaced only when the key exists; otherwise it keeps its earlier value, which
        // is null on a fresh product.
        if (node.has("member")){
            member = new Member();
            JsonNode tmpnode = node.path("member");
            member.assign(tmpnode);
        }
        inventory = node.path("inventory").asInt(0);
        total = node.path("total").asInt(0);
        productId = node.path("productId").asLong(0);
        // The cost texts use snake_case keys, unlike the camelCase keys of the other fields.
        costExcludes = node.path("cost_excludes").asText();
        costIncludes = node.path("cost_includes").asText();

        // images is rebuilt only when the key exists, and each element is parsed through
        // ImagesEntity.assign.
        if (node.has("images")){
            Iterator<JsonNode> iterator = node.path("images").iterator();
            images = new ArrayList<ImagesEntity>();
            while (iterator.hasNext()){
                ImagesEntity entity = new ImagesEntity();
                JsonNode tnode = iterator.next();
                entity.assign(tnode);
                images.add(entity);
            }
        }
    }

    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", zhuTuUrl='" + zhuTuUrl + '\'' +
                ", price='" + price + '\'' +
                ", name='" + name + '\'' +
                ", cityId='" + cityId + '\'' +
                ", areaname='" + areaname + '\'' +
                ", saled=" + saled +
                ", evaluateNumber=" + evaluateNumber +
                ", member=" + member +
                ", isCollected=" + isCollected +
                ", isChecked=" + isChecked +
                '}';
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public List<ImagesEntity> getImages() {
        return images;
    }

    public void setImages(List<ImagesEntity> images) {
        this.images = images;
    }



    /**
     * One image of a product with its caption text and sort position; it can be parsed from JSON
     * and parceled on its own.
     */
    public static class ImagesEntity extends Content implements Parcelable {
        public String content;
        public int sortId;
        public String url;

        /**
         * Reads content, sortId and url in the same order writeToParcel writes them.
         */
        protected ImagesEntity(Parcel in) {
            content = in.readString();
            sortId = in.readInt();
            url = in.readString();
        }

        @Override
        public void assign(JsonNode node) {
            assignLight(node);
        }

        @Override
        public void assignLight(JsonNode node) {
            content = node.path("content").asText();
            // A missing sortId falls back to 1 rather than 0.
            sortId = node.path("sortId").asInt(1);
            url = node.path("url").asText();
        }

        public ImagesEntity() {
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getSortId() {
            return sortId;
        }

        public void setSortId(int sortId) {
            this.sortId = sortId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(content);
            parcel.writeInt(sortId);
            parcel.writeString(url);
        }

        public static final Creator<ImagesEntity> CREATOR = new Creator<ImagesEntity>() {
            @Override
            public ImagesEntity createFromParcel(Parcel in) {
                return new ImagesEntity(in);
            }

            @Override
            public ImagesEntity[] newArray(int size) {
                return new ImagesEntity[size];
            }
        };

        @Override
        public String toString() {
            // Prints content and url only; sortId is left out.
            return "{" +
                    "content:\"" + content + '\"' +
                    ", url:\"" + url + '\"' +
                    '}';
        }
    }

}
