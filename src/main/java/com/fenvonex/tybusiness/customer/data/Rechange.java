/*
 * Holds one recharge record read from JSON, with the amounts as doubles and the order, user,
 * payment time and bank as text. assign and assignLight perform the same parse.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class Rechange extends Content implements Parcelable {

	public double cash;
	public String orderId;
	public double allowance;
	public String userName;
	public String payTime;
	public String bankName;

	@Override
	public void assignLight(JsonNode node) {
		// Missing amount keys read as 0.0.
		cash = node.path("cash").asDouble();
		orderId = node.path("orderId").asText();
		allowance = node.path("allowance").asDouble();
		userName = node.path("userName").asText();
		payTime = node.path("payTime").asText();
		bankName = node.path("bankName").asText();
	}

	@Override
	public void assign(JsonNode node) {
		assignLight(node);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
