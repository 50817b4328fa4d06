/*
 * Maps service type codes 41, 42 and 43 to the string keys consume_ktv, consume_bar and
 * consume_chamber. Any other code returns an empty string.
 */
package com.fenvonex.tybusiness.customer.utils;

public class ServiceTypeUtil {

    public static String getServiceType(int serviceType) {
        String serviceTypeText = "";
        switch(serviceType) {
            case 41:
                serviceTypeText = "consume_ktv";
                break;
            case 42:
                serviceTypeText = "consume_bar";
                break;
            case 43:
                serviceTypeText = "consume_chamber";
                break;
            default:
                break;
        }
        return serviceTypeText;
    }
}
