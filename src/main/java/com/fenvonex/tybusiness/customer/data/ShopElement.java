/*
 * Plain holder for a shop id, name and address plus an acceptId. It is filled either through the
 * three-argument constructor, which leaves acceptId null, or from an org.json object.
 */
package com.fenvonex.tybusiness.customer.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ShopElement {

    public String shopId;
    public String shopName;
    public String shopAddress;
    public String acceptId;

    public ShopElement(){
    }

    public ShopElement(String shopId, String shopName, String shopAddress){
        this.shopId = shopId;
        this.shopName = shopName;
        this.shopAddress = shopAddress;
    }

    /**
     * The id is taken from the key shopsId and the address from address. Absent keys become empty
     * strings, and a null object leaves every field as it was.
     */
    public void parseJson(JSONObject jsonObj) throws Exception{
        if (jsonObj != null){
            shopId = jsonObj.optString("shopsId", "");
            shopName = jsonObj.optString("shopName", "");
            shopAddress = jsonObj.optString("address", "");
            acceptId = jsonObj.optString("acceptId", "");
        }
    }
}
