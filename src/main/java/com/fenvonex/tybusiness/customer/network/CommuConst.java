/*
 * Holds the constants shared with the backend. These are the success result code, third-party app
 * ids, login and client type codes, provider and requirement status values, and goods filter
 * types. It also holds the integer codes that tag each request so a handler can tell the replies
 * apart. Every member is a static final literal. Primitives and strings of that kind are
 * compile-time constants copied into the classes that use them, so a changed value also needs
 * those classes rebuilt.
 */
package com.fenvonex.tybusiness.customer.network;

public class CommuConst {

	public static final int Result_OK = 0;

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	public static final String TX_APP_ID = "YOUR_TX_APP_ID";

	public static final String WB_APP_ID = "YOUR_WB_APP_ID";

	public static final String Phone_Hot = "4000000000";
	public static final float GPS_RADIUS = 0.1f;

	/**
	 * 登陆类型
	 */
	public static final int Register_Mobile = 1;
	/**
	 * Login types run from 1 to 3, and none uses 0.
	 */
	public static final int Register_Email = 2;
	public static final int Register_Other = 3;
	
	/**
	 * 客户端标识
	 */
	public static final int Client_Iphone = 1;
	/**
	 * Client ids are 1 and 2, so 0 identifies neither platform.
	 */
	public static final int Client_Android = 2;

	/**
     * 首次连接后台返回不同数据标志
     */
    public static final int Start_Page = 1;
	
	public static final String Property_Room = "ROOMTYPE";		//包间类型
	public static final String Property_Person = "BFRL";		//包房容量
	public static final String Property_Party = "JHLX";			//聚会类型

	/**
	 * The four provider type codes are distinct strings, so a type is told apart by comparing
	 * values.
	 */
	public static final String Provider_Type_Bar = "BAR";
	public static final String Provider_Type_KTV = "LF";
	public static final String Provider_Type_Club = "YC";
	public static final String Provider_Type_All = "KTV";
	
	//修改订单状态（0. 待确认;1. 预订成功; 2. 预订失败; 3. 待付款; ）
	public static final int Provider_Status_UnConfirm = 0;			// 待确认
	/**
	 * Only the first two order states in the list above have constants here.
	 */
	public static final int Provider_Status_Confirm = 1;			// 预订成功
	
	/**
	 * Requirement states skip 3, so 4 follows 2 directly and the values are not contiguous.
	 */
	public static final int Requrie_Status_Running = 0;			// 进行中
	public static final int Requrie_Status_Finish= 1;			// 已经结束
	public static final int Requrie_Status_Fail = 2;			// 已经失败
	public static final int Requrie_Status_UnComfirm = 4;			// 待确认
	
	
	/**
	 * 请求fliter 參數
	 */
	public static final int Goods_Type_RobGoods = 0;			// 竞价预定
	/**
	 * Goods filter types run contiguously from 0 to 3.
	 */
	public static final int Goods_Type_Period = 1;				// 时段预定
	public static final int Goods_Type_Group = 2;				// 团购预定
	public static final int Goods_Type_Special = 3;				// 微定制
	
	// handle获取的code值
	public final static int request_get_orderDetail = 5010;
	public final static int request_get_wishDetails = 5020;
	public final static int request_get_businessInfo = 5040;
	public final static int request_get_epayOrder = 6020;
	public final static int request_get_wpayOrder = 6010;	// 检查订单是否可以支付
	public final static int request_wish_create = 5000;
	public final static int request_get_wpayConfirmOrder = 6000;		//微支付订单信息
	public final static int request_shop_pay = 5050;
	public final static int request_wish_orderCreate = 5030;
	public final static int request_system_param = 1045;
	public final static int request_service_type = 1040;
	public final static int request_search_hotKeyword = 1030;
	public final static int request_hot_citylist = 1020;
	public final static int request_fliter_param = 2010;
	public final static int request_fliter_shop = 2020;
	public final static int request_shop_roomGoods = 3020;
	public final static int request_shop_wineGoods = 3030;
	public final static int request_room_detail = 3040;
	public final static int request_group_detail = 3050;
	public final static int request_special_room = 3060;
	public final static int request_Add_Evalute = 6050;
	public final static int request_register_device = 1010;
	public final static int request_submit_order = 6040;
	public final static int request_canclse_order = 6030;
    public final static int request_shop_groupGoods = 3010;


	/**
	 * The capitalised codes follow the same numbering and collide with none of the lower-case
	 * ones.
	 */
	public static final int Request_get_orderDetails = 6070;

	public static final int Request_WeiXin_Getway = 5060;
	public static final int Request_Room_Pack_Detail = 7070;
	public static final int Request_Require_News = 7060;
	public static final int Request_User_ChangeInfo = 6060;
	
	/**
	 * 商铺，大厅，包间首页刷新请求
	 */
	public static final int Request_Area_ShopList = 8020;
	public static final int Request_Shop_RoomList = 8030;
}
