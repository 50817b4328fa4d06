/*
 * Carries two share payloads, stored in shareBizParams and shareCusParams, each holding content,
 * image URL, title and share URL text. Data arrives either from JSON, where assign and assignLight
 * build each nested entity only when its key is present, or from a Parcel through the CREATOR
 * objects and protected Parcel constructors. The outer writeToParcel writes the two entities as
 * nested parcelables, and the outer Parcel constructor reads them back in the same order, so the
 * two must change together. Both nested entity classes have the same four fields, JSON keys and
 * parcel layout.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class ShareParams extends Content implements Parcelable{

    /**
     * Android finds this static CREATOR to rebuild instances from a Parcel; createFromParcel hands
     * off to the protected Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Creator<ShareParams> CREATOR = new Creator<ShareParams>() {
        @Override
        public ShareParams createFromParcel(Parcel in) {
            return new ShareParams(in);
        }

        @Override
        public ShareParams[] newArray(int size) {
            return new ShareParams[size];
        }
    };

    public ShareBizParamsEntity shareBizParams;
    public ShareCusParamsEntity shareCusParams;

    /**
     * No-arg constructor used before JSON filling; both entities start null.
     */
    public ShareParams() {
    }

    @Override
    public void assign(JsonNode rootNode) {
        assignLight(rootNode);
    }

    @Override
    public void assignLight(JsonNode rootNode) {
        // An entity is created only when its key exists. Otherwise the field keeps its current
        // value, which is null on a new instance.
        if (rootNode.has("shareBizParams")) {
            JsonNode jsonNode = rootNode.path("shareBizParams");
            shareBizParams = new ShareBizParamsEntity();
            shareBizParams.assign(jsonNode);
        }
        if (rootNode.has("shareCusParams")) {
            JsonNode jsonNode = rootNode.path("shareCusParams");
            shareCusParams = new ShareCusParamsEntity();
            shareCusParams.assign(jsonNode);
        }
    }

    /**
     * Reads the shareBizParams entity first and the shareCusParams entity second, matching
     * writeToParcel. Each read uses that entity class's loader to locate its CREATOR, and a null
     * written by writeParcelable reads back as null.
     */
    protected ShareParams(Parcel in) {
        shareBizParams = in.readParcelable(ShareBizParamsEntity.class.getClassLoader());
        shareCusParams = in.readParcelable(ShareCusParamsEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the parcel layout; it must match the order of the reads in the Parcel
        // constructor, or each field would receive the wrong entity type.
        parcel.writeParcelable(shareBizParams, i);
        parcel.writeParcelable(shareCusParams, i);
    }

    public ShareBizParamsEntity getShareBizParams() {
        return shareBizParams;
    }

    public void setShareBizParams(ShareBizParamsEntity shareBizParams) {
        this.shareBizParams = shareBizParams;
    }

    public ShareCusParamsEntity getShareCusParams() {
        return shareCusParams;
    }

    public void setShareCusParams(ShareCusParamsEntity shareCusParams) {
        this.shareCusParams = shareCusParams;
    }

    /**
     * Payload held in shareCusParams. From JSON an absent key becomes an empty string, while a
     * Parcel round trip keeps null strings as null.
     */
    public static class ShareCusParamsEntity extends Content implements Parcelable{
        public String content;
        public String imgUrl;
        public String title;
        public String shareUrl;

        public static final Creator<ShareCusParamsEntity> CREATOR = new Creator<ShareCusParamsEntity>() {
            @Override
            public ShareCusParamsEntity createFromParcel(Parcel in) {
                return new ShareCusParamsEntity(in);
            }

            @Override
            public ShareCusParamsEntity[] newArray(int size) {
                return new ShareCusParamsEntity[size];
            }
        };

        public ShareCusParamsEntity() {
        }

        /**
         * Reads the four strings in the order writeToParcel writes them: content, imgUrl, title,
         * shareUrl.
         */
        protected ShareCusParamsEntity(Parcel in) {
            content = in.readString();
            imgUrl = in.readString();
            title = in.readString();
            shareUrl = in.readString();
        }

        @Override
        public void assign(JsonNode rootNode) {
            assignLight(rootNode);
        }

        /**
         * path returns a missing node for an absent key, and its asText is empty, so no field is
         * left null by this method.
         */
        @Override
        public void assignLight(JsonNode rootNode) {
            this.content = rootNode.path("content").asText();
            this.imgUrl = rootNode.path("imgUrl").asText();
            this.title = rootNode.path("title").asText();
            this.shareUrl = rootNode.path("shareUrl").asText();

        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Write order must stay identical to the read order in the Parcel constructor, since
            // strings carry no names in the parcel.
            parcel.writeString(content);
            parcel.writeString(imgUrl);
            parcel.writeString(title);
            parcel.writeString(shareUrl);
        }
    }

    /**
     * Payload held in shareBizParams; it has the same four fields, JSON keys and parcel layout as
     * ShareCusParamsEntity.
     */
    public static class ShareBizParamsEntity extends Content implements Parcelable{
        public String content;
        public String imgUrl;
        public String title;
        public String shareUrl;

        public static final Creator<ShareBizParamsEntity> CREATOR = new Creator<ShareBizParamsEntity>() {
            @Override
            public ShareBizParamsEntity createFromParcel(Parcel in) {
                return new ShareBizParamsEntity(in);
            }

            @Override
            public ShareBizParamsEntity[] newArray(int size) {
                return new ShareBizParamsEntity[size];
            }
        };

        public ShareBizParamsEntity() {
        }

        /**
         * Reads the strings in the same order that writeToParcel below writes them.
         */
        protected ShareBizParamsEntity(Parcel in) {
            content = in.readString();
            imgUrl = in.readString();
            title = in.readString();
            shareUrl = in.readString();
        }

        @Override
        public void assign(JsonNode rootNode) {
            assignLight(rootNode);
        }

        @Override
        public void assignLight(JsonNode rootNode) {
            // Absent keys give empty strings, as in the other entity.
            this.content = rootNode.path("content").asText();
            this.imgUrl = rootNode.path("imgUrl").asText();
            this.title = rootNode.path("title").asText();
            this.shareUrl = rootNode.path("shareUrl").asText();
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Must match the read order in the Parcel constructor: content, imgUrl, title,
            // shareUrl.
            parcel.writeString(content);
            parcel.writeString(imgUrl);
            parcel.writeString(title);
            parcel.writeString(shareUrl);
        }
    }
}
