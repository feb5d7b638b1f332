/*
 * Gathers app-wide settings and device facts for the agent: manifest meta-data values, permission
 * and network checks, timestamps, the server URL and one shared background Handler. Each manifest
 * reader catches its own failures, logs at info level and falls back to a fixed default, so
 * callers always get a non-null string. The Handler's thread is started once, when the class
 * loads, and runs for the life of the process.
 */
package com.zenvira.android.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Handler;
import android.os.HandlerThread;

import com.zenvira.android.MobileAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 
 *  These util class is for checking permissions and getting information
 */
public class Common 
{
	/**
	 * Prepended to storage names; for example, StorageUtil turns "x" into "mobile_agent_x_"
	 * followed by the package name.
	 */
	public static final String PREFIX = "mobile_agent_";
	public static final String TAG = "MobileAgent";
	// 时间戳格式
	public static final SimpleDateFormat TIMESTAMP_DF = new SimpleDateFormat("yyyyMMddHHmmss");
	// session timeout
	public static final Long SESSION_TIME = 15 * 1000L;
	// 通信时间间隔
	public static long DURATION_TIME = 20 * 60 * 1000L;

	/**
	 * Bound to the looper of the background thread started below, so work posted through
	 * getHandler runs there in order, never on the caller's thread.
	 */
	private static Handler handler;
	// 后台处理线程
	static 
	{
		HandlerThread handlerThread = new HandlerThread(Common.TAG);
		handlerThread.start();
		// getLooper waits until the started thread has created its looper, so the handler is
		// usable as soon as class initialization ends.
		handler = new Handler(handlerThread.getLooper());
	}

	private Common() {

	}

	/**
	 * Check the permission are set into AndroidManifest.xml or not
	 * @param context
	 * @param permission The permission you want to check
	 * @return true means the permission is granted
	 */
	public static boolean checkPermission(Context context, String permission) 
	{
		// Checks against this app's own package name, so the answer says whether this app holds
		// the permission.
		return (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Get the appSecret from AndroidManifest
	 * @param context
	 * @return appSecret
	 */
	public static String getAppSecret(Context context) 
	{
		// Any exception, including one from a missing meta-data bundle, lands in the catch and
		// ends in the 32-zero default below.
		try 
		{
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
							context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai != null) 
			{
				String appSecret = ai.metaData.getString("APPSECRET");
				if (appSecret != null) 
				{
					return appSecret;
				} 
				else 
				{
					MobileAgentLog.i(TAG, "Could not read appSecret meta-data from AndroidManifest.xml.");
				}
			}
		} 
		catch (Exception e) 
		{
			MobileAgentLog.i(TAG, "Could not read appSecret meta-data from AndroidManifest.xml.");
		}
		
		// 取不到时默认返回32个'0'
		return "00000000000000000000000000000000";
	}

	public static String getAppkey(Context context) 
	{
		// Follows getAppSecret with the APPKEY entry and the same 32-zero fallback.
		try 
		{
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
							context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai != null) 
			{
				
				String appkey = ai.metaData.getString("APPKEY");
				if (appkey != null) 
				{
					return appkey;
				} 
				else 
				{
					MobileAgentLog.i(TAG,"Could not read APPKEY meta-data from AndroidManifest.xml.");
				}
			}
		} 
		catch (Exception e) 
		{
			MobileAgentLog.i(TAG, "Could not read APPKEY meta-data from AndroidManifest.xml.");
		}

		// 取不到时默认返回32个'0'
		return "00000000000000000000000000000000";
	}

	public static String getChannel(Context context) 
	{
		try 
		{
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
							context.getPackageName(), PackageManager.GET_META_DATA);
			// Unlike the two readers above, this one tests metaData for null, so a manifest with
			// no meta-data goes straight to "Unknown" without logging.
			if (ai != null && ai.metaData != null) 
			{
				String channel = ai.metaData.getString("CHANNEL");
				if (channel != null) 
				{
					return channel;
				} 
				else 
				{
					MobileAgentLog.i(TAG,"Could not read CHANNEL meta-data from AndroidManifest.xml.");
				}
			}
		} 
		catch (Exception e) 
		{
			MobileAgentLog.i(TAG,"Could not read CHANNEL meta-data from AndroidManifest.xml.");
		}
		return "Unknown";
	}
	
	public static Handler getHandler() {
		return handler;
	}

	/**
	 * 获取当前时间
	 *
	 * @return 按照规定格式的时间字符串
	 */
	public static String getCurrentTimeString() {
		// Uses the shared TIMESTAMP_DF, so the result is 14 digits, year through second, with no
		// separators, in the device's default time zone.
		return TIMESTAMP_DF.format(new Date());
	}

	/**
	 * 获取服务端URL
	 * @return 服务端URL
	 */
	public static String getURL() {
		String serverAddress = MobileAgent.getServerAddress();
		if (System.getProperty("app.server") != null)
			return System.getProperty("app.server") + "/MobileAgentServer/";
		return "http://" + serverAddress + "/MobileAgentServer/";
	}

	/**
	 * Get the gzip status.
	 *
	 * @return true means the data which need to post to our server will be zipped by gzip. Always true.
	 */
	public static boolean isGZip() {
		// Callers that branch on this always take the gzip path.
		return true;
	}

	// 获取当前连接网络类型
	public static String[] getNetworkType(Context context) {
		// result[0] holds the connection kind ("Wi-Fi", "2G/3G" or "Unknown"), and result[1] holds
		// the mobile subtype name, which stays "Unknown" unless a mobile link is connected.
		String[] result = new String[2];
		result[0] = "Unknown";
		result[1] = "Unknown";
		if (!checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
			result[0] = "Unknown";
			return result;
		}
		else
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				result[0] = "Unknown";
				return result;
			}
	
			// Wi-Fi is checked first, so when both links are up, Wi-Fi is reported and the subtype
			// slot stays "Unknown".
			if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == State.CONNECTED){
				result[0] = "Wi-Fi";
				return result;
			}
			
			NetworkInfo mobileNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// getNetworkInfo returns null when the device has no mobile network type; in that case
			// both slots stay "Unknown".
			if(mobileNetInfo != null && mobileNetInfo.getState() == State.CONNECTED){
				result[0] = "2G/3G";
				result[1] = mobileNetInfo.getSubtypeName();
				return result;
			}
		}
		
		return result;
	}
}
