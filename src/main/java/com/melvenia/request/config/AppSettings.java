/*
 * Keeps the app_id and app_key in static fields for the whole process. setAppInfo replaces both at
 * once and logs the new id; the getters return the current values, which stay null until it is
 * called.
 */
package com.melvenia.request.config;

import com.melvenia.utils.LogUtil2;

/**
 * 封装应用的相关配置信息：
 * app_id、app_key，作为调用端到端精准推送服务的两个唯一标识。
 */
public final class AppSettings {
	private static String appId;
	private static String appKey;

	private static String getAppId() {
		return appId;
	}
	
	private static String getAppKey() {
		return appKey;
	}

	/**
	 * 为应用设置应用标识
	 * 
	 * @param appId 应用ID
	 * @param appKey 应用密钥
	 */
	private static void setAppInfo(String appId, String appKey) {
		AppSettings.appId = appId;
		AppSettings.appKey = appKey;
		// Only the app id is written to the log; the key is not.
		LogUtil2.info("PushLogInfo", "SettingDP app_id..." + AppSettings.appId);
		LogUtil2.info("PushLogInfo", "SettingDP init...");
	}
	
}
