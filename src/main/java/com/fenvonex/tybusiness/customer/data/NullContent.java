/*
 * An empty Content type used where a response is parsed but no fields are kept; unknown JSON
 * properties are ignored, and null fields are left out when it is serialized.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 只是从网络接口获取信息,无其他实际用途
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class NullContent extends Content {
    public NullContent() {

    }

    public int describeContents() {
        return 0;
    }
}
