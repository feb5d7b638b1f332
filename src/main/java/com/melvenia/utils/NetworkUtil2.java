/*
 * Classifies the active connection into this class's own type codes and short display names.
 * getNetworkType asks the connectivity service for the active network and returns TYPE_NONE when
 * there is none or it is unavailable, and TYPE_WIFI for Wi-Fi; for mobile it maps the radio
 * subtype onto 2G, 3G or 4G, with any other subtype counted as unknown. getNetworkName and the
 * boolean checks each call getNetworkType afresh, so every answer reflects the moment of the call.
 * Names come from a parallel set of constants, one per code.
 */
package com.melvenia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.melvenia.pushSdk.PushService;

/**
 * 网络信息类
 */
public final class NetworkUtil2 {

	// 网络类型常量定义(上层用)
	public static final int TYPE_UNKNOWN = -1; // 未知网络
	/**
	 * These are the codes getNetworkType returns: 0 to 4, plus -1 for an unknown mobile subtype.
	 */
	public static final int TYPE_NONE = 0; // 无网络
	public static final int TYPE_WIFI = 1; // WIFI
	public static final int TYPE_2G = 2; // 2G移动联通 
	public static final int TYPE_3G = 3; // 3G移动
	public static final int TYPE_4G = 4;

	/**
	 * Short labels matching the codes above, one for each code.
	 */
	public static final String NAME_UNKNOWN = "?"; // 未知网络
	public static final String NAME_NONE = "-"; // 无网络
	public static final String NAME_WIFI = "WiFi"; // WIFI
	public static final String NAME_2G = "2G"; // 2G移动联通
	public static final String NAME_3G = "3G"; // 3G移动
	public static final String NAME_4G = "4G";

	/**
	 * 根据上层网络类型常量，获取网络名称
	 * @param type
	 * @return
	 */
	private static String getNetworkNameByType(int type) {
		String result = "";
		// TYPE_NONE has no case of its own, so it falls to the default and maps to "?" like any
		// unknown code.
		switch(type) {
		case TYPE_WIFI: 
			result = NAME_WIFI; 
			break;
		case TYPE_2G: 
			result = NAME_2G; 
			break;
		case TYPE_3G: 
			result = NAME_3G; 
			break;
		case TYPE_4G: 
			result = NAME_4G; 
			break;
		case TYPE_UNKNOWN:
		default: 
			result = NAME_UNKNOWN; 
			break;			
		}
		return result;
	}
	
	/**
	 * 获取当前网络名称
	 * @return
	 */
	private static String getNetworkName() {
		String result = "";
		int type = getNetworkType();
		// No connection is grouped with unknown here, so both give "?".
		switch(type) {
		case TYPE_WIFI: 
			result =  NAME_WIFI; 
			break;
		case TYPE_2G: 
			result =  NAME_2G; 
			break;
		case TYPE_3G: 
			result =  NAME_3G; 
			break;
		case TYPE_4G: 
			result =  NAME_4G; 
			break;
		case TYPE_UNKNOWN: 
		case TYPE_NONE: 
		default:
			result =  NAME_UNKNOWN; 
			break;
		}
		return result;
	}
	
	/**
	 * 获取当前网络信息
	 * @return 0:无网路; 1:wifi; 2:2g; 3:3g; 4:4g; -1:未知
	 */
	private static int getNetworkType() {
		// The initial 0 equals TYPE_NONE, which is also the result for an active network that is
		// neither Wi-Fi nor mobile, such as Ethernet.
		int netType = 0;
		
		ConnectivityManager connectivityManager = (ConnectivityManager) PushService.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);  
        // Null when the device has no active network, which the next check treats as no
        // connection.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();     
        
        if (networkInfo == null || !networkInfo.isAvailable()) {  
                netType = TYPE_NONE;
        } else {  
                int nType = networkInfo.getType();  
                // The subtype is read for every connection but only consulted for mobile networks.
                int nSubType = networkInfo.getSubtype();  
                if (nType == ConnectivityManager.TYPE_WIFI) {  
						// Goes to standard output rather than through LogUtil2, so the log switch
						// does not silence it.
						System.out.println("CONNECTED VIA WIFI");
                        netType = TYPE_WIFI;  
                } else if (nType == ConnectivityManager.TYPE_MOBILE){                
                        // The subtype decides the generation; for example, NETWORK_TYPE_HSPA gives
                        // TYPE_3G.
                        switch (nSubType) {  
                        // 2G: CDMA, GPRS, EDGE, 1xRTT, IDEN
                        case TelephonyManager.NETWORK_TYPE_CDMA:  
                        case TelephonyManager.NETWORK_TYPE_GPRS:  
                        case TelephonyManager.NETWORK_TYPE_EDGE:  
                        case TelephonyManager.NETWORK_TYPE_1xRTT:  
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        	netType = TYPE_2G;
							break;  
							
                        // 3G: UMTS, EVDO, HSPA系列, EHRPD
                        case TelephonyManager.NETWORK_TYPE_UMTS:           
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:             
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:             
                        case TelephonyManager.NETWORK_TYPE_HSDPA:             
                        case TelephonyManager.NETWORK_TYPE_HSPA:             
                        case TelephonyManager.NETWORK_TYPE_HSUPA:             
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        	netType = TYPE_3G;                                   
							break;
							
                        // LTE is the only subtype mapped to 4G.
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        	 netType = TYPE_4G;
							break;
							
                        // 未知的网络类型
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        	netType = TYPE_UNKNOWN;
							break;
							
						// Subtypes not listed above fall back to unknown rather than to a
						// generation.
						default:
							netType = TYPE_UNKNOWN;
							break;
                        }  
                }  
        }  	
        
		return netType;
	}
	
	/**
	 * 网络是否可用
	 * 
	 * @return
	 */
	private static boolean isNetworkConnected() {
		// Any code other than TYPE_NONE counts as connected, including an unknown mobile subtype.
		return (getNetworkType() != TYPE_NONE);
	}
	
	private static boolean isWifi() {
		int type = getNetworkType();
		return TYPE_WIFI == type;
	}
	
	/**
	 * 2G或3G网络
	 * @return
	 */
	private static boolean is2Or3G() {
		int type = getNetworkType();
		// 4G and unknown subtypes return false.
		return (TYPE_2G == type || TYPE_3G == type);
	}	
}
