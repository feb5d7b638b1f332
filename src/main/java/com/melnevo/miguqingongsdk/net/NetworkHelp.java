/*
 * Answers network questions from Android system services: whether Wi-Fi is on, airplane mode, the
 * active connection type, and the JVM's http.agent property. getNetworkType checks airplane mode
 * first. It then classifies the active network as WIFI, or for mobile as CMWAP or CMNET from the
 * mobile network's extra info, and otherwise reports NONE. The WifiManager is cached in a static
 * field on first use.
 */
package com.melnevo.miguqingongsdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.melnevo.miguqingongsdk.NetworkTypeEnum;

/**
 * @category 网络判断工具类
 */
public class NetworkHelp {
    /**
     * Fetched from the Context passed to the first isWifiEnable call and reused afterwards,
     * whatever Context later calls pass.
     */
    private static WifiManager wifiManager = null;

    /**
     * 获取手机的userAgent
     *
     * @return String Useragent
     */
    public static String getUserAgent() {
        String userAgent = "";
        try {
            // System.getProperty returns null when the property is unset, so the result can be
            // null even though it starts as an empty string.
            userAgent = System.getProperty("http.agent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }

    /**
     * 判断wifi 是否可用
     */
    public static boolean isWifiEnable(Context context) {
        if (wifiManager == null)
            wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * 判断飞行模式
     *
     * @return boolean
     */
    private static boolean isAirplaneModeOn(Context context) {
        // Any nonzero setting counts as on, and a missing setting reads as 0, which is off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * @category 获取当前的网络类型
     */
    public static NetworkTypeEnum getNetworkType(Context context) {
        NetworkTypeEnum type = NetworkTypeEnum.NONE;
        // With airplane mode on, connectivity is not queried and the result stays NONE.
        if (!isAirplaneModeOn(context)) {
            ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = mConnectivity.getActiveNetworkInfo();
            // Index 0 is ConnectivityManager.TYPE_MOBILE. The extra info is read from this mobile
            // entry even when the active network is being classified.
            NetworkInfo mobNetInfo = mConnectivity.getNetworkInfo(0);

            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    // Type 1 is TYPE_WIFI and 0 is TYPE_MOBILE. Any other active type, for example
                    // Ethernet, leaves the result NONE.
                    if (activeNetInfo.getType() == 1) {
                        type = NetworkTypeEnum.WIFI;
                    } else if (activeNetInfo.getType() == 0) {
                        String extraInfo = "";
                        // Lower-cased so that, for example, "CMWAP" becomes "cmwap" and still
                        // matches in getNetworkTypeEnum.
                        if (mobNetInfo.getExtraInfo() != null)
                            extraInfo = mobNetInfo.getExtraInfo().toLowerCase();
                        // "cmwap" gives CMWAP; any other extra info, including empty, gives CMNET.
                        type = getNetworkTypeEnum(extraInfo);
                    }
                } else if (mobNetInfo != null) {
                    if (mobNetInfo.getType() == 1) {
                        type = NetworkTypeEnum.WIFI;
                    } else if (mobNetInfo.getType() == 0) {
                        String extraInfo = "";
                        if (mobNetInfo.getExtraInfo() != null)
                            extraInfo = mobNetInfo.getExtraInfo().toLowerCase();
                        type = getNetworkTypeEnum(extraInfo);
                        if (mobNetInfo.isAvailable()
                                && mobNetInfo.getDetailedState() != NetworkInfo.DetailedState.DISCONNECTED
                                && mobNetInfo.getDetailedState() != NetworkInfo.DetailedState.FAILED) {
                            if (mobNetInfo.isAvailable()
                                    && mobNetInfo.getDetailedState() != NetworkInfo.DetailedState.FAILED) {
                                type = NetworkTypeEnum.CMNET;
                            }
                        } else {
                            type = NetworkTypeEnum.NONE;
                        }
                    }
                }
            } else {
                // No active network, or one that is not available, gives NONE.
                type = NetworkTypeEnum.NONE;
            }

        }
        return type;
    }

    /**
     * Compares case-sensitively, so callers lower-case the input first; null also gives CMNET.
     */
    private static NetworkTypeEnum getNetworkTypeEnum(String extraInfo) {
        NetworkTypeEnum type = NetworkTypeEnum.CMNET;
        if ("cmwap".equals(extraInfo)) {
            type = NetworkTypeEnum.CMWAP;
        } else if ("cmnet".equals(extraInfo)) {
            type = NetworkTypeEnum.CMNET;
        }
        return type;
    }

}
