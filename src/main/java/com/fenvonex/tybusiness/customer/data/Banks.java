/*
 * Holds one bank entry read from a JSON node; assign and assignLight both fill the same four
 * fields, so callers can use either.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class Banks extends Content implements Parcelable {

    public String icon;

    public int status;

    public String bankNameCN;

    public String bankCode;


    @Override
    public void assign(JsonNode parent) {
        assignLight(parent);
    }

    @Override
    public void assignLight(JsonNode parent) {
        icon = parent.path("icon").asText();
        // A missing or non-numeric status falls back to 1 rather than 0.
        status = parent.path("status").asInt(1);
        bankNameCN = parent.path("bankNameCN").asText();
        bankCode = parent.path("bankCode").asText();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }


}
