/*
 * Holds an allowance rule read from a Jackson JsonNode; assign reads ten fields, and assignLight
 * reads none.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class AllowanceRelation extends Content implements Parcelable {

	public int upperPrice;
	public int userPrice;
	public String desc;
	public String allowanceType;
	public int percentage;
	public int status;
	public String name;
	public int canTake;
	public String way;
	public int limitPrice;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	@Override
	public void assign(JsonNode node) {
		// assignLight is empty here, so everything comes from the reads below. Through path(), an
		// absent key gives 0 for the int fields and an empty string for the text fields, and no
		// exception is thrown.
		assignLight(node);
		upperPrice = node.path("upperPrice").asInt();
		userPrice = node.path("userPrice").asInt();
		desc = node.path("desc").asText();
		allowanceType = node.path("allowanceType").asText();
		percentage = node.path("percentage").asInt();
		status = node.path("status").asInt();
		name = node.path("name").asText();
		canTake = node.path("canTake").asInt();
		way = node.path("way").asText();
		limitPrice = node.path("limitPrice").asInt();
	}

	@Override
	public void assignLight(JsonNode node) {
	}

}
