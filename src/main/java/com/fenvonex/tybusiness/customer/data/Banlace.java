/*
 * Holds an account balance record read from a JSON node; assign simply delegates to assignLight,
 * so the full and light parses yield the same fields, with the amounts kept as text.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class Banlace extends Content implements Parcelable {
    public String acountType;

    public String forzen;

    public int status;

    public String userName;

    public String withdrawable;

    public String minWithdrawable;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public void assign(JsonNode parent) {
        assignLight(parent);
    }

    @Override
    public void assignLight(JsonNode parent) {
        acountType = parent.path("acountType").asText();
        forzen = parent.path("forzen").asText();
        // A missing or non-numeric status becomes 2, unlike the default of 1 used for bank
        // entries.
        status = parent.path("status").asInt(2);
        userName = parent.path("userName").asText();
        withdrawable = parent.path("withdrawable").asText();
        minWithdrawable = parent.path("minWithdrawable").asText();
    }
}
