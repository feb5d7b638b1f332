/*
 * Keeps the device IMEI in a private shared-preferences file of its own. getImei returns an empty
 * string until setImei has stored a value.
 */
package com.melvenia.loginsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 手机的一些状态数据
 */
public class DeviceSettings {
	private static final String PREF_NAME = "device_setting";
	
	public static void setImei(Context context, String imei) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously before returning.
		sp.edit().putString("imei", imei).commit();
	}
	
	public static String getImei(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("imei", "");
	}
}
