/*
 * Holds one service option parsed from JSON, keeping every field as text, including the selection
 * flag and the id.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class ServItem extends Content implements Parcelable {
	public String itemName;// 项目名称
	public String isSelected;// 选项是否被选中, 0: 未选中, 1: 选中
	public String itemId;// 项目 ID
	public String itemIcon;// 项目图标URL地址
	public String info;// 备注信息

	@Override
	public void assignLight(JsonNode node) {
		itemName = node.path("itemName").asText();
		isSelected = node.path("isSelected").asText();
		itemId = node.path("itemId").asText();
		itemIcon = node.path("itemIcon").asText();
		info = node.path("info").asText();
	}

	@Override
	public int describeContents() {
		return 0; 
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	// writeToParcel writes no fields, so an item is read back empty.
	public static final Creator<ServItem> CREATOR = new Creator<ServItem>() {
		@Override
		public ServItem createFromParcel(Parcel source) {
			return new ServItem();
		}

		@Override
		public ServItem[] newArray(int size) {
			return new ServItem[size];
		}
	};
}
