/*
 * Plain holder of seven string fields bound by Jackson; unknown JSON properties are skipped
 * instead of failing the binding.
 */
package com.fenvonex.tybusiness.customer.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WXReceiveElement {
	public String appId;
	public String partnerid;
	public String prepayid;
	public String packAge;
	public String nonceStr;
	public String timestamp;
	public String sign;
}
