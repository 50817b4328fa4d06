/*
 * Holds a shop's customer record that is filled from a Jackson node, passed between Android
 * components as a Parcelable, and read or changed through getters and setters. assign forwards to
 * assignLight, which sets all eleven fields. Numeric fields fall back to 0 and text fields to an
 * empty string when a key is absent. The Parcel constructor reads fields in the same order that
 * writeToParcel writes them, and CREATOR uses that constructor to rebuild instances.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

/**
 * 商家相应的顾客
 */
public class Member extends Content implements Parcelable {
    public String nick_name;
    public String status;
    public String logo_url;
    /**
     * userCode and user_code are separate fields read from separate keys, userCode and user_code,
     * and nothing here copies one into the other.
     */
    public String userCode;
    public long member_id;
    public String mobile;

    @Override
    public void assign(JsonNode node) {
        assignLight(node);
    }

    @Override
    public void assignLight(JsonNode node) {
        nick_name = node.path("nick_name").asText();
        status = node.path("status").asText();
        logo_url = node.path("logo_url").asText();
        // asLong(0) gives 0 when member_id is missing or cannot be converted, so an order with no
        // id leaves member_id at 0.
        member_id = node.path("member_id").asLong(0);
        mobile = node.path("mobile").asText();
        userCode = node.path("userCode").asText();
        order_amount = node.path("order_amount").asInt(0);
        sales = node.path("sales").asLong(0);
        user_code = node.path("user_code").asText();
        visit_amount = node.path("visit_amount").asInt(0);
        user_star = node.path("user_star").asInt(0);
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setMember_id(long member_id) {
        this.member_id = member_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * These fields are declared after the accessors but are filled by assignLight and carried
     * through the parcel just like the fields above.
     */
    public int order_amount;
    public long sales;
    public String user_code;
    public int visit_amount;

    public String getNick_name() {
        return nick_name;
    }

    public String getStatus() {
        return status;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public long getMember_id() {
        return member_id;
    }

    public String getMobile() {
        return mobile;
    }


    public int getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(int order_amount) {
        this.order_amount = order_amount;
    }

    public long getSales() {
        return sales;
    }

    public void setSales(long sales) {
        this.sales = sales;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public int getVisit_amount() {
        return visit_amount;
    }

    public void setVisit_amount(int visit_amount) {
        this.visit_amount = visit_amount;
    }

    public int getUser_star() {
        return user_star;
    }

    public void setUser_star(int user_star) {
        this.user_star = user_star;
    }

    public int user_star;

    public Member() {
        super();
    }

    /**
     * A Parcel is read by position, so this order must match writeToParcel exactly. Adding or
     * moving a field on one side only would shift every later value into the wrong field.
     */
    protected Member(Parcel in) {
        nick_name = in.readString();
        status = in.readString();
        logo_url = in.readString();
        member_id = in.readLong();
        mobile = in.readString();
        userCode = in.readString();
        order_amount = in.readInt();
        sales = in.readLong();
        user_code = in.readString();
        visit_amount = in.readInt();
        user_star = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nick_name);
        dest.writeString(status);
        dest.writeString(logo_url);
        dest.writeLong(member_id);
        dest.writeString(mobile);
        dest.writeString(userCode);
        dest.writeInt(order_amount);
        dest.writeLong(sales);
        dest.writeString(user_code);
        dest.writeInt(visit_amount);
        dest.writeInt(user_star);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings, ints and longs are written, and no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this so Android can rebuild Member objects and arrays from a Parcel
     * using the protected constructor.
     */
    public static final Parcelable.Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
