/*
 * Turns a numeric payment type into its display name.
 */
package com.fenvonex.tybusiness.customer.utils;

public class PayWayUtils {

	public static String getPayWay(int payType){
		String payWay="";
		switch (payType)
		{
			case 1:
				payWay = "微信";
				break;
			case 2:
				payWay = "支付宝";
				break;
			case 3:
				payWay = "银联";
				break;
			case 5:
				payWay = "钱包（支付到商家）";
				break;
			// Type 4 and any other unlisted code yield an empty string.
			default:
				break;
		}
		return payWay;
		}
}
