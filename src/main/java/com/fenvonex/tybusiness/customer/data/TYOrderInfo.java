/*
 * Holds an order record that can be filled from JSON or passed between Android components as a
 * Parcelable. assign delegates to assignLight, which copies scalar keys and builds a Member when
 * member is present and a Tourist list when tourists is present. The Parcel constructor and
 * writeToParcel define one fixed field order, with member as a nested parcelable and tourists as a
 * typed list, so a new field must go at the same position in both. Getters and setters expose most
 * fields.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonNode;

public class TYOrderInfo extends Content implements Parcelable {


    /**
     * Android rebuilds instances through this static CREATOR; createFromParcel delegates to the
     * protected Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Creator<TYOrderInfo> CREATOR = new Creator<TYOrderInfo>() {
        @Override
        public TYOrderInfo createFromParcel(Parcel in) {
            return new TYOrderInfo(in);
        }

        @Override
        public TYOrderInfo[] newArray(int size) {
            return new TYOrderInfo[size];
        }
    };

    public long amount;
    public int productCount;
    public int timeOut;
    public int status;
    public String name;
    public long userId;
    public String reserved;
    public long productId;
    public String orderTime;
    public Member member;
    public int balance;
    public String travelTime;
    public String url;
    public int price;
    public int refundAmount;
    public String userMobile;
    public String userName;
    public long orderId;
    public long appendId;
    public String submitTime;
    public long guiderId;
    public List<Tourist> tourists;


    public TYOrderInfo() {
    }

    @Override
    public void assign(JsonNode rootNode) {
        assignLight(rootNode);
    }

    @Override
    public void assignLight(JsonNode rootNode) {
        // asLong and asInt return 0 for absent keys, so ids such as userId or productId read 0
        // when the key is missing.
        this.amount = rootNode.path("amount").asLong();
        this.productCount = rootNode.path("productCount").asInt();
        this.timeOut = rootNode.path("timeOut").asInt();
        this.status = rootNode.path("status").asInt();
        this.name = rootNode.path("name").asText();
        this.userId = rootNode.path("userId").asLong();
        this.reserved = rootNode.path("reserved").asText();
        this.productId = rootNode.path("productId").asLong();
        // member is built only when the key exists. Otherwise it keeps its previous value, which
        // is null on a fresh instance. Here the nested object is filled through Member.assign
        // rather than assignLight.
        if (rootNode.has("member")) {
            JsonNode jsonNode = rootNode.path("member");
            member = new Member();
            member.assign(jsonNode);
        }
        this.orderTime = rootNode.path("orderTime").asText();
        this.travelTime = rootNode.path("travelTime").asText();
        this.url = rootNode.path("url").asText();
        // asInt(0) states the default explicitly; for an absent key it gives the same 0 as
        // asInt().
        this.price = rootNode.path("price").asInt(0);
        this.refundAmount = rootNode.path("refundAmount").asInt(0);
        this.userMobile = rootNode.path("userMobile").asText();
        this.userName = rootNode.path("userName").asText();
        this.orderId = rootNode.path("orderId").asLong();
        this.appendId = rootNode.path("appendId").asLong();
        this.submitTime = rootNode.path("submitTime").asText();
        this.guiderId = rootNode.path("guiderId").asLong();
        this.balance = rootNode.path("balance").asInt(0);

        // Each array element becomes a Tourist, in order. An empty array yields an empty list,
        // while an absent key leaves tourists null.
        if (rootNode.has("tourists")) {
            tourists = new ArrayList<Tourist>();
            JsonNode jsonNode = rootNode.path("tourists");
            Iterator<JsonNode> it = jsonNode.iterator();
            while (it.hasNext()) {
                JsonNode item = it.next();
                Tourist target = new Tourist();
                target.assign(item);
                tourists.add(target);
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. balance comes right after
     * member here even though assignLight sets it last, because only the two parcel methods have
     * to agree.
     */
    protected TYOrderInfo(Parcel in) {
        amount = in.readLong();
        productCount = in.readInt();
        timeOut = in.readInt();
        status = in.readInt();
        name = in.readString();
        userId = in.readLong();
        reserved = in.readString();
        productId = in.readLong();
        orderTime = in.readString();
        // Member's class loader is used to locate its CREATOR; a null member written by
        // writeParcelable reads back as null.
        member = in.readParcelable(Member.class.getClassLoader());
        balance = in.readInt();
        travelTime = in.readString();
        url = in.readString();
        price = in.readInt();
        refundAmount = in.readInt();
        userMobile = in.readString();
        userName = in.readString();
        orderId = in.readLong();
        appendId = in.readLong();
        submitTime = in.readString();
        guiderId = in.readLong();
        // Tourist.CREATOR rebuilds each element, and the count written by writeTypedList decides
        // how many are read. A null list written there reads back as null.
        tourists = in.createTypedArrayList(Tourist.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(amount);
        dest.writeInt(productCount);
        dest.writeInt(timeOut);
        dest.writeInt(status);
        dest.writeString(name);
        dest.writeLong(userId);
        dest.writeString(reserved);
        dest.writeLong(productId);
        dest.writeString(orderTime);
        // flags are passed on so the nested member parcel is written with the same flags as this
        // object.
        dest.writeParcelable(member, flags);
        dest.writeInt(balance);
        dest.writeString(travelTime);
        dest.writeString(url);
        dest.writeInt(price);
        dest.writeInt(refundAmount);
        dest.writeString(userMobile);
        dest.writeString(userName);
        dest.writeLong(orderId);
        dest.writeLong(appendId);
        dest.writeString(submitTime);
        dest.writeLong(guiderId);
        // Writes the list size and then each tourist; it must stay at the same position as
        // createTypedArrayList in the constructor.
        dest.writeTypedList(tourists);
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }


    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public long getProductId() {
        return productId;
    }

    /**
     * int overload: the value widens to long, so setProductId(7) and setProductId(7L) store the
     * same value.
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * Boxed overload: a null argument throws NullPointerException on unboxing, and a non-null
     * value is stored as a primitive long.
     */
    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getAppendId() {
        return appendId;
    }

    public void setAppendId(long appendId) {
        this.appendId = appendId;
    }
}
