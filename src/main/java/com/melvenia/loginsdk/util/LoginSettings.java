/*
 * Stores and reads two boolean login flags in the private preferences file named by
 * preferencesName, writing with commit() and falling back to a fixed default for any key never
 * written.
 */
package com.melvenia.loginsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginSettings {
	private final static String preferencesName = "cmdm_setting";

	/**
	 * 设置是否自动登录
	 */
	public static void setAutoLogin(Context context, boolean autoLogin) {
		SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		preferences.edit().putBoolean("autoLogin", autoLogin).commit();
	}

	/**
	 * 是否自动登录
	 */
	public static boolean getAutoLogin(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		// Defaults to true, so auto login counts as on until setAutoLogin(context, false) has been
		// called.
		return preferences.getBoolean("autoLogin", true);
	}
	
	
	/**
	 * 设置是否快速注册
	 */
	public static void setIsQuickRegister(Context context, boolean autoLogin) {
		SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		// The autoLogin parameter is saved under the isQuickRegister key, so getIsQuickRegister
		// reads it back.
		preferences.edit().putBoolean("isQuickRegister", autoLogin).commit();
	}

	/**
	 * 是否快速注册
	 */
	public static boolean getIsQuickRegister(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		return preferences.getBoolean("isQuickRegister", false);
	}
	
	
}
