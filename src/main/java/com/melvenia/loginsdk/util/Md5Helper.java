package com.melvenia.loginsdk.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 摘要，十六进制小写
 */
public class Md5Helper {
	private static final Md5Helper instance = new Md5Helper();

	public static Md5Helper getInstance() {
		return instance;
	}

	public String getMD532(String text) {
		return md5Hex(text.getBytes(Charset.forName("UTF-8")));
	}

	public static String md5Hex(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
