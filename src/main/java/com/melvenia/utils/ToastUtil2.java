/*
 * Shows toasts on the application context obtained through PushService, either once at short or
 * long length or repeatedly for a given time through ToastTimerThread. lastToast holds the most
 * recent toast created by the string-based methods.
 */
package com.melvenia.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.melvenia.pushSdk.PushService;

/**
 * 吐丝提示的工具类
 */
public final class ToastUtil2 {

	public static final String TAG = "ToastExpander";

	/**
	 * 显示短时吐丝
	 */
	private static void showToast(int resId) {
		try {
			// Any exception, such as a resource ID that does not exist, is swallowed, and no toast
			// is shown.
			Toast.makeText(PushService.getContext().getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
	}

	private static Toast lastToast;

	/**
	 * 显示短时吐丝
	 */
	private static void showToast(String str) {
		// A null or empty string shows nothing and leaves lastToast unchanged.
		if (!TextUtils.isEmpty(str)) {
			lastToast = Toast.makeText(PushService.getContext().getApplicationContext(), str, Toast.LENGTH_SHORT);
			lastToast.show();
		}
	}

	/**
	 * 显示长时吐丝
	 */
	private static void showLongToast(String str) {
		lastToast = Toast.makeText(PushService.getContext().getApplicationContext(), str, Toast.LENGTH_LONG);
		lastToast.show();
	}

	/**
	 * 显示Toost提示,过期时间不一样
	 */
	private static void showToastSeconds(String str, int lasttime) {
		Toast toast = null;
		toast = Toast.makeText(PushService.getContext().getApplicationContext(), str, Toast.LENGTH_SHORT);

		lastToast = toast;
		// 0 is the value of Toast.LENGTH_SHORT; the thread repeats the short toast to cover the
		// longer time.
		toast.setDuration(0);
		// For example, 5 seconds gives 5000 ms. The product is computed in int before widening to
		// long, so counts above about 2,147,483 seconds wrap around.
		final long MILLISECONDS = lasttime * 1000;
		ToastTimerThread thread = new ToastTimerThread(MILLISECONDS, toast);
		thread.start();
	}

	/**
	 * 保持toast时间
	 */
	private static void keepToastVisible(Toast aToast, long duration) {
		// The duration is in milliseconds, unlike the seconds taken by showToastSeconds.
		aToast.setDuration(0);
		ToastTimerThread thread = new ToastTimerThread(duration, aToast);
		thread.start();
	}
}
