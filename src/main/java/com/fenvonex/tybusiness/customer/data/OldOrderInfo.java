/*
 * Holds a flat order record with customer, shop, goods, consumption period, price and evaluation
 * fields, most of them strings. Only realprice and price are floats and stars is an int, so every
 * other number is kept as text and needs parsing before any arithmetic.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 订单内容
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OldOrderInfo extends Content {
    public String memberId;//顾客ID
    public String phoneNumber;//顾客手机号
    public String orderNum;//订单编号
    public String orderType;//订单类型
    public String shopImg;//商家头像
    public String shopId;//商家id
    public String shopName;//商家名称
    public String address;//商家地址
    public String latitude;//商家纬度
    public String longitude;//商家经度
    public String goodsType;//商品类型: 日常消费
    public String peTime;
    public String psTime;
    public String consumInterval;
    public String consumeStartTime;//消费开始时间
    public String consumeEndTime;//消费结束时间
    public float realprice;//订单总价
    public String userCostnum;//用户就餐人数
    public String mannum;//支持多少人就餐
    public String consumDate;//消费日期

    public String payType;//支付方式（1：线上，2：--）

    public String minPrice;//商家的最低消费

    public String distance;
    /**
     * stars is an int, so a fractional rating such as 4.6 cannot be held here, unlike the string
     * ratings in OrderElement.
     */
    public int stars;
    public float price;

    public String evaluate;
    public String publishTime;
    public String goodsCount;
    public String isEvaluate;
    public String isCost;
    public String orderID;
    public String acceptCount;

    public boolean assign(String content) {
        return true;
    }
}
