/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent). The real SDK fails bytecode
 * verification on the JVM and reports to Umeng's servers; this one sends nothing and only records
 * what it is given, in the order it was given, so a run or test can see it.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	/** Every call, as "name argument..." (for example "onEvent emojisearch {searchFont=搞笑}"). */
	public static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

	public static void setDebugMode(boolean debug) {
		RECORDED.add("setDebugMode " + debug);
	}

	public static void openActivityDurationTrack(boolean track) {
		RECORDED.add("openActivityDurationTrack " + track);
	}

	public static void onPageStart(String page) {
		RECORDED.add("onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		RECORDED.add("onPageEnd " + page);
	}

	public static void onResume(Context context) {
		RECORDED.add("onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		RECORDED.add("onPause " + context.getClass().getName());
	}

	public static void onEvent(Context context, String event) {
		RECORDED.add("onEvent " + event);
	}

	public static void onEvent(Context context, String event, Map<String, String> map) {
		RECORDED.add("onEvent " + event + " " + map);
	}
}
