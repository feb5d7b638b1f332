/*
 * Hashes a string's platform-charset bytes with MD5. Each byte is masked to 0 to 255 and printed
 * as two lowercase hex digits, so the 16-byte digest gives 32 characters.
 */
package cn.evnefen.msmf.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要（小写十六进制）
 */
public class MD5Util {

	public static String getMD5String(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	public static String getMD5(String s) {
		return getMD5String(s);
	}
}
