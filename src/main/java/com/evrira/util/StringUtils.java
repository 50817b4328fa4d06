package com.evrira.util;

import android.widget.RadioGroup;

import com.bravobex.studio.util.DateUtil;
import com.bravobex.studio.util.Encrypt;
import com.bravobex.studio.util.StringUtil;

import java.text.DecimalFormat;

public class StringUtils {

	/**
	 * A price with two decimals: 12.5 gives "12.50".
	 */
	public static String formatDecimal(float value) {
		return new DecimalFormat("0.00").format(value);
	}

	/**
	 * A wallet amount with two decimals and thousands grouped: 12345.5 gives "12,345.50".
	 */
	public static String walletFormatDecimal(double value) {
		return new DecimalFormat("#,##0.00").format(value);
	}

	public static String sha1(String text) {
		return Encrypt.digest("SHA-1", text);
	}

	/**
	 * The time from start to end ("yyyy-MM-dd HH:mm:ss") as "HH:mm:ss".
	 */
	public static String formatTime(String start, String end) {
		long seconds = Math.max(0, (DateUtil.strToDate(end).getTime() - DateUtil.strToDate(start).getTime()) / 1000);
		return StringUtil.numberFormat((int) (seconds / 3600), 2) + ":"
				+ StringUtil.numberFormat((int) (seconds / 60 % 60), 2) + ":"
				+ StringUtil.numberFormat((int) (seconds % 60), 2);
	}

	/**
	 * The position of the checked button among the group's children, -1 if none is checked.
	 */
	public static int getSelectedRadioIndex(RadioGroup group) {
		return group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
	}

	/**
	 * Hides the name of an address but its first two letters: "abcdef@x.com" gives "ab****@x.com".
	 */
	public static String emailAsterisk(String email) {
		int at = email.indexOf('@');
		if (at <= 2) {
			return email;
		}
		StringBuilder sb = new StringBuilder(email.substring(0, 2));
		for (int i = 2; i < at; i++) {
			sb.append('*');
		}
		return sb.append(email.substring(at)).toString();
	}

	/**
	 * Hides the middle four digits of a mobile number: "13812345678" gives "138****5678".
	 */
	public static String telePhoneAsterisk(String phone) {
		if (phone.length() < 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}
}
