/*
 * Holds two image URLs read from a Jackson node by assignLight; a missing key gives an empty
 * string because path returns a missing node.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Logo extends Content {

    public String imgUrl;
    public String picUrl;

    @Override
    public void assignLight(JsonNode node) {
        imgUrl = node.path("imgUrl").asText();
        picUrl = node.path("picUrl").asText();
    }
}
