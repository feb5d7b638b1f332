/*
 * Reads phone identity and screen size through the system services of a Context passed in by the
 * caller, and checks strings against a mobile-number pattern. SIM presence is judged only by
 * whether the subscriber ID is non-empty, and screen width and height both come from the default
 * display of the window service.
 */
package com.melvenia.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

/**
 * 电话信息类
 */
public final class PhoneUtil2 {
	/**
	 * 是否是手机号码
	 */
	private static  boolean isMobilePhone(String mobileNumber) {
		// Requires exactly 11 digits: a leading 1, then 1 to 9, then any nine digits. For example,
		// "13812345678" matches and "10812345678" does not. A null argument throws.
		return mobileNumber.matches("^1[1-9][0-9]\\d{8}$");
	}

	/**
	 * 判断是否有SIM卡
	 */
	private static boolean hasSimCard(Context mContext) {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		String simNum = telephonyManager.getSubscriberId();

		// A null or empty subscriber ID is read as no SIM card.
		return !TextUtils.isEmpty(simNum);
	}

	/**
	 * 获得手机Imei
	 */
	private static String getImei(Context mContext) {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * 获取屏幕的Display
	 */
	private static Display getDisplay(Context mContext) {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay();
	}

	/**
	 *获取屏幕宽度
	 */
	private static int getScreenWidth(Context mContext) {
		// 获取手机屏幕的显示器对象
		Display display = getDisplay(mContext);
		// 获取手机屏幕的宽
		int screenWidth = display.getWidth();
		// 返回宽
		return screenWidth;
	}

	/**
	 * 获取屏幕高度
	 */
	private static int getScreenHeight(Context mContext) {
		// In pixels, read from the same default display as the width.
		Display display = getDisplay(mContext);
		// 获取手机屏幕的高
		int screenHeight = display.getHeight();
		// 返回高
		return screenHeight;
	}
}
