package com.bravobex.studio.util;

import java.util.regex.Pattern;

public class StringUtil {

	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * Null, empty or only blanks.
	 */
	public static boolean isNull(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isMobile(String s) {
		return s != null && MOBILE.matcher(s).matches();
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	/**
	 * A phone number as the address book holds it, reduced to its digits without the country
	 * code: "+86 138-1234-5678" gives "13812345678".
	 */
	public static String phoneNumberFormat(String phone) {
		String digits = phone.replaceAll("[^0-9]", "");
		if (digits.startsWith("86") && digits.length() == 13) {
			digits = digits.substring(2);
		}
		return digits;
	}

	/**
	 * The number padded with zeros to the given digits: (5, 2) gives "05".
	 */
	public static String numberFormat(int value, int digits) {
		return String.format("%0" + digits + "d", value);
	}

	/**
	 * An absolute url as it is; a path joined to the host.
	 */
	public static String getValidUrl(String host, String url) {
		if (url.startsWith("http")) {
			return url;
		}
		if (host.endsWith("/") && url.startsWith("/")) {
			return host + url.substring(1);
		}
		if (!host.endsWith("/") && !url.startsWith("/")) {
			return host + "/" + url;
		}
		return host + url;
	}
}
