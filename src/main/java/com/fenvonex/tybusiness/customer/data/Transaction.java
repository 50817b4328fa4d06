/*
 * Represents one ledger entry between two accounts, filled from JSON through assignLight and moved
 * between Android components as a Parcelable through CREATOR. assign and assignLight read the same
 * ten fields, and the parcel constructor and writeToParcel handle them in one fixed order.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Transaction extends Content implements Parcelable {
	public long id;
	public long lmId;
	public int lmStatus;
	public String lmTime;
	/**
	 * Whole-number amount; assignLight converts with asInt, so a fractional JSON value loses its
	 * fraction.
	 */
	public int moneyNum;
	public String lmNo;
	public long fromAccno;
	/**
	 * Holds one of the TYPE_ codes declared below; assignLight stores 0 when the key is absent,
	 * which matches none of them.
	 */
	public int type;
	public String msg;//对方用户名称
	public long toAccno;
	public static final int TYPE_DEPOSIT = 1;//充值
	public static final int TYPE_TRANSFER = 2;//转账
	public static final int TYPE_WITHDRAW = 3;//提现
	public static final int TYPE_RED_PACKET = 4;//红包
	public static final int TYPE_WITHDRAW_CALLBACK = 5;//提现退回
	public static final int TYPE_RECHARGE = 6;//充值
	public static final int TYPE_PAYED = 7;//已付款
	public static final int TYPE_ORDER_CLAABACK = 8;//订单金额返回

	public Transaction() {
	}

	/**
	 * Field order here must match writeToParcel exactly, since a Parcel is read by position; one
	 * mismatch shifts every later value.
	 */
	protected Transaction(Parcel in) {
		id = in.readLong();
		lmId = in.readLong();
		lmStatus = in.readInt();
		lmTime = in.readString();
		moneyNum = in.readInt();
		lmNo = in.readString();
		fromAccno = in.readLong();
		type = in.readInt();
		msg = in.readString();
		toAccno = in.readLong();
	}

	public static final Parcelable.Creator<Transaction> CREATOR = new Parcelable.Creator<Transaction>() {
		@Override
		public Transaction createFromParcel(Parcel in) {
			return new Transaction(in);
		}

		@Override
		public Transaction[] newArray(int size) {
			return new Transaction[size];
		}
	};

	@Override
	public void assign(JsonNode node) {
		assignLight(node);
	}

	@Override
	public void assignLight(JsonNode node) {
		// Numeric fields fall back to an explicit 0 when the key is missing or cannot be
		// converted, while text fields use asText.
		id = node.path("id").asLong(0);
		lmId = node.path("lmId").asLong(0);
		lmStatus = node.path("lmStatus").asInt(0);
		lmTime = node.path("lmTime").asText();
		moneyNum = node.path("moneyNum").asInt(0);
		lmNo = node.path("lmNo").asText();
		fromAccno = node.path("fromAccno").asLong(0);
		type = node.path("type").asInt(0);
		msg = node.path("msg").asText();
		toAccno = node.path("toAccno").asLong(0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(lmId);
		dest.writeInt(lmStatus);
		dest.writeString(lmTime);
		dest.writeInt(moneyNum);
		dest.writeString(lmNo);
		dest.writeLong(fromAccno);
		dest.writeInt(type);
		dest.writeString(msg);
		dest.writeLong(toAccno);
	}
}
