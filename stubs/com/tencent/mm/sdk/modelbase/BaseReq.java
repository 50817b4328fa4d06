package com.tencent.mm.sdk.modelbase;

/**
 * Stands in for the WeChat SDK's BaseReq: a request to WeChat.
 */
public abstract class BaseReq {

	public abstract int getType();
}
