package com.bramelio.plugin.manager.route.dto;

/**
 * Stands in for the pay plugin's ResponseParams: a payment's outcome (respCode 00 paid,
 * 01 failed, 02 cancelled, 03 unknown).
 */
public class ResponseParams {

	public String respCode;
	public String respMsg;
	public String errorCode;
}
