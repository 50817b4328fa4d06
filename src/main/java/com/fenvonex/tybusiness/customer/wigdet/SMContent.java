/*
 * Holds one product message (product, quantity, price, note, image path), filled from a Jackson
 * JsonNode.
 */
package com.fenvonex.tybusiness.customer.wigdet;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class SMContent extends Content implements Parcelable {

	public String product;// 产品
	public int num;// 数量
	public String price;// 价格
	public String text;// 消息备注
	public String imgpath;// 图片路径

	@Override
	public void assignLight(JsonNode node) {
		product = node.path("product").asText();
		num = node.path("num").asInt();
		price = node.path("price").asText();
		text = node.path("text").asText();
		imgpath = node.path("imgpath").asText();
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
