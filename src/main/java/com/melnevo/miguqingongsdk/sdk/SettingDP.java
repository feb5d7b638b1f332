/*
 * A static holder for app id, app key, channel id and version name. All four stay null until init
 * sets them together, and each later init overwrites every value, including with null.
 */
package com.melnevo.miguqingongsdk.sdk;

/**
 * SDK系统设置
 */
public class SettingDP {
    private static String app_id = null;
    private static String app_key = null;
    private static String channel_id = null;
    private static String versionName = null;
    public static String getAppId() {
        return app_id;
    }
    public static String getAppKey() {
        return app_key;
    }
    public static String getChannelId() {
        return channel_id;
    }
    public static String getVersion() {
        return versionName;
    }
    public static void init(String app_id, String app_key,String channel_id,String version) {
        SettingDP.app_id = app_id;
        SettingDP.app_key = app_key;
        SettingDP.channel_id = channel_id;
        SettingDP.versionName =  version;
    }
}
