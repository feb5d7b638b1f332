/*
 * Decides whether one-tap login can be offered by reading the SIM operator code from the telephony
 * service and checking it.
 */
package com.cmcc.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.evnefen.msmf.util.PhoneUtil;

/**
 * 一键登录（网关取号）只对中国移动的 SIM 卡可用
 */
public class OneKeyChecker {

	private final Context context;

	public OneKeyChecker(Context context) {
		this.context = context;
	}

	public boolean isAvailable() {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// The PhoneUtil used here is the imported cn.evnefen.msmf.util one, not
		// com.cmcc.util.PhoneUtil; a null operator gives false without calling it.
		return operator != null && PhoneUtil.isImsiYiDong(operator);
	}
}
