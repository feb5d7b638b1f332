/*
 * One static timestamp, guarded by the class lock, decides whether a tap came too soon after the
 * previous one; the package check delegates to PhoneUtil.checkPackage.
 */
package com.cmcc.util;

import android.content.Context;
import android.os.SystemClock;

/**
 * 防连点与微信是否安装
 */
public class AppUtil {

	private static long lastClickTime;

	/** 距上次点击不足 0.5 秒 */
	public static synchronized boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		boolean fast = lastClickTime != 0 && now - lastClickTime >= 0 && now - lastClickTime < 500;
		// Updated even on a rejected tap: taps at 1000, 1300 and 1700 ms give false, true, true.
		// isFastDoubleClick shares this state, so calling both for one tap makes the second return
		// true.
		lastClickTime = now;
		return fast;
	}

	public static boolean isFastDoubleClick() {
		return isFastClick();
	}

	public static boolean isWechatInstalled(Context context) {
		return cn.evnefen.msmf.util.PhoneUtil.checkPackage("com.tencent.mm", context);
	}
}
