package com.bravobex.studio.util;

import java.security.MessageDigest;

public class Encrypt {

	/**
	 * The MD5 of the text's UTF-8 bytes as 32 lowercase hex digits.
	 */
	public static String md5(String text) {
		return digest("MD5", text);
	}

	/**
	 * The digest (MD5, SHA-1, ...) of the text's UTF-8 bytes in lowercase hex.
	 */
	public static String digest(String algorithm, String text) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
