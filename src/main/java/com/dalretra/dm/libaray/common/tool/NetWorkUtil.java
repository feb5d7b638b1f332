/*
 * Reads the active network from ConnectivityManager to report whether it is available or
 * connected, and to map it to an EnumNet kind. Having no active network counts as neither
 * available nor connected, and maps to NONE.
 */
package com.dalretra.dm.libaray.common.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalretra.dm.libaray.common.entity.EnumNet;

/**
 * 网络状态
 */
public class NetWorkUtil {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isAvailable();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	public static EnumNet getAPNType(Context context) {
		NetworkInfo info = activeInfo(context);
		if (info == null) {
			return EnumNet.NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return EnumNet.WIFI;
		}
		// Non-Wi-Fi networks are told apart by their extra info, compared in lower case: CMWAP in
		// any case maps to CMWAP, and any other or missing value maps to OTHER.
		String extra = info.getExtraInfo();
		if (extra != null && extra.toLowerCase().equals("cmwap")) {
			return EnumNet.CMWAP;
		}
		if (extra != null && extra.toLowerCase().equals("cmnet")) {
			return EnumNet.CMNET;
		}
		return EnumNet.OTHER;
	}

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
