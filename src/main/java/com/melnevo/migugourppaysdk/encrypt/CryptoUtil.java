/*
 * Provides static AES helpers: encrypt passes the key and plain text straight to
 * EncryptUtil.encrypt, and decrypt returns null for any input.
 */
package com.melnevo.migugourppaysdk.encrypt;

import com.melvenia.encrypt.EncryptUtil;

/**
 * AES under the given key, as upper-case hex (the same encoding as EncryptUtil, which the local
 * stand-in server reads).
 */
public class CryptoUtil {

	public static String encrypt(String key, String plain) {
		return EncryptUtil.encrypt(key, plain);
	}

	/**
	 * Its one caller decrypts the SDK's hidden server address (PayParamBuilder.URL); hidden
	 * constants are not decoded in this build, so this gives null and the setting app.server gives
	 * the address instead.
	 */
	public static String decrypt(String key, String cipherHex) {
		return null;
	}
}
