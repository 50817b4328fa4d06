/*
 * Holds a tag with a name, counts, a selection flag and a status, filled from a Jackson node;
 * assign and assignLight set the same fields, and absent keys give empty text or 0.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 标签类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Label extends Content implements Comparable {

    public String id;
    public String labelName;
    public int labelCount;
    public String isSelected;
    public int count;
    public String status;


    @Override
    public void assignLight(JsonNode node) {
        id = node.path("id").asText();
        labelName = node.path("labelName").asText();
        labelCount = node.path("labelCount").asInt();
        isSelected = node.path("isSelected").asText();
        count = node.path("count").asInt();
        status = node.path("status").asText();
    }

    @Override
    public void assign(JsonNode node) {
        assignLight(node);
    }

    @Override
    public int compareTo(Object another) {
        // Sorts in descending order of labelCount: with counts 5 and 3, the 5 side returns -1 and
        // sorts first. Equal counts give 0, and a null or non-Label argument also puts this object
        // first.
        if(this == another){
            return 0;
        }else if(another == null || !(another instanceof Label)){
            return -1;
        }

        Label label = (Label)another;

        if(this.labelCount > label.labelCount){
            return -1;
        }else if(this.labelCount < label.labelCount){
            return 1;
        }
        return 0;
    }
}
