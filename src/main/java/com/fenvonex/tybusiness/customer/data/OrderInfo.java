/*
 * Holds another order view with identifiers, shop data, flags, price, counts, times, location and
 * a Bitmap for an image. goodsType and consumInterval are Integer objects, so they stay null until
 * set. The int flags isCost and isEvaluate default to 0 instead.
 */
package com.fenvonex.tybusiness.customer.data;

import android.graphics.Bitmap;

import com.evrira.base.data.Content;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 订单内容
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderInfo extends Content {
    public String orderId;

    public String consumDate;//订单日期
    public String orderDate;//订单日期
    public String orderNum;//订单编号

    public String shopName;//商家名称
    public String shopsId;//商家ID

    public int isCost;//是否已消费
    public int isEvaluate;//是否评价
    public Integer goodsType;//商品类型： 日常消费（00）
    public double buyPrice;//订单支付的金额
    public int buyNumber;//就餐人数
    public String orderAddress;//地址
    public String orderType;//订单类型
    /**
     * Starts at 4, so a rating shows four stars until some other value is assigned.
     */
    public float evaluate = 4;//订单评价星级

    public String payType;//支付方式（1：线上，2：--）

    public String orderTime;//预定时间
    public String distance;//距离
    public double minPrice;//商家的最低消费

    public Bitmap bmp;

    public String orderName;//订单名称
    public String orderPerson;//订单联系人

    public Integer consumInterval; //消费时段


    //服务加的参数
    public String periodStartTime;
    public String periodEndTime;
    public String consumeStartTime;
    public String consumeEndTime;
    public String userCostnum;

    public String shopImg;
    public String latitude; //纬度
    public String longitude;//经度

    public String shopAddress;

    public String shopPhone;


    public boolean assign(String content) {
        return true;
    }


}
