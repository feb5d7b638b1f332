/*
 * Writes error logs under one fixed tag; String.valueOf makes a null message log as "null".
 */
package com.cmcc.util;

import android.util.Log;

/**
 * 登录 SDK 的日志
 */
public class LogUtil {

	private static final String TAG = "CMCC_AUTH_PAY_SDK";

	public static void error(String msg, Throwable e) {
		Log.e(TAG, String.valueOf(msg), e);
	}
}
