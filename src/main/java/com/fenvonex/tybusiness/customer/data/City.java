package com.fenvonex.tybusiness.customer.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A city of the server's city list: the same fields as a District.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class City extends District {
}
