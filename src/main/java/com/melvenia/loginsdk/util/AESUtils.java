/*
 * AES helpers sharing EncryptUtil's key handling: encrypt delegates to it and decrypt reverses its
 * hex output.
 */
package com.melvenia.loginsdk.util;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.melvenia.encrypt.EncryptUtil;

/**
 * AES 加解密：密钥取 UTF-8 字节补足 16 位，结果为十六进制字符串（加密与 EncryptUtil 相同）
 */
public class AESUtils {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encrypt(String key, String plain) {
		// Unlike EncryptUtil, a null plain text gives null rather than an empty string.
		return plain == null ? null : EncryptUtil.encrypt(key, plain);
	}

	/**
	 * @return 明文，失败时为 null
	 */
	public static String decrypt(String key, String hex) {
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				// Two hex digits per byte, so "0A1F" gives 0x0A and 0x1F; an odd trailing digit is
				// ignored.
				data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
			}
			// Bad hex, a null argument, a wrong key or bad padding all end in the catch and return
			// null.
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), UTF8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// copyOf cuts or zero-pads the key bytes to 16, as EncryptUtil does.
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF8), 16), "AES"));
		return cipher;
	}
}
