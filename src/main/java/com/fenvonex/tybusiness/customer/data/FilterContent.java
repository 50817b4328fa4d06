/*
 * A single filter option: vid is the number used for lookup, with value and tag text.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterContent extends Content {

	public int vid;
	public String value;
	public String tag;

}
