/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the digest as lowercase hex.
 */
package com.zenvira.android.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256 {

	private static String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;

		for (int i = 0; i < bts.length; i++) {
			// Masking with 0xFF keeps negative bytes from sign-extending; a byte of 0x0A gives
			// "a", which is padded to "0a", so a 32-byte digest becomes 64 characters.
			tmp = (Integer.toHexString(bts[i] & 0xFF));
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;
		}

		return des;
	}

	public static String encrypt(String input) {
		if (null != input) {
			try {
				MessageDigest messageDigest = MessageDigest
						.getInstance("SHA-256");

				byte[] bts = messageDigest.digest(input.getBytes("UTF-8"));

				input = bytes2Hex(bts);

			} catch (NoSuchAlgorithmException e) {
				MobileAgentLog.e(Common.TAG, "catch exception: " + e.toString());
			} catch (UnsupportedEncodingException e) {
				MobileAgentLog.e(Common.TAG, "catch exception: " + e.toString());
			}

		}

		// A null input comes back as null, and if hashing throws, the original text is returned
		// unhashed.
		return input;
	}

}
