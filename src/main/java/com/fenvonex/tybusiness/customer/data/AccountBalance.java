/*
 * Carries a user's income and expenditure totals. assignLight fills them from a JSON node, and the
 * Parcelable code passes them between screens. writeToParcel and CREATOR must write and read the
 * two floats in the same order.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A user's income and expenditure totals (Contact.accountBalance).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountBalance extends Content implements Parcelable {

	public float income;
	public float expenditure;

	public AccountBalance() {
	}

	@Override
	public void assignLight(JsonNode node) {
		// A missing field reads as 0, and the double is narrowed to float.
		income = (float) node.path("income").asDouble();
		expenditure = (float) node.path("expenditure").asDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(income);
		dest.writeFloat(expenditure);
	}

	public static final Parcelable.Creator<AccountBalance> CREATOR = new Parcelable.Creator<AccountBalance>() {
		@Override
		public AccountBalance createFromParcel(Parcel source) {
			AccountBalance balance = new AccountBalance();
			// Reads income before expenditure, the order writeToParcel wrote them in; swapping
			// either side mixes up the two totals.
			balance.income = source.readFloat();
			balance.expenditure = source.readFloat();
			return balance;
		}

		@Override
		public AccountBalance[] newArray(int size) {
			return new AccountBalance[size];
		}
	};
}
