/*
 * Holds a reservation order filled from a Jackson node. assign forwards to assignLight, which
 * reads the scalar fields and then builds the mentor and member Contacts and the shop Business
 * only when those keys exist. status drives getStatusDesc, which maps codes 0 to 5 to display
 * text. status, payStatus and rejectReason fall back to -1 when absent, while the other ints fall
 * back to 0.
 */
package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class OrderOfReserve extends Content {

    public int partyId;
    public int consumerNode;
    public int payee;

    public double actuallyPaid;

    public String brief;


    public String orderId;
    public String amounts;
    public String orderNum;

    public int payWay;
    public int payStatus;

    public double property;
    public String costType;
    public String useType;



    public String cid;
    public int vid;
    public float budget;
    public float subsidy;
    public String startTime;//预定时间
    public String startTimeStr;//预定时间
    public String payTime;
    public String reserveTime;

    public String submitTime;
    public String couponName;
    public int coupPrice;
    public String remark;
    public int status;// 0: 未接单 1: 已接单 2: 顾问拒绝接单 3: 订单已过期 4: 订单已取消 5：顾客已到店
    public int joinNum;

    public int rejectReason = -1;
    public String reserverResult;

    public Contact mentor;
    public Contact member;
    public Business shop;

    @Override
    public void assignLight(JsonNode node) throws Exception {
        cid = node.path("cid").asText();
        useType = node.path("useType").asText();
        // vid and partyId are both read from the same "place" key, so after assignLight they
        // always hold the same value.
        vid = node.path("place").asInt();

        status = node.path("status").asInt(-1);
        joinNum = node.path("joinNum").asInt();
        // budget and subsidy are read as doubles and narrowed to float, so amounts with many
        // significant digits lose precision.
        budget = (float) node.path("budget").asDouble();
        subsidy = (float) node.path("subsidy").asDouble();
        reserveTime = node.path("reserveTime").asText();
        startTimeStr = node.path("startTimeStr").asText();
        payTime = node.path("payTime").asText();
        couponName = node.path("couponName").asText();
        // This reads the key "coupon_price", the only snake_case key in this method.
        coupPrice = node.path("coupon_price").asInt();
        partyId = node.path("place").asInt();
        amounts = node.path("amounts").asText();
        remark = node.path("remark").asText();
        // The -1 default matches the field's initial value, so an absent rejectReason leaves it at
        // -1.
        rejectReason = node.path("rejectReason").asInt(-1);
        reserverResult = node.path("reserverResult").asText();
        orderNum =node.path("orderNum").asText();
        startTime = node.path("startTime").asText();
        submitTime = node.path("submitTime").asText();

        brief = node.path("brief").asText();
        orderId = node.path("orderId").asText();

        actuallyPaid = node.path("actuallyPaid").asDouble();
        payStatus = node.path("payStatus").asInt(-1);
        costType = node.path("costType").asText();
        payWay = node.path("payWay").asInt();
        consumerNode = node.path("consumerNode").asInt();
        property = node.path("property").asDouble(0);
        payee = node.path("payee").asInt();

        // has guards each nested object, so when a key is absent the field keeps its previous
        // value, which is null on a new object, instead of becoming an object with empty fields.
        if(node.has("mentor")) {
            mentor = new Contact();
            mentor.assignLight(node.path("mentor"));
        }
        if(node.has("member")) {
            member = new Contact();
            member.assignLight(node.path("member"));
        }
        if(node.has("shop")) {
            shop = new Business();
            shop.assignLight(node.path("shop"));
        }
    }

    @Override
    public void assign(JsonNode node) throws Exception {
        assignLight(node);
    }


    /**
     * 0: 未接单 1: 已接单 2: 顾问拒绝接单 3: 订单已过期 4: 订单已取消 5：顾客已到店
     */
    public String getStatusDesc(){
        String statusStr = "";
        // Codes outside 0 to 5, including the -1 set for a missing status, leave the result as an
        // empty string.
        switch(status){
            case 0:
                statusStr = "等待接单中";
                break;
            case 1:
                statusStr = "顾问已接单";
                break;
            case 2:
                statusStr = "顾问拒绝接单";
                break;
            case 3:
                statusStr = "订单已过期";
                break;
            case 4:
                statusStr = "订单已取消";
                break;
            case 5:
                statusStr = "顾客已到店";
                break;

        }

        return statusStr;

    }

}
