package com.brinevik.encryptlib;

/**
 * Stand-in for the key library's EncryptManager (a separate, native key library that can't be had).
 * It hands out fixed stand-in keys of its own, not the product's; the local stand-in server uses the
 * same keys to read what the app encrypts.
 */
public final class EncryptManager {

	public static String getUserKey() {
		return "standin-user-key";
	}

	public static String getLocalKey() {
		return "standin-local-key";
	}
}
