/*
 * Stores login SDK strings through SharePreferenceHelper in the single file named NAME. Writes are
 * public, while reads stay package-private.
 */
package com.cmcc.util;

import android.content.Context;

import cn.evnefen.msmf.util.SharePreferenceHelper;

/**
 * 登录 SDK 的本地存储
 */
public class PrefsUtil {

	/**
	 * Both put and get use this file name, so keys written here are only visible through it.
	 */
	static final String NAME = "migusso";

	public static void putString(Context context, String key, String value) {
		SharePreferenceHelper.setStringValue(context, NAME, key, value);
	}

	/** 没有存过时为 "" */
	static String getString(Context context, String key) {
		return SharePreferenceHelper.getStringValue(context, NAME, key);
	}
}
