/*
 * Fills a flat record of offer, price and order fields from a JSON node, then builds nested
 * Business and Contact objects for shop, member and mentor and turns the content and describe
 * arrays into SMContent lists. assign only delegates to assignLight, so both entry points give the
 * same result. Nested objects and lists are created only when their key is present. When the key
 * is absent they keep whatever value they already had, which is null on a new instance.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvonex.tybusiness.customer.wigdet.SMContent;
import com.evrira.base.data.Content;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;

public class SetMeal extends Content implements Parcelable {


    public String id;
    public String day;
    public String title;
    public String picUrl;
    public int originalPrice;
    public int reallyPrice;
    public int sellsNumber;
    public int number;
    public String shopsName;
    public String cancelTime;
    public String cityId;
    public Business shop;
    public int status;
    public String payStatus;
    public String orderNum;
    public String payWay;
    public String isDelete;
    public String buyTime;
    public String tips;
    public String placeType;
    public Contact member;
    public Contact mentor;
    public String describe;
    public String memberId;
    public String shopId;
    public String mentorId;
    public String orderTime;
    public List<SMContent> smContents;
    public List<SMContent> smImageContents;


    @Override
    public void assignLight(JsonNode rootNode) {
        id = rootNode.path("id").asText();
        day = rootNode.path("day").asText();
        title = rootNode.path("title").asText();
        picUrl = rootNode.path("picUrl").asText();
        // Numeric keys use asInt, which yields 0 for an absent key, so a real 0 cannot be told
        // apart from a missing value; for example, no originalPrice key gives originalPrice 0.
        originalPrice = rootNode.path("originalPrice").asInt();
        reallyPrice = rootNode.path("reallyPrice").asInt();
        sellsNumber = rootNode.path("sellsNumber").asInt();
        number = rootNode.path("number").asInt();
        shopsName = rootNode.path("shopsName").asText();
        cancelTime = rootNode.path("cancelTime").asText();
        cityId = rootNode.path("cityId").asText();
        status = rootNode.path("status").asInt();
        mentorId = rootNode.path("mentorId").asText();
        orderNum = rootNode.path("orderNum").asText();
        orderTime=rootNode.path("orderTime").asText();
        isDelete=rootNode.path("isDelete").asText();
        payStatus = rootNode.path("payStatus").asText();
        shopId=rootNode.path("shopId").asText();
        buyTime = rootNode.path("buyTime").asText();
        describe = rootNode.path("describe").asText();
        memberId = rootNode.path("memberId").asText();
        payWay = rootNode.path("payWay").asText();
        tips = rootNode.path("tips").asText();
        placeType = rootNode.path("placeType").asText();

        // has only checks that the key exists, and each nested object is built only then. Calling
        // assignLight twice on the same instance leaves an earlier shop, member or mentor in place
        // when the second node lacks the key.
        if (rootNode.has("shop")){
            shop=new Business();
            shop.assignLight(rootNode.path("shop"));
        }
        if (rootNode.has("member")){
            member=new Contact();
            member.assignLight(rootNode.path("member"));
        }
        if (rootNode.has("mentor")){
            mentor=new Contact();
            mentor.assignLight(rootNode.path("mentor"));
        }
        // Iterating a JsonNode walks the array elements in order, and each element becomes one
        // SMContent. An empty array gives an empty list, not null.
        if (rootNode.has("content")){
            smContents = new ArrayList<>();
            JsonNode mSMContentNodes = rootNode.path("content");
            for (JsonNode mSMContentNode: mSMContentNodes){
                SMContent content=new SMContent();
                content.assignLight(mSMContentNode);
                smContents.add(content);
            }
        }
        // The describe key was already read as text into describe above; here the same node is
        // iterated again to build smImageContents, so both fields come from one key.
        if (rootNode.has("describe")){
            smImageContents = new ArrayList<>();
            JsonNode mSMContentNodes = rootNode.path("describe");
            for (JsonNode mSMContentNode: mSMContentNodes){
                SMContent content=new SMContent();
                content.assignLight(mSMContentNode);
                smImageContents.add(content);
            }
        }

    }

    @Override
    public void assign(JsonNode rootNode) {
        assignLight(rootNode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
