/*
 * Converts amounts given in fen, the hundredth unit, into yuan strings, and trims or pads decimal
 * strings. Each Fto* method parses the input, divides by 100, formats it to a fixed number of
 * places, then hands the text to RMBround. RMBround delegates to MathFormat.round. Every method
 * catches its own exceptions and returns the input unchanged on failure.
 */
package com.fenvonex.tybusiness.customer.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class RMBUtils {
	public static final String YUAN = "元";
	public static final String JIAO = "角";
	public static final String FEN = "分";

	/**
	 * If decimalNum is 2 and the rounded text ends in ".00", the fraction is dropped before the
	 * unit is appended, so a rounded "15.00" becomes "15" plus YUAN.
	 */
	public static String FtoYStrSplit(String strFee, int decimalNum) {
		try {
			double num = Double.parseDouble(strFee) / 100;
			DecimalFormat df = new DecimalFormat("0.0000");
			String tem = df.format(num);
			String returnStr = RMBround(tem, decimalNum);
			if (!TextUtils.isEmpty(returnStr) && decimalNum == 2
					&& returnStr.endsWith(".00")) {
				returnStr = returnStr.substring(0, returnStr.indexOf("."));
			}
			return returnStr + YUAN;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on null or non-numeric input; the raw input comes back with no unit appended.
		return strFee;
	}

	public static String FtoYValueSplit(String strFee, int decimalNum) {
		try {
			double num = Double.parseDouble(strFee) / 100;
			DecimalFormat df = new DecimalFormat("0.0000");
			String tem = df.format(num);
			String returnStr = RMBround(tem, decimalNum);
			if (!TextUtils.isEmpty(returnStr) && decimalNum == 2
					&& returnStr.endsWith(".00")) {
				returnStr = returnStr.substring(0, returnStr.indexOf("."));
			}
			return returnStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strFee;
	}

	public static String FtoYStr(String strFee, int decimalNum) {
		try {
			double num = Double.parseDouble(strFee) / 100;
			DecimalFormat df = new DecimalFormat("0.0000");
			String tem = df.format(num);
			return RMBround(tem, decimalNum) + YUAN;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strFee;
	}

	public static String FtoYValue(String strFee, int decimalNum) {
		try {
			double num = Double.parseDouble(strFee) / 100;
			// Formats to five places before rounding, where the other converters use four.
			DecimalFormat df = new DecimalFormat("0.00000");
			String tem = df.format(num);

			return RMBround(tem, decimalNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strFee;
	}

	/**
	 * If MathFormat.round throws, the value passed in is returned unchanged.
	 */
	public static String RMBround(String strFee, int decimalNum) {
		try {

			strFee = MathFormat.round(strFee, decimalNum);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strFee;
	}

	public static double RMBround(double strFee, int decimalNum) {
		try {

			strFee = MathFormat.round(strFee, decimalNum);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strFee;
	}

	/**
	 * Truncates and does not round: "3.456" with decimal 2 gives "3.45". "7" is padded to "7.0000"
	 * and gives "7.00". With decimal 0 or less, everything from the dot on is cut, so "3.5" gives
	 * "3".
	 */
	public static String format(String value, int decimal) {
		if (TextUtils.isEmpty(value))
			return "";
		if (decimal > 0) {
			String temp;
			if (value.contains(".")) {
				temp = value + "0000";
			} else
				temp = value + ".0000";
			int index = temp.indexOf(".");
			// When the dot is the first character, index is 0 and the whole padded string is
			// returned.
			return temp.substring(0, index > 0 ? index + 1 + decimal : temp
					.length());
		} else {
			String temp;
			if (value.contains(".")) {
				temp = value + "0000";
			} else
				temp = value + ".0000";
			int index = temp.indexOf(".");
			return temp.substring(0, index > 0 ? index : temp.length());
		}
	}
}
