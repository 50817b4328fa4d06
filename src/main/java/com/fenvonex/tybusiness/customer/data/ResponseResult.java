package com.fenvonex.tybusiness.customer.data;

import com.evrira.base.data.Content;

import org.codehaus.jackson.JsonNode;

/**
 * The outcome of one server call: code 0 is success, any other code is an error told by msg.
 * mContent holds what the call returned, mAppendInfo what goes with it (the PageInfo of a list).
 */
public class ResponseResult extends Content {

	public static final ResponseResult ResultErrNetwork = new ResponseResult(-10000, "网络连接失败，请检查网络");
	public static final ResponseResult ResultErrService = new ResponseResult(-10001, "服务器数据异常");
	public static final ResponseResult ResultErrOk = new ResponseResult(0, "");
	/**
	 * The msg of the last reply read on this thread, "" before any: a successful reply's body
	 * leaves commonSteps without it, so NetworkManager hands it on with the task's result.
	 */
	public static final ThreadLocal<String> LAST_MSG = new ThreadLocal<String>() {
		@Override
		protected String initialValue() {
			return "";
		}
	};

	public int code;
	public String msg;
	public Object mContent;
	public Object mAppendInfo;

	public ResponseResult() {
	}

	public ResponseResult(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	/**
	 * Reads the "result" node of a reply: {"code":0,"msg":""}.
	 */
	@Override
	public void assignLight(JsonNode node) {
		code = node.path("code").asInt();
		msg = node.path("msg").asText();
		LAST_MSG.set(msg);
	}
}
