package com.fenvonex.tybusiness.customer.utils;

import java.math.BigDecimal;

/**
 * Rounding half up to a number of decimals: ("2.345", 2) gives "2.35".
 */
public class MathFormat {

	public static String round(String value, int scale) {
		return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static double round(double value, int scale) {
		return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
