package com.melnevo.migugourppaysdk.sdk;

/**
 * 配置静态变量，包括appId、appKey、渠道Id和版本号
 */
public class SdkConfig {

	/**
	 * Values stay null until setConfig is called; isConfigured treats null as not configured.
	 */
	private static String appId = null;

	private static String appKey = null;

	private static String channelId = null;

	private static String version = null;


	/**
	 * 获取AppId
     */
	public static String getAppId() {
		return appId;
	}

	/**
	 * 获取AppKey
     */
	public static String getAppKey() {
		return appKey;
	}

	/**
	 * 获取渠道标示
     */
	public static String getChannelId() {
		return channelId;
	}

	/**
	 * 获取SDK版本号
     */
	public static String getVersion() { return version; }

	/**
	 * 静态变量初始化
	 * @param appId  AppId
	 * @param appKey AppKey
	 * @param channelId 渠道标志
     * @param version SDK版本号
     */
	public static void setConfig(String appId,String appKey,String channelId,String version){
		// Each call replaces all four values, so a null argument clears any earlier value.
		SdkConfig.appId = appId;
		SdkConfig.appKey = appKey;
		SdkConfig.channelId = channelId;
		SdkConfig.version = version;
	}
}
