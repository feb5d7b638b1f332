/*
 * Builds a fresh AES cipher on every call from the key's UTF-8 bytes.
 */
package com.cmcc.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 报文中帐号字段的加解密：AES（ECB，PKCS5 填充），密钥为 KeyProvider 给出的 16 字节文本；
 * 报文里的密文是 Base64 文本。
 */
public final class ByteCipher {

	/**
	 * Returns raw cipher bytes; callers must Base64-encode them themselves to match the text that
	 * decrypt accepts.
	 */
	public static byte[] encrypt(byte[] data, String key) throws GeneralSecurityException {
		return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
	}

	public static String decrypt(String base64, String key) throws GeneralSecurityException {
		byte[] data = Base64.decode(base64, Base64.NO_WRAP);
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key text must encode to 16, 24 or 32 bytes, or init throws InvalidKeyException.
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher;
	}
}
