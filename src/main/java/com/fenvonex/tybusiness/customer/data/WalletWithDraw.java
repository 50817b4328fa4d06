/*
 * Holds one wallet withdrawal record (amount, bank card, parties, times, status), filled from JSON
 * by assign, which only delegates to assignLight.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class WalletWithDraw extends Content implements Parcelable {

	public String id;
	public double amount;
	public String acceptUserName;
	public int status;
	public String applyTime;
	public String exchangeTime;
	public String cardId;
	public String bankName;
	public String payUserName;
	public String payType;
	public String icon;

	public WalletWithDraw(){
		
	}
	
	
	
	@Override
	public int describeContents() {
		  return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		
	}

	@Override
	public void assign(JsonNode node) {
		assignLight(node);

	}

	@Override
	public void assignLight(JsonNode node) {
		// Every field is read through path, so a missing key gives a default rather than a null
		// node; id stays text even when the server sends a number, since asText converts it.
		id=node.path("id").asText();
		// Amount is kept as a double, unlike the integer moneyNum on Transaction.
		amount=node.path("amount").asDouble();
		acceptUserName=node.path("acceptUserName").asText();
		status=node.path("status").asInt();
		applyTime=node.path("applyTime").asText();
		exchangeTime=node.path("exchangeTime").asText();
		cardId=node.path("cardId").asText();
		bankName=node.path("bankName").asText();
		payUserName=node.path("payUserName").asText();
		payType=node.path("payType").asText();
		icon=node.path("icon").asText();
		
	}
	
	
}
