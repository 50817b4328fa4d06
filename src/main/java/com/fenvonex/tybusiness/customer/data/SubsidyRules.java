/*
 * Holds one subsidy record read from a JSON node: amount, user and payer names, allowance type,
 * order id and creation time. assign delegates to assignLight, and absent keys give 0 or an empty
 * string.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class SubsidyRules extends Content implements Parcelable {

    public float amount;
    public String userName;
    public String payUserName;
    public int allowanceType;
    public String orderId;
    public String createTime;

    @Override
    public void assign(JsonNode rootNode) {
        assignLight(rootNode);
    }

    @Override
    public void assignLight(JsonNode rootNode) {
        // asDouble is narrowed to float, so fractions can lose precision; for example, 0.1 is
        // stored as the nearest float. An absent amount gives 0.
        this.amount = (float) rootNode.path("amount").asDouble();
        this.userName=rootNode.path("userName").asText();
        this.payUserName=rootNode.path("payUserName").asText();
        this.allowanceType=rootNode.path("allowanceType").asInt();
        this.createTime=rootNode.path("createTime").asText();
        this.orderId=rootNode.path("orderId").asText();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
