/*
 * Holds one traveller's card id and name tied to an order id, filled from JSON by assignLight and
 * passed between Android components as a Parcelable through CREATOR.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class Tourist extends Content implements  android.os.Parcelable {

	public String cardId;
	public String userName;
	public long orderId;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardId);
		dest.writeString(userName);
		dest.writeLong(orderId);
	}

	public Tourist() {
	}
	
	/**
	 * Reads the fields in the exact order writeToParcel wrote them (string, string, long);
	 * changing one side without the other corrupts the rebuilt values.
	 */
	protected Tourist(Parcel parcel) {
		cardId = parcel.readString();
        userName = parcel.readString();
        orderId = parcel.readLong();
    }
	
	@Override
	public void assign(JsonNode node) {
		assignLight(node);

	}



	@Override
	public void assignLight(JsonNode node) {
		// path never returns null, so an absent key yields a default value instead of an
		// exception.
		cardId=node.path("cardId").asText();
		userName=node.path("userName").asText();
		orderId=node.path("orderId").asLong();
	}
	
	 public static final Parcelable.Creator<Tourist> CREATOR = new Parcelable.Creator<Tourist>() {
	        public Tourist createFromParcel(Parcel parcel) {
	            return new Tourist(parcel);
	        }
	        
	        public Tourist[] newArray(int size) {
	            return new Tourist[size];
	        }
	    };
	
}
