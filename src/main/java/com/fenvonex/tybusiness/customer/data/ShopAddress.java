/*
 * Holds a shop's address details read from a JSON node: address, stars, shop id, city name, name
 * and a visitor count, all kept as text. assign delegates to assignLight. Absent keys give empty
 * strings, and number-valued keys stay strings, so a stars value of 4.5 is stored as "4.5".
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class ShopAddress extends Content implements Parcelable{


    public String address;
    public String stars;
    public String shopId;
    public String cityName;
    public String name;
    public String hasCamePeopleNum;

    @Override
    public void assign(JsonNode rootNode){
        assignLight(rootNode);

    }
    @Override
    public void assignLight(JsonNode rootNode) {
        this.address=rootNode.path("address").asText();
        this.stars=rootNode.path("stars").asText();
        this.shopId=rootNode.path("shopId").asText();
        this.cityName=rootNode.path("cityName").asText();
        this.name=rootNode.path("name").asText();
        this.hasCamePeopleNum=rootNode.path("hasCamePeopleNum").asText();


    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
