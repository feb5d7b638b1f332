/*
 * Classifies the device's current connection as a NetworkType. getNetworkType reads the
 * airplane-mode setting first. It then asks ConnectivityManager for both the active network and
 * the mobile network, and hands a mobile APN to getNetworkTypeByApn, which turns exact lowercase
 * names into CMWAP or CMNET. The class also keeps a static WifiManager, filled lazily and shared
 * by all callers, and reads the system http.agent property.
 */
package com.melvenia.request.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Network helper.
 */
public final class NetworkUtil {

	/** Reads the system http agent, empty on failure. */
	private static String getUserAgent() {
		// Stays empty only when reading the property throws. An unset property yields null.
		String agent = "";
		try {
			agent = System.getProperty("http.agent");
		} catch (Exception e) {
			// The failure is only printed, and the method then returns the initial empty string.
			e.printStackTrace();
		}
		return agent;
	}

	/**
	 * Fetched from the first context passed in and reused on every later call.
	 */
	private static WifiManager wifiManager = null;

	/**
	 * Whether is wifi enabled.
	 * 
	 * @param context
	 *            Context
	 * @return boolean
	 */
	private static boolean isWifiEnabled(Context context) {
		if (null == wifiManager) {
			wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
		}
		return wifiManager.isWifiEnabled();
	}

	/**
	 * Whether airplane mode is on.
	 * 
	 * @param context
	 *            Context
	 */
	private static boolean isAirplaneModeOn(Context context) {
		// A missing setting counts as off (0).
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Airplane mode always gives NONE. Otherwise an available active network decides: wifi gives
	 * WIFI and mobile is mapped by its APN. Any other active type leaves NONE.
	 */
	public static NetworkType getNetworkType(Context context) {
		NetworkType type = NetworkType.NONE;
		if (!isAirplaneModeOn(context)) {// 飞行模式下返回NONE

			ConnectivityManager mConnectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// getActiveNetworkInfo can be null when nothing is connected, and that sends control
			// to the else branch below.
			NetworkInfo activeNetInfo = mConnectivity
					.getActiveNetworkInfo();
			// Looked up on its own because, in both branches, the APN comes from this network's
			// extra info and not from the active network's.
			NetworkInfo mobNetInfo = mConnectivity
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			// Stays empty unless a mobile branch reads the APN, and an empty APN falls through to
			// CMNET.
			String apn = "";
			// 处理wifi优先的情况
			if (activeNetInfo != null && activeNetInfo.isAvailable()) {

				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					type = NetworkType.WIFI;

				} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {// 手机网络
					// APN is lowercased so that it can be matched against the lowercase names in
					// getNetworkTypeByApn.
					apn = (mobNetInfo.getExtraInfo() != null) ? mobNetInfo
							.getExtraInfo().toLowerCase() : "";
					// Example: an extra info of "CMWAP" becomes "cmwap" and gives CMWAP, while
					// "3gnet" matches no name and gives CMNET.
					type = getNetworkTypeByApn(apn);
				}

			} else {
				// With no usable active network, the mobile network's own state decides.
				if (mobNetInfo != null) {
					if (mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						type = NetworkType.WIFI;

					} else if (mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {// 手机网络
						apn = (mobNetInfo.getExtraInfo() != null) ? mobNetInfo
								.getExtraInfo().toLowerCase() : "";
						type = getNetworkTypeByApn(apn);
						// A mobile network that is available and neither disconnected nor failed
						// is reported as CMNET, whatever its APN. Otherwise the result is NONE.
						if (mobNetInfo.isAvailable()
								&& mobNetInfo.getDetailedState() != NetworkInfo.DetailedState.DISCONNECTED
								&& mobNetInfo.getDetailedState() != NetworkInfo.DetailedState.FAILED) {
							type = NetworkType.CMNET;
						} else {
							type = NetworkType.NONE;
						}
					}
				}
			}

		}
		return type;
	}

	/**
	 * Exact match only. Any other APN, the empty string included, gives CMNET.
	 */
	private static NetworkType getNetworkTypeByApn(String apn) {
		// CMNET is also the fallback, so the cmnet branch below gives the same value as no match
		// at all.
		NetworkType type = NetworkType.CMNET;
		if ("cmwap".equals(apn)) {
			type = NetworkType.CMWAP;
		} else if ("cmnet".equals(apn)) {
			type = NetworkType.CMNET;
		}
		return type;
	}

}
