package com.tencent.mm.sdk.modelbase;

/**
 * Stands in for the WeChat SDK's BaseResp: WeChat's answer to a request.
 */
public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;

	public abstract int getType();
}
