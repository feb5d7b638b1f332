/*
 * Sorts the device's current connection into a NetworkTypeEnum and reads the JVM's http.agent
 * property as a user agent; ApiRequester sends both as common request parameters. getNetworkType()
 * returns NONE in airplane mode. Otherwise it asks ConnectivityManager for the active network,
 * maps Wi-Fi to WIFI, and maps mobile to an APN-based value through getNetworkTypeByApn(). A
 * missing or unavailable active network gives NONE. isWifiEnabled() caches its WifiManager in a
 * static field after the first call.
 */
package com.melvenia.loginsdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.melvenia.loginsdk.bean.NetworkTypeEnum;
import com.melvenia.loginsdk.util.PrintLog;

public class NetworkUtil2 {

    /**
     * System.getProperty returns null when the property is unset, so the result can be null; it is
     * an empty string only if the lookup throws.
     */
    public static String getUserAgent() {
        String useragent = "";
        try {
            useragent = System.getProperty("http.agent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return useragent;
    }

    /**
     * Obtained from the application context on the first isWifiEnabled() call and reused for every
     * later call.
     */
    private static WifiManager wifiManager = null;

    /**
     * 是否打开Wifi
     * 
     * @param context
     * @return
     */
    public static boolean isWifiEnabled(Context context) {
        if (wifiManager == null) {
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return wifiManager.isWifiEnabled();
    }

    /**
     * 是否为飞行模式
     * 
     * @param context
     * @return
     */
    private static boolean isAirplaneModeOn(Context context) {
        // A missing setting defaults to 0, which is read as airplane mode off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static NetworkTypeEnum getNetworkType(Context context) {
        // The default stays NONE for airplane mode and for any active network type other than
        // Wi-Fi or mobile.
        NetworkTypeEnum networkType = NetworkTypeEnum.NONE;

        boolean isAirplane = isAirplaneModeOn(context);
        if (!isAirplane) {
            ConnectivityManager mConnectivity = null;
            NetworkInfo activeNetInfo = null;
            NetworkInfo mobNetInfo = null;

            if (context == null) {
                PrintLog.d("qyj_test", "..context..null");
            } else {
                PrintLog.d("qyj_test", "..context..not null");
            }
            // Uses the application context, so the service is not tied to the caller's context.
            mConnectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetInfo = mConnectivity.getActiveNetworkInfo();
            mobNetInfo = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            String apn = "";

            if ((activeNetInfo != null) && activeNetInfo.isAvailable()) {
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkType = NetworkTypeEnum.WIFI;
                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // The APN comes from the mobile NetworkInfo's extra info, lowercased.
                        // Missing extra info leaves "" and maps to CMNET.
                        apn = (mobNetInfo.getExtraInfo() == null ? apn : mobNetInfo.getExtraInfo().toLowerCase());
                        // For example, extra info "CMWAP" is lowercased to "cmwap" and maps to
                        // CMWAP.
                        networkType = getNetworkTypeByApn(apn);
                    }
                } else if (mobNetInfo != null) {
                    if (mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkType = NetworkTypeEnum.WIFI;
                    } else if (mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        apn = (mobNetInfo.getExtraInfo() == null ? apn : mobNetInfo.getExtraInfo().toLowerCase());
                        networkType = getNetworkTypeByApn(apn);
                        if ((mobNetInfo.isAvailable())
                                && (mobNetInfo.getDetailedState() != NetworkInfo.DetailedState.DISCONNECTED)
                                && (mobNetInfo.getDetailedState() != NetworkInfo.DetailedState.FAILED)) {
                            if ((mobNetInfo.isAvailable())
                                    && (mobNetInfo.getDetailedState() != NetworkInfo.DetailedState.FAILED)) {
                                networkType = NetworkTypeEnum.CMNET;
                            }
                        } else {
                            networkType = NetworkTypeEnum.NONE;
                        }
                    }
                }
            } else {// activeNetInfo为null或不可用
                // No active network, or one that reports itself unavailable, is treated as no
                // connection.
                networkType = NetworkTypeEnum.NONE;
            }
        }

        return networkType;

    }

    /**
     * Exact match on lowercase names; any other APN maps to CMNET.
     */
    private static NetworkTypeEnum getNetworkTypeByApn(String apn) {
        // CMNET is the fallback, so an empty or unrecognised APN also ends up as CMNET.
        NetworkTypeEnum networkType = NetworkTypeEnum.CMNET;
        if ("cmwap".equals(apn)) {
            networkType = NetworkTypeEnum.CMWAP;
        }
        else if ("cmnet".equals(apn)) {
            networkType = NetworkTypeEnum.CMNET;
        }

        return networkType;
    }

}
