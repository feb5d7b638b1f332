/*
 * Gives the MD5 digest of a string as lowercase hex, through one lazily created shared instance;
 * getInstance is synchronized, so concurrent first calls still create only one.
 */
package com.melvenia.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要工具
 */
public final class Md5Util {

	private static Md5Util instance = null;

	public static synchronized Md5Util getInstance() {
		if (instance == null) {
			instance = new Md5Util();
		}
		return instance;
	}

	/**
	 * 32位小写十六进制MD5
	 */
	public String getMD532(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0..255 and padding to two digits keeps every byte at exactly two
				// characters, so 16 bytes give 32; e.g. byte -1 becomes "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
