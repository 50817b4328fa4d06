package com.fenvonex.tybusiness.customer.receive.action;

/**
 * 用于标识该Action请求的执行时，要求那些界面进行刷新
 */
public class Action {

	//说说列表刷新动作
	public static final String REFRESH_DYNAMIC_LIST = "refresh_dynamic_list";
	
	//刷新说说列表的删除操作
	public static final String REFRESH_DYNAMIC_LIST_DELETE = "refresh_dynamic_list_delete";
	
	//刷新说说列表的赞操作
	public static final String REFRESH_DYNAMIC_LIST_PRAISE = "refresh_dynamic_list_praise";
	
	//刷新微召集列表
	public static final String REFRESH_GROUP_LIST = "refresh_group_list";
	
	//刷新微召集详情
	public static final String REFRESH_GROUP_DETAIL = "refresh_group_detail";
	
    //刷新铁币充值
    public static final String REFRESH_WALLET_RECHARGE = "refresh_wallet_recharge";

}
