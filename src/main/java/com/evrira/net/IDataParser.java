/*
 * Turns the JSON response body of the named service into a result object.
 */
package com.evrira.net;

import org.codehaus.jackson.JsonNode;

public interface IDataParser {
	public Object parse(String service, JsonNode body);
}
