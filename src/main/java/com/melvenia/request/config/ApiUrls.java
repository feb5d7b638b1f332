/*
 * Holds the service base address and the Hessian endpoint, built by appending the service path to
 * it.
 */
package com.melvenia.request.config;

/**
 * 推送平台接口相配置信息
 */
public final class ApiUrls {

	// 服务端Hessian地址
	public static final String BASE_URL = "http://203.0.113.10:1880/ClientPushws_sdk/";
	public static final String PUSH_SERVICE_URL = BASE_URL + "hessian/PushService";
}
