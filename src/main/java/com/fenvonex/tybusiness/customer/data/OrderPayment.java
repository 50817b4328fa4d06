/*
 * Holds one payment record with the amount, payer nickname, account type, order number and time,
 * read from a Jackson node; assign forwards to assignLight, so both set the same fields.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class OrderPayment extends Content implements Parcelable {

	/**actuallyPaid : 8
	 * orderNum : TY2015041509885257
	 * payTime : 2015-04-15 07:58:00.0
	 */

	public float actuallyPaid;
	public String nickName;
	public int accountType;
	public String orderNum;
	public String payTime;

	@Override
	public void assign(JsonNode node) {
		assignLight(node);
	}

	@Override
	public void assignLight(JsonNode node) {
		// The amount is read as a double and cast to float, so 8 becomes 8.0f, and a missing key
		// gives 0.
		actuallyPaid = (float)node.path("actuallyPaid").asDouble();
		nickName = node.path("nickName").asText();
		accountType = node.path("accountType").asInt();
		orderNum = node.path("orderNum").asText();
		payTime = node.path("payTime").asText();
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
