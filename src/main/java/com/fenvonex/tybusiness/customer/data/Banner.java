package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A banner of the "luckys" list: its image, its name and the page it opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Banner extends Content {

	public String lucImg;
	public String lucName;
	public String lucUrl;
}
