/*
 * Holds one allowance record read from a Jackson JsonNode; assign and assignLight fill the same
 * five fields.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class Allowance extends Content implements Parcelable {

	public String id;
	public String orderId;
	public String userName;
	public String createTime;
	public double amount;

	@Override
	public void assignLight(JsonNode node) {
		// path() yields a missing node for absent keys, so amount becomes 0.0 and the text fields
		// become empty strings.
		amount = node.path("amount").asDouble();
		createTime = node.path("createTime").asText();
		userName = node.path("userName").asText();
		orderId = node.path("orderId").asText();
		id = node.path("id").asText();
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
