/*
 * Base64 helpers over Android's codec; encoding never inserts line breaks, strings use the
 * platform charset, and null input returns null rather than throwing.
 */
package cn.evnefen.msmf.util;

import android.util.Base64;

/**
 * BASE64编码与解码
 */
public class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String encryptBASE64(String data) {
		if (data == null) {
			return null;
		}
		return encode(data.getBytes());
	}

	public static String decryptBASE64(String data) {
		if (data == null) {
			return null;
		}
		// Malformed input makes Base64.decode throw IllegalArgumentException, which is not caught
		// here.
		return new String(Base64.decode(data, Base64.DEFAULT));
	}
}
