/*
 * Maps a reject-reason code to a fixed Chinese label. Codes 0 to 5 are recognised, and 0 is the
 * catch-all "other" label. Any other code yields an empty string.
 */
package com.fenvonex.tybusiness.customer.utils;

public class RejectReasonUtil {

    public static String getRejectReason(int rejectReason) {
        String rejectReasonText = "";
        switch(rejectReason) {
            case 0:
                rejectReasonText = "其他";
                break;
            case 1:
                rejectReasonText = "预定已满";
                break;
            case 2:
                rejectReasonText = "我在休假";
                break;
            case 3:
                rejectReasonText = "暂停营业";
                break;
            case 4:
                rejectReasonText = "用户取消了订单";
                break;
            case 5:
                rejectReasonText = "顾问取消了订单";
                break;
            default:
                break;
        }
        return rejectReasonText;
    }
}
