/*
 * Wraps one item of a mixed list. assignLight records the item's dataType, sortKey and raw data
 * node, and getObject later turns that node into a typed Content. The dataType picks the type
 * without regard to case, so "Party" and "party" both give a Party and "dynamic" gives a Dynamic.
 */
package com.fenvonex.tybusiness.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 网络请求得到的数据对象包装类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ObjectWrapper<T> extends Content implements Parcelable {
    public String dataType;//数据类型
    public int sortKey;
    public JsonNode data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public boolean assign(String content) {
        return true;
    }

    public Content getObject() {
        Content content = null;

        if (dataType.equalsIgnoreCase("party")) {
            content = new Party();

        }else if(dataType.equalsIgnoreCase("dynamic")){
            content = new Dynamic();
        }

        ObjectMapper mapper = new ObjectMapper();
        try {
                // The new object reads the data node stored on this wrapper, so assignLight must
                // have run on the wrapper first. An exception is printed, and the partly filled
                // object is still returned.
                content.assignLight(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    public void assignLight(JsonNode node) throws Exception{
        dataType = node.path("dataType").asText();
        sortKey = node.path("sortKey").asInt();
        data = node.path("data");

    }
    
}
