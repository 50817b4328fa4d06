package com.evrira.base.util;

import android.text.TextUtils;

public class Utility {

	/**
	 * A required field is filled when it holds more than blanks.
	 */
	public static boolean requiredFieldValid(String value) {
		return value != null && !TextUtils.isEmpty(value.trim());
	}
}
