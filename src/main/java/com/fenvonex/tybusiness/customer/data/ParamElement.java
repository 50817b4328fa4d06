/*
 * Holds a menu parameter that pairs a jump-type id with a name, built directly from two strings or
 * from a JSON object by parseJson2.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONObject;

/**
 * 菜单参数
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamElement extends Content {

    /* 菜单跳转类型*/
    public String paramId;

    /* 菜单名称 */
    public String paramName;

    public ParamElement() {
        super();
    }

    public ParamElement(String id, String name) {
        super();
        paramId = id;
        paramName = name;
    }

    public void parseJson2(JSONObject jsonObj) throws Exception {

        if(jsonObj != null){
            // Missing keys fall back to "-1" and the placeholder name, and a null object leaves
            // both fields unchanged.
            paramId = jsonObj.optString("topType", "-1");
            paramName = jsonObj.optString("typeName", "无");
        }
    }

}
