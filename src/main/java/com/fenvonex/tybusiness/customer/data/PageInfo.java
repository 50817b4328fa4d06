/*
 * Holds the paging details of a list response: page index, page size, total records and pages, and
 * whether a next page exists, read from a Jackson node by assignLight.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PageInfo extends Content {

    public int totalRecord;
    public int pageSize;
    public int totalPage;
    public int index;
    public boolean hasNextPage;

    @Override
    public void assignLight(JsonNode node) {
        index = node.path("index").asInt();
        pageSize = node.path("pageSize").asInt();
        totalRecord = node.path("totalRecord").asInt();
        totalPage = node.path("totalPage").asInt();
        // A missing hasNextPage reads as false, so an absent key looks the same as having no
        // further page.
        hasNextPage = node.path("hasNextPage").asBoolean();

    }

    @Override
    public void assign(JsonNode node) {
        assignLight(node);
    }

}
