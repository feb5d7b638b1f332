/*
 * Builds the JSON header that describes the app and device for reported events, and pairs a header
 * with an event type and time. buildHeader collects the device id, app and SDK versions, OS,
 * locale, screen size, network access and carrier. It signs appkey plus secret plus timestamp with
 * SHA256, then compares the result with the last header stored by MobileAgentDBHelper to set a
 * "changed" flag of 1 or 0. It returns null when the telephony service, appkey or secret is
 * missing, or when a JSON or security exception escapes. As a side effect it sets
 * MobileAgent.getWifiState.
 */
package com.zenvira.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zenvira.android.util.Common;
import com.zenvira.android.util.MobileAgentLog;
import com.zenvira.android.util.SHA256;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pairs an event type and occurrence time with a header object. Only type and timestamp have
 * getters; package code reaches the header through the field.
 */
public class EventHeader {
	private EventType type;
    private long timestamp;
    
    JSONObject  header;
    
    public EventHeader(EventType type, long occurTime, JSONObject header) {
        this.type = type;
        this.timestamp = occurTime;
        this.header = header;
    }
    
    /**
     * Returns the installed packages that do not carry the FLAG_SYSTEM bit. That flag is bit 0, so
     * the masked value is 0 or 1, and the <= 0 test keeps only the 0 case.
     */
    public static List<PackageInfo> getNonSystemPackages(Context ctx) {
    	List<PackageInfo> result = new ArrayList<PackageInfo>();
    	List<PackageInfo> pkgList = ctx.getPackageManager().getInstalledPackages(0);
    	for (int i = 0; i < pkgList.size(); ++ i) {
    		PackageInfo pi = pkgList.get(i);
    		if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
    			result.add(pi);
    		}
    	}
    	return result;
    }
    
    /**
     * Writes changed as 1 or 0. A null object is skipped, and a failed put is only logged, which
     * leaves the header without the key.
     */
    private static void putChangedFlag(JSONObject obj, boolean changed) {
    	if (obj != null) {
    		try {
    			obj.put("changed", changed ? 1 : 0);
			} catch (JSONException e) {
				MobileAgentLog.e("MobileAgent", "Exception occured insertChangeAttrToHeader :" + e.toString());
				e.printStackTrace();
			}
    	}
    }

    /**
     * The headers count as unchanged only when all twelve listed fields match. security,
     * timestamp, access_subtype and any other keys are not compared, so a fresh signature alone is
     * not a change. A key missing from either header throws JSONException, which is logged and
     * reported as changed.
     */
    private static boolean isHeaderChanged(JSONObject headerNew, JSONObject headerOld) {
    	try {
			if(headerNew.getString("appkey").equals(headerOld.getString("appkey"))
					&& headerNew.getString("device_id").equals(headerOld.getString("device_id"))
					&& headerNew.getString("sdk_version").equals(headerOld.getString("sdk_version"))
					&& headerNew.getString("app_version").equals(headerOld.getString("app_version"))
					&& headerNew.getString("os").equals(headerOld.getString("os"))
					&& headerNew.getString("resolution").equals(headerOld.getString("resolution"))
					&& headerNew.getString("access").equals(headerOld.getString("access"))
					&& headerNew.getString("os_version").equals(headerOld.getString("os_version"))
					&& headerNew.getString("device_model").equals(headerOld.getString("device_model"))
					&& headerNew.getString("sdk_type").equals(headerOld.getString("sdk_type"))
					&& headerNew.getString("carrier").equals(headerOld.getString("carrier"))
					&& headerNew.getString("language").equals(headerOld.getString("language"))) {
				return false;
			} else {
				return true;
			}
		} catch (JSONException e) {
			MobileAgentLog.e("MobileAgent", "Exception occured comparePublicHeaer :" + e.toString());
			e.printStackTrace();
		}
    	return true;
    }

	public static JSONObject buildHeader(Context ctx) {
		JSONObject header = new JSONObject();
		try {
			TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager == null) {
				MobileAgentLog.w("MobileAgent", "TelephonyManager is null");
				return null;
			}
			
			// Device ID is only read with READ_PHONE_STATE; any failure leaves it empty
			String deviceId = "";
			try {
				if (Common.checkPermission(ctx, "android.permission.READ_PHONE_STATE")) {
					deviceId = telephonyManager.getDeviceId();
				}
			} catch (Exception e) {
			}
			
			// If we failed to get IMEI/MEID, then use MAC
			if (TextUtils.isEmpty(deviceId)) {
				MobileAgentLog.w("MobileAgent", "deviceId is null, get mac address");
				deviceId = getMacAddress2(ctx);
				// getMacAddress2 returns null when the Wi-Fi lookup fails, so a fixed string of
				// zeros keeps device_id non-empty.
				if (deviceId == null) {
					MobileAgentLog.w("MobileAgent", "Failed to take mac as IMEI.");
					deviceId = "00000000000000000000000000000000";
				}
			}
			
			// Appkey and secret are both required. If either is missing, the whole header is
			// dropped with null rather than sent in part.
			String appkey = Common.getAppkey(ctx);
			if (appkey == null) {
				MobileAgentLog.e("MobileAgent", "No appkey");
				return null;
			}
			header.put("appkey", appkey);

			String appSecret = Common.getAppSecret(ctx);
			if (appSecret == null) {
				MobileAgentLog.e("MobileAgent", "No appSecret");
				return null;
			}
			// The hash input is appkey, secret and this exact timestamp concatenated in that
			// order. The same timestamp string is sent with it, so the sent fields match the
			// hashed input.
			String timestamp = Common.getCurrentTimeString();
			header.put("security", SHA256.encrypt(appkey + appSecret + timestamp));
			header.put("timestamp", timestamp);
			header.put("device_id", deviceId);
			header.put("device_model", Build.MODEL);

			try {
				PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
				// Joins versionName and versionCode with a dot; for example, name 2.1 and code 7
				// give 2.1.7. If the package lookup fails, the value is unknown.
				header.put("app_version", pInfo.versionName + "." + pInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				header.put("app_version", "unknown");
			}
			
			header.put("sdk_type", "Android");
			
			header.put("sdk_version", "1.5");
			header.put("os", "Android");
			header.put("os_version", Build.VERSION.RELEASE);
			
			Configuration conf = ctx.getResources().getConfiguration();
			if (conf != null && conf.locale != null) {
				header.put("language", conf.locale.toString());
			} else {
				header.put("language", "Unknown");
			}
			
			// Any failure while reading display metrics, such as a null WindowManager, yields
			// Unknown instead of aborting the header.
			try {
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
				wm.getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels; // 分辨率宽度
				int height = dm.heightPixels; // 分辨率高度
				String resolution = String.valueOf(width) + "*" + String.valueOf(height);
				header.put("resolution", resolution);
			} catch (Exception e) {
				header.put("resolution", "Unknown");
			}
			
			// access stays Unknown unless ACCESS_NETWORK_STATE is granted. Wi-Fi is checked before
			// mobile, and access_subtype is added only in the mobile case. Any exception in this
			// block, including one from a null NetworkInfo, records access as Unknown.
			try {
				String[] accessInfo = new String[] { "Unknown", "Unknown" };
				if(Common.checkPermission(ctx, "android.permission.ACCESS_NETWORK_STATE")){
					ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
					
					if(manager == null) {
						accessInfo[0] = "Unknown";
					} else {
						State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
						if (state == State.CONNECTED) {
							accessInfo[0] = "Wi-Fi";
							// Building the header also records Wi-Fi connectivity in the static
							// MobileAgent.getWifiState flag.
							MobileAgent.getWifiState = true;
						} else {
							MobileAgent.getWifiState = false;
							NetworkInfo net = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
							state = net.getState();
							if (state == State.CONNECTED) {
								accessInfo[0] = "2G/3G";
								accessInfo[1] = net.getSubtypeName();
							}
						}
					}
				}
				
				MobileAgentLog.i("MobileAgent", "subtype is :" + accessInfo[0]);
				header.put("access", accessInfo[0]);
				if(accessInfo[0].equals("2G/3G")) {
					header.put("access_subtype", accessInfo[1]);
				}
			}catch (Exception e) {
				header.put("access", "Unknown");
			}
			
			try {
				header.put("carrier", telephonyManager.getNetworkOperatorName());
			} catch (Exception e) {
				header.put("carrier", "Unknown");
			}
			
			// With no stored previous header, the new header is marked changed.
			JSONObject lastHeader = MobileAgentDBHelper.getInstance(ctx).getHeader();
    		if(lastHeader != null && !isHeaderChanged(header, lastHeader)){
    			MobileAgentLog.i("MobileAgent", "header not changed...");
    			putChangedFlag(header, false);
    		}else {
    			MobileAgentLog.i("MobileAgent", "header changed...");
    			putChangedFlag(header, true);
    		}
		} catch (JSONException e) {
			header = null;
		} catch (SecurityException e) {
			MobileAgentLog.e("MobileAgent",  "Failed to get IMEI. Forget to add permission READ_PHONE_STATE? " + e);
			header = null;
		}
		
		return header;
	}
	
	/**
	 * Returns null if the Wi-Fi service or connection info cannot be read or access is denied, so
	 * callers must handle null.
	 */
	private static String getMacAddress2(Context ctx) {
				String mac;
				try {
					WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
					WifiInfo info = wifiManager.getConnectionInfo();
					mac = info.getMacAddress();
				} catch (Exception e) {
					mac = null;
					MobileAgentLog.e("MobileAgent", "Could not read MAC, forget to include ACCESS_WIFI_STATE permission?" + e);
				}
				return mac;
			}

	
	public final EventType getType() {
		return this.type;
	}
	public final long getTimestamp() {
		return this.timestamp;
	}
}
