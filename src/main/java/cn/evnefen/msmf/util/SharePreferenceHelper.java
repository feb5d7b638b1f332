/*
 * Static wrappers over SharedPreferences files opened by name in private mode. Each setter writes
 * one key and calls commit, which writes synchronously on the calling thread; its boolean result
 * is ignored. Each getter reopens the file and returns a fallback when the key is absent. The
 * string constants give callers fixed names to pass in.
 */
package cn.evnefen.msmf.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceHelper {
	public final static String NAME = "sp_menu_choosed";
	public final static String NAME_APPERANCE_VERSION = "sp_apperance_version";
	public final static String IS_LAST = "islast";
	public final static String MAGIC_ID = "magicid";
	public final static String FUNCTION_ID = "functionid";
	public final static String APPERANCE_NUMBER = "apperance_number";

	public static void setIntValue(Context context, String name, String key,
			int position) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, position);
		editor.commit();
	}

	public static int getIntValue(Context context, String name, String key,
			int position) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				name, Context.MODE_PRIVATE);
		// position is the value returned when the key is absent.
		int value = sharedPreferences.getInt(key, position);
		return value;
	}

	/**
	 * isLast is unboxed, so passing null throws NullPointerException.
	 */
	public static void setBooleanValue(Context context, String name, String key,
			Boolean isLast) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, isLast);
		editor.commit();
	}

	public static Boolean getBooleanValue(Context context, String name,
			String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				name, Context.MODE_PRIVATE);
		// Returns false when the key is absent.
		Boolean isLast = sharedPreferences.getBoolean(key, false);
		return isLast;
	}

	public static void setStringValue(Context context, String name, String key,
			String value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();

	}

	public static String getStringValue(Context context, String name, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				name, Context.MODE_PRIVATE);
		// Returns an empty string, not null, when the key is absent.
		String id = sharedPreferences.getString(key, "");
		return id;
	}
}
