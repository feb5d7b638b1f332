/*
 * Stores the account name, login type, server base URL and recharge flags in the private "params"
 * preference file. Every method opens the file anew, so each read sees the latest commit.
 */
package com.cmcc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 支付 SDK 记下的帐号与服务器地址，存于 "params"。登录类型：1 手机号，3 邮箱，4 昵称。
 * "isFirstFromPayToCharge" 与 "initPayMigu" 也由充值界面直接读写：从支付页去充值时记下充值前的已充值咪咕币数。
 */
public final class PayPreferences {

	private static SharedPreferences prefs(Context context) {
		// Every accessor goes through this, so all keys share the one private file.
		return context.getSharedPreferences("params", Context.MODE_PRIVATE);
	}

	public static String getAccountName(Context context) {
		return prefs(context).getString("accountName", null);
	}

	public static void setAccountName(Context context, String accountName) {
		// commit writes on the calling thread before it returns; the boolean it returns is ignored
		// here and in the other setters.
		prefs(context).edit().putString("accountName", accountName).commit();
	}

	public static int getLoginType(Context context) {
		// 0 when nothing was saved, which is none of the types 1, 3 or 4.
		return prefs(context).getInt("loginType", 0);
	}

	public static void saveLoginType(Context context, int loginType) {
		prefs(context).edit().putInt("loginType", loginType).commit();
	}

	/** 调用者给的服务器地址（协议、主机与端口） */
	public static String getBaseUrl(Context context) {
		// null until setUrlHost runs; SignedRequest then builds "null" plus the path, which
		// HttpRequest rejects and which surfaces as code 9000.
		return prefs(context).getString("urlHost", null);
	}

	public static void setUrlHost(Context context, String urlHost) {
		prefs(context).edit().putString("urlHost", urlHost).commit();
	}

	public static void setFirstFromPay(Context context, boolean firstFromPay) {
		prefs(context).edit().putBoolean("isFirstFromPayToCharge", firstFromPay).commit();
	}

	public static long getChargedNum(Context context) {
		// 0 when the recharge screen has not stored a count.
		return prefs(context).getLong("initPayMigu", 0);
	}
}
