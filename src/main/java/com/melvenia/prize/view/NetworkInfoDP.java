/*
 * Holds network and login state for the whole process in static fields: a CMWAP flag, the network
 * type, the user status, a WLAN flag, the SSID and a preLogin flag. clear() puts every field
 * except preLogin back to its starting value. getDownLoadBuffer picks a read buffer size from the
 * stored network type, or from the phone's mobile network type when the stored type is not WIFI.
 * The status checks each compare userStatusEnum with one UserStatusEnum value.
 */
package com.melvenia.prize.view;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.melvenia.enums.UserStatusEnum;

import java.util.HashMap;

public class NetworkInfoDP {
    // 是否是CMWAP
    private static boolean isOnlyCMWAP = false;
    private static NetworkTypeEnum networkType = NetworkTypeEnum.NONE;

    private static UserStatusEnum userStatusEnum = UserStatusEnum.None;
    // WLAN连接
    private static boolean isWlanConnect = true;
    
    //预登录
    public static boolean preLogin = false;
    
    /**
     * Resets every field to its declared starting value except preLogin, which keeps whatever was
     * set last.
     */
    public static void clear(){
    	isOnlyCMWAP = false;
    	networkType = NetworkTypeEnum.NONE;
    	userStatusEnum = UserStatusEnum.None;
    	isWlanConnect = true;
    	ssid = null;
    }

    /**
     * 网络查询SSID
     */
    private static String ssid = null;
    public static String getSSID(){
    	return ssid;
    }
    public static void setSSID(String mssid){
    	ssid = mssid;
    }
    
    public static boolean isOnlyCMWAP() {
        return isOnlyCMWAP;
    }

    public static void setOnlyCMWAP(boolean isOnlyCMWAP) {
        NetworkInfoDP.isOnlyCMWAP = isOnlyCMWAP;
    }

    public static NetworkTypeEnum getNetworkType() {
        return networkType;
    }

    public static void setNetworkType(NetworkTypeEnum networkType) {
        NetworkInfoDP.networkType = networkType;
    }

    private static int BUFFER_SIZE = 1024;

    /** 获取网络下的Buffer_Size */
    public static int getDownLoadBuffer(Context context) {
        // Mobile network types not listed below keep the 1024 default; for example
        // NETWORK_TYPE_HSDPA gives 3072, and WIFI gives 8192.
        int bufferSize = 1024;
        // WIFI is read from the stored type set through setNetworkType, not asked from the system.
        if (NetworkInfoDP.getNetworkType() == NetworkTypeEnum.WIFI) {
            bufferSize = 8192;
        } else {
            // This branch needs a Context that returns the telephony service.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = telephonyManager.getNetworkType();
            switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
                bufferSize = 2048;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                bufferSize = 2048;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                bufferSize = 2048;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA: // 3G
                bufferSize = 2048;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA: // 3G
                bufferSize = 3072;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA: // 3G
                bufferSize = 3072;
                break;
            default:
                break;
            }
        }
        return bufferSize;
    }

    /**
     * 未在线
     */
    public static boolean isUnOnline() {
        return userStatusEnum == UserStatusEnum.None;
    }

    /**
     * 用户（非游客）已经在线
     */
    public static boolean isUserOnline() {
        return userStatusEnum == UserStatusEnum.Login;
    }

    /**
     * 游客或用户在线
     */
    public static boolean isVisitorOnline() {
        // True for any status other than None, so a logged-in user counts as well as a visitor.
        return userStatusEnum != UserStatusEnum.None;
    }

    /**
     * 仅游客在线
     */
    public static boolean isOnlyVisitorOnline() {
        return userStatusEnum == UserStatusEnum.Anonymous;
    }

    public static UserStatusEnum getUserStatusEnum() {
        return userStatusEnum;
    }

    public static void setUserStatusEnum(UserStatusEnum userStatusEnum) {
        NetworkInfoDP.userStatusEnum = userStatusEnum;
    }

    public static void setWlanStatus(boolean b) {
        isWlanConnect = b;
    }

    public static boolean getWlanStatus() {
        return isWlanConnect;
    }
    
    private HashMap<String, String> headerMap = new HashMap<String, String>();
}
