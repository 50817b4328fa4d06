/*
 * Holds one service entry (id, logo, price, description, member id and service type) filled from a
 * Jackson JSON node. Every field is copied with asText, so an absent key gives an empty string
 * rather than null, and a numeric price such as 25 is kept as the text "25".
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServList extends Content implements Parcelable{
    public String id;
    public String logo;
    public String price;
    public String description;
    public String memberId;
    public String serviceType;

    @Override
    public void assignLight(JsonNode rootNode) {
        this.id = rootNode.path("id").asText();
        this.logo=rootNode.path("logo").asText();
        this.price=rootNode.path("price").asText();
        this.description=rootNode.path("description").asText();
        this.memberId=rootNode.path("memberId").asText();
        this.serviceType=rootNode.path("serviceType").asText();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
