/*
 * MD5 hex digests, delegating strings to Md5Util and bytes to DigestUtil; getInstance returns one
 * shared, eagerly built instance.
 */
package com.melvenia.loginsdk.util;

import com.albetor.sdk.utils.DigestUtil;
import com.melvenia.utils.Md5Util;

/**
 * MD5 摘要，十六进制小写
 */
public class Md5Helper {
	private static final Md5Helper instance = new Md5Helper();

	public static Md5Helper getInstance() {
		return instance;
	}

	public String getMD532(String text) {
		return Md5Util.getInstance().getMD532(text);
	}

	public static String md5Hex(byte[] data) {
		return DigestUtil.md5(data);
	}
}
