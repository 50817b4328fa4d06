package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A business area of a district (District.businesses).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BusinessArea extends Content {

	public String businessAreaId;
	public String businessAreaName;
}
