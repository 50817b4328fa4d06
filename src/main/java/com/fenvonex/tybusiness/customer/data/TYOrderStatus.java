/*
 * Maps integer order status codes to the strings shown for an order: getStatusText picks one array
 * per code, whose last entry is a status sentence and whose earlier entries are action labels
 * equal to the String constants declared here. The codes run from 1 to 9, plus 11 and 100.
 */
package com.fenvonex.tybusiness.customer.data;

public class TYOrderStatus {

	public final static int ORDER_CREATED = 1;
	
	/**
	 * 已支付 
	 */
	public final static int ORDER_PAYED = 2;
	
	/**
	 * 已接单
	 */
	public final static int ORDER_RECEIVED = 3;
	
	/**
	 * 已出游
	 */
	public final static int ORDER_TRAVED = 4;
	
	/**
	 * 订单完成
	 */
	public final static int ORDER_FINISHED = 5;

	/**
	 * 用户已取消
	 */
	public final static int ORDER_CANCLED_USER = 6;
	
	/**
	 * 导游已关闭
	 */
	public final static int ORDER_CANCLED_GUIDER = 7;

	/**
	 * 订单超时，系统自动取消
	 */
	public final static int ORDER_CANCLED_SYSTEM = 8;
	
	/**
	 * 删除订单
	 */
	public final static int ORDER_DELETED_USER = 9;
	/**
	 * 交易异常，删除订单
	 */
	public final static int ORDER_DELETED_GUIDER = 100;

	public static final String TRAVEL_RECEIVED = "确认出游";
	public static final String CONFIRM_RECEIVED = "确认接单";
	public static final String CANCLE_ORDER = "取消订单";
	public static final String PAY_NOW = "立即支付";
	public static final String CONTACT_GUIDER = "联系用户";
	/**
	 * Refund-request code, outside the 1–9 and 100 range; it is the only code whose array carries
	 * the 确认退款 label.
	 */
	public static final int ORDER_DRAWBACK = 11;
	public static final String CONFIRM_DRAWBACK = "确认退款";
	
	/**
	 * Builds a new array of length 2 or 3 on each call, always with the sentence last; for example
	 * getStatusText(2) yields {确认接单, 联系用户, 已付款，待接单}.
	 */
	public static String[] getStatusText(int orderStatus) {

		String[] statusText;
		switch (orderStatus) {
		case ORDER_CANCLED_USER:
			// 用户取消
			statusText = new String[] { "联系用户", "用户取消交易，订单关闭" };
			break;
		case ORDER_CANCLED_SYSTEM:
			// 订单超时，系统关闭
			statusText = new String[] { "联系用户", "超时未支付，订单关闭" };
			break;
		case ORDER_CREATED:
			// 等待支付
			statusText = new String[] { "联系用户", "用户未付款" };
			break;
		case ORDER_PAYED:
			// 订单已支付
			statusText = new String[] { "确认接单", "联系用户", "已付款，待接单" };
			break;
		case ORDER_RECEIVED:
			// 订单已接受
			statusText = new String[] { "确认出游", "联系用户", "已接单，等待出游" };
			break;
		case ORDER_DELETED_USER:
			// 超时未接单
			statusText = new String[] { "联系用户", "超时未接单，订单关闭" };
			break;
		case ORDER_TRAVED:
			// 旅游已完毕
			statusText = new String[] { "联系用户", "已确认出游，待用户评价" };
			break;
		case ORDER_FINISHED:
			// 订单已完毕
			statusText = new String[] { "联系用户", "订单已完成" };
			break;
		case ORDER_DELETED_GUIDER:
			// 订单已删除
			statusText = new String[] { "联系用户", "交易异常，订单被锁定" };
			break;
		case ORDER_DRAWBACK:
			//申请退款
			statusText = new String[] { "联系用户", "确认退款", "用户取消交易，请确认退款" };
			break;
		// Any code no case matches, including ORDER_CANCLED_GUIDER (7), gets the same pair as
		// ORDER_DELETED_GUIDER.
		default:
			// 订单被锁定
			statusText = new String[] { "联系用户", "交易异常，订单被锁定" };
			break;
		}
		return statusText;
	}
}
