/*
 * Holds one discover entry (id, title, detail and image URLs, date), copied as text from JSON keys
 * with the same names. assign and assignLight do the same work.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class TYDiscover extends Content implements Parcelable {

    public String dis_id;
    public String dis_title;
    public String detail_url;
    public String image_url;
    public String dis_date;

    @Override
    public void assign(JsonNode rootNode) {
        assignLight(rootNode);
    }

    @Override
    public void assignLight(JsonNode rootNode) {
        // Every key is read with asText, so an absent key yields an empty string and a numeric id
        // such as 12 becomes "12".
        this.dis_id=rootNode.path("dis_id").asText();
        this.dis_title=rootNode.path("dis_title").asText();
        this.detail_url=rootNode.path("detail_url").asText();
        this.image_url=rootNode.path("image_url").asText();
        this.dis_date=rootNode.path("dis_date").asText();


    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
