/*
 * Gathers the inputs of a goods submission: member, shop and contact data plus a map of
 * GoodsElement items. setGoods stores the map and seeds the times and goods type from its first
 * entry. params then turns that first entry and the contact fields into a string map.
 * getGoodsString builds a JSON array of every item and, as it goes, copies timing fields from
 * items marked as main.
 */
package com.fenvonex.tybusiness.customer.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown=true)
public class SubmitElement {
    public String memberId;
    public String shopId;
    public String mobile;
    public String contract;
    public float amounts;
    /**
     * Defaults to 1 until setGoods or getGoodsString overwrites it from a goods item.
     */
    public int goodsType = 1;
    public HashMap<String, GoodsElement> goodsMap;
    public int consumInterval;
    public Long typeId;
    public String startTime;
    public String endTime;
    public String periodStartTime;
    public String periodEndTime;
    public String consumDuration;
    public String shopName;
    public String address;
    public String roomName;
    public String roomCode;


    /**
     * HashMap iteration order is unspecified, so with several entries the first one iterated need
     * not be the first inserted. An empty map keeps the previous times and type, and a null map
     * throws at entrySet.
     */
    public void setGoods(HashMap<String, GoodsElement> goodsHashMap){
        this.goodsMap = goodsHashMap;
        // only the first entry supplies the times and goods type
        Iterator<Map.Entry<String, GoodsElement>> iterator = goodsHashMap.entrySet().iterator();
        if (iterator.hasNext()) {
            GoodsElement el = iterator.next().getValue();
            this.startTime = el.mStartTime;
            this.endTime = el.mEndTime;
            this.goodsType = el.mGoodsType;
        }
    }

    private String getGoodsString(HashMap<String, GoodsElement> goodsHashMap) throws Exception{
        JSONArray ja = new JSONArray();
        // Each item becomes an object whose values are all strings. For example, a main item with
        // id 5 and 2 units gives goodsId "5", goodsNum "2" and isMain "1", plus isSend as "true"
        // or "false".
        for (Map.Entry<String,GoodsElement> entry : goodsHashMap.entrySet()) {
            GoodsElement el = entry.getValue();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("goodsId", String.valueOf(el.mGoodsId));
            jsonObj.put("goodsNum", String.valueOf(el.mGoodsNumber));
            jsonObj.put("isMain", el.isMain ? "1" : "0");

            // Items marked as main overwrite the order-level timing and type fields; if several
            // items are main, the one iterated last wins.
            if (el.isMain){
                this.goodsType = el.mGoodsType;
                this.consumInterval = el.consumInterval;
                this.consumDuration = el.consumDuration;
                this.periodStartTime = el.mPeriodStartTime;
                this.periodEndTime = el.mPeriodEndTime;
                this.startTime = el.mStartTime;
                this.endTime = el.mEndTime;
            }

            jsonObj.put("isSend", String.valueOf(el.isSend));
            ja.put(jsonObj);
        }
        return ja.toString();
    }

    /**
     * setGoods must have been called first, because goodsMap is used without a null check. goodsId
     * and amounts come only from the first map entry, not from the amounts field. memberId,
     * shopId, contract and mobile are put as they are, null included.
     */
    public HashMap<String, String> params() throws Exception{
        HashMap<String, String> params = new HashMap<String, String>();

        Iterator<Map.Entry<String, GoodsElement>> iterator = goodsMap.entrySet().iterator();
        if (iterator.hasNext()) {
            GoodsElement el = iterator.next().getValue();
            params.put("goodsId", String.valueOf(el.mGoodsId));
            params.put("amounts", String.valueOf(el.mGoodsPrice));
        }

        params.put("memberId", memberId);
        params.put("shopId", shopId);
        params.put("contract", contract);
        params.put("mobile", mobile);
        return params;
    }

}
