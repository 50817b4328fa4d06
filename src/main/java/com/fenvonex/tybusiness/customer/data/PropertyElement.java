/*
 * A parameter entry converted to and from org.json objects. Only parameterId and paramName pass
 * through JSON, while paramImg is set only by the three-argument constructor.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyElement extends Content {

	public int parameterId;
	public String paramName;
	public String paramImg; // 参数图片,无传递

	public PropertyElement() {

	}

	public PropertyElement(String imgUrl, String propertyName, int paramId) {
		paramImg = imgUrl;
		paramName = propertyName;
		parameterId = paramId;
	}

	public void parseJson(JSONObject jsonObj) throws Exception {
		// A null object leaves the fields untouched; missing keys give 0 and an empty name.
		if (jsonObj != null) {
			parameterId = jsonObj.optInt("parameterId", 0);
			paramName = jsonObj.optString("paramName", "");
		}
	}

	public JSONObject buildJson() throws Exception {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("parameterId", parameterId);
		jsonObj.put("paramName", paramName);
		return jsonObj;
	}
}
