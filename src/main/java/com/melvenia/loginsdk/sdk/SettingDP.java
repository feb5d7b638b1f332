/*
 * Static store of SDK settings. init records the app id, key, channel id and version, all of which
 * are null until it runs. Two flags, both on by default, select the account type that
 * getUserAccountType reports.
 */
package com.melvenia.loginsdk.sdk;

public class SettingDP {
    private static String appId , appKey, channelId, version;
    private static boolean emailAccountEnabled = true; // 默认开启email登录
    private static boolean customAccountEnabled = true;
    private static boolean printLogEnabled = false;

    public static boolean printLog(){
        return printLogEnabled;
    }

    public static void setPrintLog(boolean printLog){
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getVersion() {
        return version;
    }

    /**
     * Each call replaces all four values, null arguments included.
     */
    public static void init(String appId, String appKey, String channelId, String version){
        SettingDP.appId = appId;
        SettingDP.appKey = appKey;
        SettingDP.channelId = channelId;
        SettingDP.version = version;
    }

    public static void setEmailAccountEnabled(boolean enabled){
        emailAccountEnabled = enabled;
    }

    public static boolean isEmailAccountEnabled(){
        return emailAccountEnabled;
    }
    public static void setCustomAccountEnabled(boolean enabled){
        customAccountEnabled = enabled;
    }
    public static boolean isCustomAccountEnabled(){
        return customAccountEnabled;
    }

    /**
     * Both flags on gives 2, which is the default; custom only gives 3; email only gives 4;
     * neither gives 1. For example, calling setEmailAccountEnabled(false) alone yields 3.
     */
    public static int getUserAccountType(){
        if(emailAccountEnabled && customAccountEnabled){
              return 2;
        }else if(!emailAccountEnabled && customAccountEnabled){
            return 3;
        }else if(emailAccountEnabled && !customAccountEnabled){
              return 4;
        }else return 1;
    }
}
