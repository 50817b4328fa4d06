package com.fenvonex.tybusiness.customer.utils;

import android.util.Base64;

public class Base64Util {

	/**
	 * The text's UTF-8 bytes in Base64, on one line.
	 */
	public static String encryptBASE64(String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
