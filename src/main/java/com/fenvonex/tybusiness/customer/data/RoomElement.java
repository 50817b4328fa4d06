/*
 * Plain value holder filled only through its five-argument constructor; it has no parsing or
 * parceling code and stores prices as floats.
 */
package com.fenvonex.tybusiness.customer.data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 包厢
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoomElement {

    public String roomName;//包厢名称
    public String consumTime;//20:00入座
    public float nowPrice;//消费总额
    public float oldPrice;//原价
    public String consumPerson;//消费人数

    public RoomElement(String roomNanme,String consumTime,float nowPrice,float oldPrice,String consumPerson){
        this.roomName =  roomNanme;
        this.consumTime = consumTime;
        this.nowPrice = nowPrice;
        this.oldPrice = oldPrice;
        this.consumPerson = consumPerson;

    }

}
