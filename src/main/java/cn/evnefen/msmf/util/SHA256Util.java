/*
 * Hashes a string with any MessageDigest algorithm named by the caller and returns the digest as
 * lowercase hex.
 */
package cn.evnefen.msmf.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256Util {
	
	public static String Encrypt(String strSrc, String encName) {
		MessageDigest md = null;
		String strDes = null;
		// getBytes uses the platform default charset, so non-ASCII input hashes differently if
		// that charset differs.
		byte[] bt = strSrc.getBytes();
		try {
			md = MessageDigest.getInstance(encName);
			md.update(bt);
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				// %02x gives two hex characters per byte, so SHA-256 produces 64 characters.
				sb.append(String.format("%02x", b));
			}
			strDes = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm name returns null instead of throwing.
			return null;
		}
		return strDes;
	}

}
