/*
 * Holds one coupon record and fills its fields from a Jackson JSON tree; assign simply delegates
 * to assignLight, so both give the same result.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class Coupon extends Content implements Parcelable{
		
	public int userStartPrice;
	public String userStartDate;
	public int price;
	public String couponName;
	public int status;
	public String couponType;
	public String userName;
	public String useEndDate;
	public String couponId;
	public String cid;
	public String useType;
	
	
	
	
	public Coupon(){
		
	}
	

	@Override
	public void assign(JsonNode jsonObject) {
		assignLight(jsonObject);
	}


	@Override
	public void assignLight(JsonNode jsonObject) {
		userStartDate = jsonObject.path("userStartDate").asText();
		price = jsonObject.path("price").asInt();
		couponName = jsonObject.path("couponName").asText();
		// A missing status reads as -1, whereas missing numeric fields around it read as 0 and
		// missing text as an empty string, because path yields a missing node rather than null.
		status = jsonObject.path("status").asInt(-1);
		couponType = jsonObject.path("couponType").asText();
		userName = jsonObject.path("userName").asText();
		useEndDate = jsonObject.path("useEndDate").asText();
		couponId = jsonObject.path("couponId").asText();
		cid = jsonObject.path("cid").asText();
		userStartPrice = jsonObject.path("userStartPrice").asInt();
		useType = jsonObject.path("useType").asText();		
	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	

}
