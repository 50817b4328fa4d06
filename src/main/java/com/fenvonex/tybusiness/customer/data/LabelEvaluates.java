/*
 * Carries a single evaluation label name read from the labelName key; assign and assignLight do
 * the same, and a missing key yields an empty string.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

public class LabelEvaluates extends Content {

    /**
     * labelName : 好评a
     */

    public String labelName;

    public LabelEvaluates() {
    }

    @Override
    public void assignLight(JsonNode node) {
        labelName = node.path("labelName").asText();
    }

    @Override
    public void assign(JsonNode node) {
        assignLight(node);
    }
}
