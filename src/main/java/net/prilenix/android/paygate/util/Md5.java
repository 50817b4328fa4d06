package net.prilenix.android.paygate.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest object: Update the text in parts, Final gives the 16 digest bytes, asHex writes them out.
 */
public class Md5 {

	private MessageDigest digest;

	public Md5() {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/** Adds the text's UTF-8 bytes to the digest. */
	public void Update(String s) {
		try {
			digest.update(s.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** Ends the digest and returns its bytes; the object starts over afterwards. */
	public byte[] Final() {
		return digest.digest();
	}

	/** The bytes as lowercase hex digits, two a byte. */
	public static String asHex(byte[] hash) {
		StringBuilder sb = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
