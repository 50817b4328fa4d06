package greendroid.util;

import com.bravobex.studio.util.Encrypt;

/**
 * MD5 helper of greendroid; the digest itself is Encrypt.md5.
 */
public class Md5Util {

	public static String md5(String text) {
		return Encrypt.md5(text);
	}
}
