/*
 * Builds random strings from a 62-character alphabet of digits and both letter cases, using one
 * shared SecureRandom. SignedRequest uses it for a 20-character nonce.
 */
package com.cmcc.util;

import java.security.SecureRandom;

/**
 * 报文的随机串（nonce）：应答须带回同一个随机串。
 */
public final class RandomStringUtil {

	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final SecureRandom RANDOM = new SecureRandom();

	public static String generate(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// nextInt(62) picks each index uniformly from 0 to 61.
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
