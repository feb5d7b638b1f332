/*
 * Provides the logging and timing calls that the rest of the SDK, for example OrderApi, invokes.
 * Every method body here is empty or returns a constant, so calls produce no output and have no
 * side effects.
 */
package com.melnevo.migugourppaysdk;

import java.util.HashMap;

// 日志已关闭，所有方法均为空操作
public class DebugLog {

	private static final String LOG_TAG = "hdm_log";
	private static final boolean DEBUG_ENABLED = false;

	private static final HashMap<String, Long> startTimes = new HashMap<String, Long>();

	public static void verbose(String tag, String subTag, String msg) {
	}

	public static void debug(String tag, String msg) {
	}

	public static void debug(String tag, String subTag, String msg) {
	}

	public static void info(String tag, String msg) {
	}

	public static void info(String tag, String subTag, String msg) {
	}

	public static void warn(String tag, String msg) {
	}

	public static void info(String msg) {
	}

	public static void warn(String tag, String subTag, String msg) {
	}

	public static void error(String tag, String msg) {
	}

	public static void verbose(String tag, String msg, Throwable throwable) {
	}

	public static void error(String tag, String subTag, String msg) {
	}

	public static void fatal(String tag, String msg) {
	}

	public static void debug(String tag, String msg, Throwable throwable) {
	}

	/**
	 * Returns -1 for any timer name and records no start time. stopTimer likewise returns -1, so a
	 * caller cannot derive an elapsed duration from these values.
	 */
	public static long startTimer(String timerName) {
		return -1;
	}

	public static long stopTimer(String timerName) {
		return stopTimer(timerName, "");
	}

	public static long stopTimer(String timerName, String method) {
		return -1;
	}
}
