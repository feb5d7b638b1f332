/*
 * Static helpers for device details: storage state, the http.agent system property, the SIM
 * subscriber id, a device id and display metrics. They read the static appContext that getInstance
 * sets, so getInstance must be called with a context first; the returned instance holds no state
 * of its own.
 */
package com.melvenia.help;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.melvenia.utils.StringUtil;

public class DeviceInfo  
{  
	private static DeviceInfo instance = null;
	private static Context appContext = null;

    /**
     * Every call replaces the stored context, even after the instance exists.
     */
    public static DeviceInfo getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }
    
    /** 
     * 判断SDcard是否存在
     */ 
    private static boolean isExternalStorageMounted()
    { 
       return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    } 
      
    /** 
     * 获取外部存储的路径,一般指SDcard 
     */
    private static String getExternalStoragePath() 
    {
        // Returns an empty string when external storage is not mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())?Environment.getExternalStorageDirectory().getPath():"";
    }
    

  /** 
  * 获取http.agent属性
  */
    private static String getHttpAgent() {
        String http_agent = "";    
        try{
        	// System.getProperty gives null when the property is unset; only a thrown exception
        	// leaves the empty string.
        	http_agent = System.getProperty("http.agent");  
        } catch(Exception e)  
        {  
            e.printStackTrace();  
        }  
        return http_agent;
    }
    
    /** 
     * 获取SIM卡的IMSI码 
     */ 

    public static String getImsi() {
         TelephonyManager tm=(TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
         // getSubscriberId can return null, e.g. when no SIM is present.
         return tm.getSubscriberId();
    }
    
    /**
	 * 设备唯一标志，取不到时使用保存的值或当前时间
	 */
	private static String deviceId = "";

	/**
	 * Tries the cached deviceId first, then the telephony device id, then the value saved in
	 * PushPrefs, then the current milliseconds, which are saved for later runs. Each condition
	 * assigns deviceId before testing it, and once it is non-empty later calls return it without
	 * any lookup.
	 */
	public static String getImei() {
        if (StringUtil.isEmpty(deviceId)) {
            TelephonyManager tm = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
	        if (TextUtils.isEmpty(deviceId = tm.getDeviceId())) {
	            if (TextUtils.isEmpty(deviceId = PushPrefs.getImei())) {
	                deviceId = System.currentTimeMillis() + "";
	                PushPrefs.setImei(deviceId);
	            }
	        }
		}
		return deviceId;
	} 
    
    private static boolean hasSubscriberId()  
    {  
        String imsi = ((TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();  
      
        return imsi != null && imsi.length() > 0;  
    } 
    
    private static boolean isNullOrEmpty(String val) {
        return val != null && val.length() > 0 ? false : true;
    }
    
    /**
   *在非Activity中获取屏幕参数
   */
    public static DisplayMetrics displayMetrics = null;
    public static int densityDpi = 0;
     
    private static void initDisplayMetrics(Activity act)
  {
      // Double-checked under the class lock, so only the first Activity's metrics are stored, with
      // densityDpi set from them.
      if(displayMetrics == null)
      {
          synchronized (DeviceInfo.class) 
          {
              if(displayMetrics == null)
              {
                  displayMetrics = new DisplayMetrics();
                  act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                  densityDpi = displayMetrics.densityDpi;
              }
          }
      }
  }
    
    private static boolean enabled = true;
 
    private static boolean isEnabled()
    {
       return enabled;
    }
 
    private static void initEnabled()
    { 
        enabled = Build.VERSION.SDK_INT>=0;
    }
  
}
