/*
 * Static helpers that describe the device's network, reading the Android connectivity and
 * telephony services through a context stored by setContext. getNetworkTypeName sorts the active
 * connection into Wi-Fi, mobile or none and, for mobile, maps the telephony subtype to a short
 * label. getNetworkState and getNetworkInfoString both build on that label, and
 * getNetworkInfoString also uses getOperatorName. setContext must run before any method that uses
 * the stored context, or the first getSystemService call throws NullPointerException;
 * isNetworkConnected and isWapConnection take their own context instead.
 */
package com.albetor.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class NetworkUtil2 {
	/**
	 * Shared by the static methods that do not take a context argument, and held until setContext
	 * replaces it.
	 */
	private static Context context;

	/**
	 * Returns "WIFI", "GPRS", "EDGE", "CDMA", "3G", "LTE" or "Unknown". A connection counts only
	 * when the active network is both available and connected, so a Wi-Fi network that is still
	 * connecting gives "Unknown".
	 */
	public static String getNetworkTypeName() {
		// The telephony service is fetched even for Wi-Fi, though only the mobile branch reads it.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        String netType = "Unknown";
        NetworkType connectionType = NetworkType.NoConnection;
        
        
        // A missing active network, or one reported unavailable, stays NoConnection.
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            // Wi-Fi.
            if ((activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) && activeNetInfo.isConnected()) {
            	connectionType = NetworkType.Wifi;
            }
            // Mobile network.
            else if ((activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) && activeNetInfo.isConnected()) {
            	connectionType = NetworkType.Mobile;
            }
            else {
            	connectionType = NetworkType.NoConnection;
            }
        }
        else {
        	connectionType = NetworkType.NoConnection;
        }
        
        
        // The connection kind chosen above selects the label, and NoConnection keeps "Unknown".
        if (connectionType == NetworkType.Wifi) {
            netType ="WIFI";
        }
        else if (connectionType == NetworkType.Mobile) {
            // Any subtype not matched below leaves the result "Unknown".
            int networkType = telephonyManager.getNetworkType();
            Logger.info("MatoUtil", "NETWORK TYPE" + networkType);
            if (networkType == TelephonyManager.NETWORK_TYPE_GPRS) {
                netType = "GPRS";
            }
            else if (networkType == TelephonyManager.NETWORK_TYPE_EDGE) {
                netType = "EDGE";
            }
            else if(networkType == TelephonyManager.NETWORK_TYPE_CDMA 
            		|| networkType == TelephonyManager.NETWORK_TYPE_1xRTT) {
                // The CDMA and 1xRTT subtypes share this one label.
                netType = "CDMA";	
            	
            }
            else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS
    		|| networkType == TelephonyManager.NETWORK_TYPE_HSUPA
    		|| networkType == TelephonyManager.NETWORK_TYPE_HSDPA
    		|| networkType == TelephonyManager.NETWORK_TYPE_HSPA
    		|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
    		|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
    		|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_B
    		|| networkType == TelephonyManager.NETWORK_TYPE_HSPAP) {
            	// All eight listed UMTS, HSPA and EVDO subtypes collapse into the single label
            	// "3G".
            	netType = "3G";
        	}        	
        	else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
            	// LTE keeps its own name here; getNetworkInfoString reports it as "4G" and
            	// getNetworkState as NETWORK_4G.
            	netType = "LTE";
        	}
        }
        return netType;	
	}
	public static void setContext( Context context ) {
		NetworkUtil2.context = context;
	}
    
    /**
     * 获取运营商名称
     */
    public static String getOperatorName() {
    	
    	// Sorts the SIM's subscriber ID by prefix. A few fixed five-digit prefixes map to fixed
    	// operator names, which getNetworkInfoString then matches exactly, and two of those
    	// prefixes share one name. Any other non-empty ID is cut to its first three characters, so
    	// "98765..." becomes "987", while an ID shorter than three characters is kept whole. A
    	// null or empty ID gives "Unknown".
    	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
    	String providersName = telephonyManager.getSubscriberId();
    	
        if (!TextUtils.isEmpty(providersName)) {
            if (providersName.startsWith("46000") || providersName.startsWith("46002")) {
                providersName = "中国移动";
            } else if (providersName.startsWith("46001")) {
                providersName ="中国联通";
            } else if (providersName.startsWith("46003")) {
                providersName ="中国电信";
            } else {
                if ( providersName.length() >= 3 ) {
                    providersName = providersName.substring(0, 3);
                }
            }
        } else {
            providersName = "Unknown";
        }
    	
    	return providersName;
    }   
    
    
	/**
	 * Uses the context passed in, so it works before setContext is called. It is true only when an
	 * active network exists and reports connected, and unlike getNetworkTypeName it checks neither
	 * isAvailable nor the network kind.
	 */
	public static boolean isNetworkConnected(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if ( activeNetInfo != null)
        {
        	if ( activeNetInfo.isConnected() )
        	{
        		return true;
        	}
        }
		return false;
	}
     
    
    /**
     * Builds the fixed prefix, then a two-letter operator code and a comma, then the network
     * label. Operators outside the three known names give "NULL,". A type of "Unknown" matches no
     * branch, so nothing follows the comma; an unrecognised operator on LTE gives the prefix
     * followed by "NULL,4G".
     */
    public static String getNetworkInfoString() {
    	String operator = NetworkUtil2.getOperatorName();
    	String networkType = getNetworkTypeName();
    	
    	StringBuffer netInfoString = new StringBuffer();
    	netInfoString.append("MATO-NET: ");
    	
    	// 运营商
        if (operator == null) {
        	netInfoString.append("NULL,");
        }
        else if ( operator.equals("中国移动") ) {
        	netInfoString.append("CM,");
        }
        else if ( operator.equals("中国电信") ) {
        	netInfoString.append("CT,");  
        }
        else if ( operator.equals("中国联通") ) {
        	netInfoString.append("CU,");        
        }
        else {
        	netInfoString.append("NULL,");
        }
 
        // 网络类型
        if (networkType == null) {
        	netInfoString.append("NULL");
        }
        else if ( networkType.equals("WIFI")) {
        	netInfoString.append("WIFI");  
        }
        else if ( networkType.equals("EDGE")) {
        	netInfoString.append("EDGE"); 
        }
        else if ( networkType.equals("GPRS")) {
        	netInfoString.append("GPRS");        
        }
        else if ( networkType.equals("CDMA")) {
        	netInfoString.append("CDMA");  
        }
        else if ( networkType.equals("3G") ) {
        	netInfoString.append("3G");      	
        }
        else if ( networkType.equals("LTE") ) {
        	netInfoString.append("4G");      	
        }

        
        return netInfoString.toString();
    }
            

    
    /**
     * True only when the active network's extra info equals "3gwap", ignoring case; a missing
     * network or null extra info gives false.
     */
    private static boolean isWapConnection(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if ( activeNetInfo != null) {
        	String apnString = activeNetInfo.getExtraInfo();
			Logger.verbose("MAA","the wap is:"+apnString);
            if (apnString != null && apnString.equalsIgnoreCase("3gwap")) {
            	return true;
            }
        }
		return false;
    }

    /**
     * Maps the label from getNetworkTypeName: GPRS, EDGE and CDMA count as NETWORK_2G, and
     * "Unknown" falls through to NETWORK_NONE. NUM_NETWORK_STATES is never returned.
     */
    public static NetworkState getNetworkState() {
    	String typeString = NetworkUtil2.getNetworkTypeName();
    	if ( typeString == null) {
    		return NetworkState.NETWORK_NONE;
    	}
    	else if ( typeString.equals("3G")  ) {
    		return NetworkState.NETWORK_3G;
    	}
    	else if ( typeString.equals("EDGE") || typeString.equals("GPRS") || typeString.equals("CDMA") ) {
    		return NetworkState.NETWORK_2G;
    	}   	
    	
    	else if ( typeString.equals("WIFI")  ) {
    			return NetworkState.NETWORK_WIFI;
    	}
    	else if ( typeString.equals("LTE")  ) {
    			return NetworkState.NETWORK_4G;
    	}
        else {
        	return NetworkState.NETWORK_NONE;
        }
    	
    }
    
	/**
	 * Makes the same Wi-Fi, mobile or none decision as the first stage of getNetworkTypeName,
	 * using the stored context; a connected network of any other type is NoConnection.
	 */
	private static NetworkType getConnectionType() {
		
		ConnectivityManager connManager = (ConnectivityManager) NetworkUtil2.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        
        if (activeNetInfo != null) {
            if (!activeNetInfo.isAvailable()) {
                return NetworkType.NoConnection;
            }
            else {
                // Wi-Fi.
                if ((activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) && (activeNetInfo.isConnected())) {
                    return NetworkType.Wifi;
                }
                // Mobile network.
                else if ((activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) && (activeNetInfo.isConnected())) {
                    return NetworkType.Mobile;
                }
            }
        }
        return NetworkType.NoConnection;
	}	
}
