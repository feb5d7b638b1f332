/*
 * AES-encrypts UTF-8 text and returns the ciphertext as uppercase hex; a null plain text or any
 * failure gives an empty string.
 */
package com.melvenia.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密：密钥取 key 的前16字节（不足补0），结果为大写十六进制
 */
public final class EncryptUtil {

	public static String encrypt(String key, String plain) {
		if (plain == null) {
			return "";
		}
		try {
			// Key bytes are cut or zero-padded to 16: a 5-byte key leaves bytes 5 to 15 at zero.
			byte[] keyBytes = new byte[16];
			byte[] raw = key.getBytes("UTF-8");
			System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, keyBytes.length));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
			byte[] out = cipher.doFinal(plain.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : out) {
				// Each byte becomes two hex digits, so 10 plain bytes pad to one 16-byte block and
				// give 32 characters.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
