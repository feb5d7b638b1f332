/*
 * Debug, info and error logging that writes only while SettingDP.printLog() returns true.
 */
package com.melvenia.loginsdk.util;

import android.util.Log;

import com.melvenia.loginsdk.sdk.SettingDP;

/**
 * 日志输出，由 SettingDP.printLog() 控制开关
 */
public class PrintLog {

	public static void d(String tag, String msg) {
		if (SettingDP.printLog()) {
			// String.valueOf turns a null message into the text "null".
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (SettingDP.printLog()) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (SettingDP.printLog()) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
