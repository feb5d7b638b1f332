/*
 * Wraps android.util.Log so messages go out under one tag and only while a print switch is on,
 * with both the switch and the tag queried from PushPrefs on each call. The two-argument forms
 * prefix the message with a class name and a fixed separator. A simple timer keeps start times per
 * id in a static map: startTimer records the current time, and stopTimer logs the elapsed
 * milliseconds at debug level and removes the id.
 */
package com.melvenia.utils;

import android.util.Log;

import java.util.HashMap;

/**
 * 日志打印类
 */
public final class LogUtil2 {

	/**
	 * An entry exists only between startTimer and its matching stopTimer while logging is on;
	 * starting the same id again replaces the earlier time.
	 */
	private static final HashMap<String, Long> startTimes = new HashMap<String, Long>();

	public static void info(String className, String msg) {
		if (getPrintLogSwitch()) {
			// For example, info("Net", "ok") logs "Net==========ok".
			Log.i(getPrintLogTag(), className + "==========" + msg);
		}
	}

	public static void info(String msg) {
		if (getPrintLogSwitch()) {
			Log.i(getPrintLogTag(), msg);
		}
	}

	private static void verbose(String className, String msg) {
		if (getPrintLogSwitch()) {
			Log.v(getPrintLogTag(), className + "==========" + msg);
		}
	}

	private static void verbose(String msg) {
		if (getPrintLogSwitch()) {
			Log.v(getPrintLogTag(), msg);
		}
	}

	public static void debug(String className, String msg) {
		if (getPrintLogSwitch()) {
			Log.d(getPrintLogTag(), className + "==========" + msg);
		}
	}

	private static void debug(String msg) {
		if (getPrintLogSwitch()) {
			Log.d(getPrintLogTag(), msg);
		}
	}

	private static void warn(String className, String msg) {
		if (getPrintLogSwitch()) {
			Log.w(getPrintLogTag(), className + "==========" + msg);
		}
	}

	private static void warn(String msg) {
		if (getPrintLogSwitch()) {
			Log.w(getPrintLogTag(), msg);
		}
	}

	private static void warn(String msg, Throwable t) {
		if (getPrintLogSwitch()) {
			Log.w(getPrintLogTag(), msg, t);
		}
	}

	private static void error(String className, String msg) {
		if (getPrintLogSwitch()) {
			Log.e(getPrintLogTag(), className + "==========" + msg);
		}
	}

	private static void error(String msg) {
		if (getPrintLogSwitch()) {
			Log.e(getPrintLogTag(), msg);
		}
	}
	
	/**
	 * 执行开始时间
	 * @param id
	 * @return
	 */
	private static long startTimer(String id) {
		// When logging is off, -1 is returned and nothing is stored, so a later stopTimer for this
		// id also returns -1.
		long time = -1;
		if(getPrintLogSwitch()) {
			time = System.currentTimeMillis();
			startTimes.put(id, time);
		}	
		return time;
	}
	
	/**
	 * 日志打印执行耗费时间
	 * @param id
	 */
	private static long stopTimer(String id, String className) {
		if(getPrintLogSwitch()) {
			Long startTime = (Long) startTimes.get(id);
			// No entry means the timer was never started, was already stopped, or was started
			// while logging was off; -1 is returned then.
			if(startTime != null) {
				long costTime = System.currentTimeMillis() - startTime.longValue();
				// For example, id "load", class "Main" and 120 ms elapsed log
				// "TimeCost#Main#load==========120".
				debug("TimeCost#" + className + "#" + id, costTime + "");
				// Removing the entry makes a second stop for the same id return -1.
				startTimes.remove(id);
				return costTime;
			}
		}
		return -1;
	}
	
	/**
	 * 日志打印执行耗费时间
	 * @param id
	 */
	private static long stopTimer(String id) {
		if(getPrintLogSwitch()) {
			Long startTime = (Long) startTimes.get(id);
			if(startTime != null) {
				long costTime = System.currentTimeMillis() - startTime.longValue();
				// The double '#' stands where a class name would go, giving for example
				// "TimeCost##load==========120".
				debug("TimeCost##" + id, costTime + "");
				startTimes.remove(id);
				return costTime;
			}
		}
		return -1;
	}

	/**
	 * Queried on each log call rather than cached here.
	 */
	private static boolean getPrintLogSwitch() {
		return com.melvenia.help.PushPrefs.getPrintLogSwitch();
	}

	private static String getPrintLogTag() {
		return com.melvenia.help.PushPrefs.getPrintLogTag();
	}
}
