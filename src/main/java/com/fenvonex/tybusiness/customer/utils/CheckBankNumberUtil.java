package com.fenvonex.tybusiness.customer.utils;

/**
 * Checks a bank card number with the Luhn check digit.
 */
public class CheckBankNumberUtil {

	/**
	 * "true" for a valid card number, otherwise the message to show.
	 */
	public static String luhmCheck(String cardNo) {
		if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
			return "银行卡号长度必须在16到19位之间";
		}
		int sum = 0;
		for (int i = cardNo.length() - 1, n = 0; i >= 0; i--, n++) {
			int d = cardNo.charAt(i) - '0';
			if (n % 2 == 1) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
		}
		return sum % 10 == 0 ? "true" : "银行卡号有误";
	}
}
