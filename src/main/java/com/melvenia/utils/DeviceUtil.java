/*
 * Static helpers that read device state: whether external storage is mounted and its root path,
 * the http.agent system property, the subscriber ID from the telephony service, and screen
 * metrics. Screen metrics are filled on the first initDisplayMetrics call from that Activity's
 * default display and kept in the public static fields, so later calls leave them as they are
 * while displayMetrics stays non-null.
 */
package com.melvenia.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.melvenia.pushSdk.PushService;

/**
 * 获取系统信息的类
 *
 */
public class DeviceUtil {
	/**
	 * Stays null until initDisplayMetrics runs; a non-null value is what makes later calls skip
	 * the lookup.
	 */
	public static DisplayMetrics displayMetrics = null;	//屏幕尺寸
	/**
	 * Copied from displayMetrics in the same locked step, so it reads 0 until the metrics have
	 * been filled.
	 */
	public static int densityDpi = 0;//dpi

	/**
	 * Starts true and is changed only by updateSdkSupported; isSdkSupported returns this cached
	 * flag instead of reading the version on each call.
	 */
	private static boolean sdkSupported = true;	//系统版本是否满足要求

	/**
	 * 判断SD卡是否已经挂载
	 * @return
	 */
	private static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(status))
			return true;
		return false;
	}

	/**
	 * 获得存储卡的根目录
	 * @return
	 */
	private static String getSdcardPath() {
		String status = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(status))
			return Environment.getExternalStorageDirectory().getPath();
		// Returns an empty string, not null, when storage is not mounted, so callers must test for
		// empty before building paths.
		return "";
	}

	/**
	 * 获取系统的http.agent的值
	 *
	 * @return
	 */
	private static String getUserAgent(){
		String value = "";
		try{
			// Returns whatever the property holds; the empty default survives only when the lookup
			// throws.
			value = System.getProperty("http.agent");
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 获取客户识别号IMSI
	 *
	 * @return
	 */
	private static String getSubscriberId2() {
		String subscriberId = ((TelephonyManager) PushService.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		return subscriberId;
	}
	
	private static void initDisplayMetrics(Activity act) {
		if(displayMetrics == null) {
			synchronized (DeviceUtil.class) {
				// Checked again inside the lock so that two threads that both passed the outer
				// test do not both build and overwrite the metrics.
				if(displayMetrics == null) {
					displayMetrics = new DisplayMetrics();
					act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
					densityDpi = displayMetrics.densityDpi;
				}
			}
		}
	}
	
	/**
	 * 返回设备系统版本是否满足要求
	 * @return
	 */
	private static boolean isSdkSupported() {
		return sdkSupported;
	}
	
	private static void updateSdkSupported() {
		sdkSupported = Build.VERSION.SDK_INT >= 0;
	}

	
}
