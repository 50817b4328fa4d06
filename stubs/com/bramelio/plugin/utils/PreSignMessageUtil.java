package com.bramelio.plugin.utils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the pay plugin's PreSignMessageUtil: the order's fields as the message to be
 * signed, "name=value" pairs of the fields that are set, in name order, joined by "&".
 */
public class PreSignMessageUtil {

	public String appId;
	public String mhtOrderNo;
	public String mhtOrderName;
	public String mhtOrderType;
	public String mhtCurrencyType;
	public String mhtOrderAmt;
	public String mhtOrderDetail;
	public String mhtOrderStartTime;
	public String mhtOrderTimeOut;
	public String mhtCharset;
	public String mhtReserved;
	public String notifyUrl;
	public String consumerId;
	public String consumerName;
	public String payChannelType;

	public String generatePreSignMessage() {
		Map<String, String> pairs = new TreeMap<String, String>();
		for (Field field : PreSignMessageUtil.class.getFields()) {
			try {
				String value = (String) field.get(this);
				if (value != null && value.length() > 0) {
					pairs.put(field.getName(), value);
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		StringBuilder message = new StringBuilder();
		for (Map.Entry<String, String> pair : pairs.entrySet()) {
			if (message.length() > 0) {
				message.append('&');
			}
			message.append(pair.getKey()).append('=').append(pair.getValue());
		}
		return message.toString();
	}
}
