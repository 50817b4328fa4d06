/*
 * Holds two string constants naming the wallet key and wallet value entries.
 */
package com.fenvonex.tybusiness.customer.utils;

public class HttpUtil {
	/**
	 * 钱包key
	 */
	public final static String wallteKey="wallte_key";
	
	/**
	 * 钱包value
	 */
	public final static String wallteVallue="wallte_vallue";
}
