/*
 * Carries a like count and a liked flag read from JSON. Missing keys read as 0, and only
 * assignLight is overridden.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Praise extends Content {

	public int praisetCount;
	public int isPraised;
	
	@Override
	public void assignLight(JsonNode node) {
		praisetCount=node.path("praisetCount").asInt();
		isPraised=node.path("isPraised").asInt();	
	}

}
