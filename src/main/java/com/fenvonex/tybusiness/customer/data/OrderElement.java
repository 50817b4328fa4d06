/*
 * Models an order as a nested structure: top-level order fields plus a Shop, the purchased Goods
 * held in details, and an Eval review. amounts is a float and goodsType, consumInterval,
 * isEvaluate and isCost are ints, while scores, prices and coordinates inside the nested types
 * stay strings. The three nested types are inner classes, so each instance belongs to an enclosing
 * OrderElement.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderElement extends Content {
    /**
     * orderId : 1
     * orderNum : 20158563040625TY
     * payType : 3
     * goodsType : 1
     * consumDate : 2015-06-22
     * consumStartTime : 11:30
     * consumEndTime : 15:00
     * consumInterval : 1
     * amounts : 1.0
     * usercostnum : 1
     * isEvaluate : 0
     * submitTime : 1970-01-01 08:00:15
     * mobile : 0
     * isCost : 1
     * status : 待付款
     * shop : {"shopId":1,"name":"测试店名字","phone":"--","address":"--","stars":4.6,"latitude":"60.000","longitude":"60.111"}
     * details : {"goodsId":1,"price":"1.0","marketPrice":"2.0","goodsName":"测试商品/服务名称"}
     * eval : {"evaluateId":1,"memberId":2,"memberInfo":7,"environment":"3.0","serviceScore":"6.0","deviceScore":"9.0","content":"测试现加的","addTime":"2015-07-15 15:05:40"}
     * periodStartTime : 无期限
     * periodEndTime : 无期限
     * consumStartTime : 无期限
     * consumEndTime : 无期限
     */

    public String orderId;
    public String orderNum;
    public String payType;
    public int goodsType;
    public String consumDate;
    public String consumStartTime;
    public String consumEndTime;
    public int consumInterval;
    public float amounts;
    public String usercostnum;
    public int isEvaluate;
    public String submitTime;
    public String mobile;
    public String contract;
    public int isCost;
    public String status;
    /**
     * Reference fields start as null, so code that reads shop, details or eval must allow for an
     * order that has none of them.
     */
    public Shop shop;
    /**
     * Named details to match the JSON key in the sample above, while its type is Goods.
     */
    public Goods details;
    public Eval eval;
    public String periodStartTime;
    public String periodEndTime;

    public boolean assign(String content) {
        return true;
    }

    /**
     * Keeps stars, latitude and longitude as strings, so a rating like 4.6 must be parsed before
     * it is compared or used in arithmetic.
     */
    public class Shop {
        /**
         * shopId : 1
         * name : 测试店名字
         * phone : --
         * address : --
         * stars : 4.6
         * latitude : 60.000
         * longitude : 60.111
         */

        public int shopId;
        public String logo;
        public String name;
        public String phone;
        public String address;
        public String stars;
        public String latitude;
        public String longitude;
    }

    /**
     * Carries its own period and consumption times beside the order-level fields of the same
     * names; they are separate fields, and nothing here copies values between them.
     */
    public class Goods {
        /**
         * goodsId : 1
         * price : 1.0
         * marketPrice : 2.0
         * goodsName : 测试商品/服务名称
         * periodStartTime : 无期限
         * periodEndTime : 无期限
         * consumStartTime : 无期限
         * consumEndTime : 无期限
         */

        public String goodsId;
        public String price;
        public String marketPrice;
        public String picUrl;
        public String goodsName;
        public String periodStartTime;
        public String periodEndTime;
        public String consumStartTime;
        public String consumEndTime;
        public String describe;
    }

    /**
     * All scores are kept as text, for example 6.0, so they must be parsed before they can be
     * compared or averaged.
     */
    public class Eval {
        /**
         * evaluateId : 1
         * memberId : 2
         * memberInfo : 7
         * environment : 3.0
         * serviceScore : 6.0
         * deviceScore : 9.0
         * content : 测试现加的
         * addTime : 2015-07-15 15:05:40
         */

        public String evaluateId;
        public String memberId;
        public String memberInfo;
        public String nickName;
        public String environment;
        public String serviceScore;
        public String deviceScore;
        public String content;
        public String addTime;
    }
}
