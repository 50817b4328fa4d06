/*
 * Collects a customer's wish: time, person, price, date, contact details, location and a map of
 * Business shops keyed by string. Both constructors seed the same fixed member id, coordinates,
 * shop type and robType and create an empty shopHash; the six-argument one also copies the wish
 * fields. assignLight is empty, so JSON input fills nothing here.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WishElement extends Content {
	public String mWishId;
	public String mWishTime;
	public String mWishPerson;
	public String mWishContect;
	public String mWishMobile;
	public String mwishDate;
	public String mWishPersonStr;
	public String mWishNum;
	public String address;
	// 收藏时的指标
	public String memberId;
	public String latitude;
	public String longitude;
	public int shopType;
	public HashMap<String, Business> shopHash;

	public double mWishPrice = 0;

	private int robType = 2;
	public String endTime;
	public int acceptCount;
	public int consumDuration;
	public int consumInterval;
	public int orderType;
	public String consumDate;

	public String consumeStartTime;
	public String consumeEndTime;

	/**
	 * wishPrice arrives as a float and is widened to double when stored in mWishPrice.
	 */
	public WishElement(String wishTime, String wishPerson, float wishPrice,
			String wishDate, String wishContect, String wishMobile) {
		memberId = "184";
		robType = 2;
		latitude = "28.184523";
		longitude = "112.99269";
		shopType = 41;
		address = "";
		shopHash = new HashMap<String, Business>();
		this.mWishTime = wishTime;
		this.mWishPerson = wishPerson;
		this.mWishPrice = wishPrice;
		this.mwishDate = wishDate;
		this.mWishContect = wishContect;
		this.mWishMobile = wishMobile;

	}

	public WishElement() {
		memberId = "184";
		robType = 2;
		latitude = "28.184523";
		longitude = "112.99269";
		shopType = 41;
		address = "";
		shopHash = new HashMap<String, Business>();
	}

	@Override
	public void assignLight(JsonNode node) {

	}

	

	/**
	 * Joins the shopId of every Business in shopHash with commas, in HashMap iteration order,
	 * which is unspecified; two shops with ids 3 and 7 give "3,7" or "7,3".
	 */
	private String formatShop() {
		String shop = "";
		Iterator<Map.Entry<String, Business>> it = shopHash.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Business> pairs = it.next();
			Business shopEl = pairs.getValue();
			shop = shop + shopEl.shopId + ",";
		}
		// Drops the trailing comma; an empty map leaves shop empty, so null is returned.
		if (shop.length() > 1)
			return shop.substring(0, shop.length() - 1);
		return null;
	}
}
