package com.zaltetro.lib.utils;

import android.util.Log;

/**
 * Stand-in for the customer-service chat library's log.
 */
public class KFLog {

	public static void d(String msg) {
		Log.d("KFLog", msg);
	}
}
