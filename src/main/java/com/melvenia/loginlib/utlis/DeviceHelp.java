/*
 * Reads telephony and display facts. It returns the subscriber id, maps its prefix to a carrier
 * type code, reports whether an id is present, and caches the screen density once in static
 * fields.
 */
package com.melvenia.loginlib.utlis;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * 设备辅助类
 */
public class DeviceHelp {

    public static final int MOBILE = 1;// 移动
    public static final int UNICOM = 2;// 联通
    public static final int TELECOM = 3;// 电信

    public static DisplayMetrics metrics = null;
    public static int density = 0;

    /**
     * Returns whatever TelephonyManager gives, which can be null. The callers below handle null.
     */
    public static String getIMSI(Context mContext) {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    // 获取运营商类型
    public static int getMobileOperatorType(Context mContext) {
        String imsi = getIMSI(mContext);

        // A null id or any unmatched prefix gives UNICOM (2).
        int type = UNICOM;

        // For example, an id starting "46002" gives MOBILE (1) and one starting "46003" gives
        // TELECOM (3).
        if (imsi != null) {
            // 中国移动
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                type = MOBILE;
                // 中国联通
            } else if (imsi.startsWith("46001")) {
                type = UNICOM;
                // 中国电信
            } else if (imsi.startsWith("46003")) {
                type = TELECOM;
            }
        }

        return type;
    }

    /***
     * 判断SIM卡
     * 
     * @param mContext
     * @return
     */
    public static boolean haveSIMCard(Context mContext) {
        TelephonyManager telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telMgr.getSubscriberId();
        // A null or empty subscriber id counts as no SIM card.
        if (TextUtils.isEmpty(imei)) {
            return false;
        }

        return true;
    }
    
    /**
     * Double-checked lock: the first Activity to call fills metrics, and later calls keep that
     * value. density stores densityDpi, not a scale factor.
     */
    public static void initDensity(Activity activity) {
        if (metrics == null) {
            synchronized (DeviceHelp.class) {
                if (metrics == null) {
                    metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    density = metrics.densityDpi;
                }
            }
        }
    }
}
