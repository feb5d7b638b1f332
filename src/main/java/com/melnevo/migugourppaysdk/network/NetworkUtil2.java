/*
 * Static helpers that describe the device's connection for request parameters: the user agent,
 * whether Wi-Fi is enabled, and a NetworkType. getNetworkType returns NONE in airplane mode or
 * when there is no available active network. For Wi-Fi it returns WIFI. For mobile data it maps
 * the lowercased APN name to CMWAP or CMNET, and any other name gives NONE.
 */
package com.melnevo.migugourppaysdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.melnevo.migugourppaysdk.NetworkType;

public class NetworkUtil2 {
	/**
	 * Cached from the first context passed in and then shared by all later calls.
	 */
	private static WifiManager wifiManager = null;
	
	public static String getUserAgent() {
		String ua = "";
		try{
			// System.getProperty returns null when http.agent is unset, so callers can get null,
			// not "".
			ua = System.getProperty("http.agent");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ua;
	}
	
	public static boolean isWifiEnabled(Context context){
		if(wifiManager == null){
			wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		}
		return wifiManager.isWifiEnabled();
	}
	
	
	private static boolean isAirplaneModeOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

	public static NetworkType getNetworkType(Context context) {
		NetworkType type = NetworkType.NONE;
		boolean airplane = isAirplaneModeOn(context);
		if(airplane==false){
			ConnectivityManager mConnectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = mConnectivity.getActiveNetworkInfo();
			NetworkInfo mobNetInfo = mConnectivity
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// getActiveNetworkInfo returns null when there is no default network.
			if (activeNetInfo == null || activeNetInfo.isAvailable() == false) {
				type = NetworkType.NONE;
			} else {
				if (activeNetInfo != null && activeNetInfo.isAvailable()) {
					if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						type = NetworkType.WIFI;
					} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						String extra = "";
						// The mobile network's extra info is lowercased, so "CMWAP" matches
						// "cmwap".
						if (mobNetInfo.getExtraInfo() != null) {
							extra = mobNetInfo.getExtraInfo().toLowerCase();
						}
						// An active type other than Wi-Fi or mobile leaves the result at NONE.
						type = mapApnType(extra);
					}
				} else if (mobNetInfo != null) {
					if (mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						type = NetworkType.WIFI;
					} else if (mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						String extra = "";
						if (mobNetInfo.getExtraInfo() != null) {
							extra = mobNetInfo.getExtraInfo().toLowerCase();
						}
						type = mapApnType(extra);
						if(mobNetInfo.isAvailable()==false
								||mobNetInfo.getDetailedState()==DetailedState.DISCONNECTED
								||mobNetInfo.getDetailedState()==DetailedState.FAILED){
							type = NetworkType.NONE;
						}else{
							if(mobNetInfo.isAvailable()==true
									&&mobNetInfo.getDetailedState()!=DetailedState.FAILED){
								type = NetworkType.CMNET;
							}
						}
					}
				}
			}
		}
		
		return type;
	}
	
	private static NetworkType mapApnType(String apnType){
		NetworkType result = NetworkType.NONE;
		
		// Only an exact match counts: any other APN name, e.g. "3gnet", gives NONE.
		if("cmwap".equals(apnType)){
			result = NetworkType.CMWAP;
		}else if("cmnet".equals(apnType)){
			result = NetworkType.CMNET;
		}
		
		return result;
	}

}
