/*
 * Returns three fixed key strings that the payment code and its server both use: one for the
 * account in price answers and for SMS checks, one for signing, one for encrypting the account ID.
 */
package com.cmcc.util;

/**
 * 支付 SDK 与支付服务器共用的密钥。这里是替身密钥，不是产品的密钥（产品的密钥没有随代码给出）；
 * 本地替身服务器用同样的密钥解读和签名报文。
 */
public final class KeyProvider {

	/** 解密支付询价应答中的统一帐号，短信验证报文的签名 */
	public static String getKey() {
		return "standin-sdk-key1";
	}

	/** 请求与应答报文的签名 */
	public static String getSignKey() {
		return "standin-sign-key";
	}

	/** 加密请求中的统一帐号（IDValue、passid） */
	public static String getCipherKey() {
		return "standin-cipherk1";
	}
}
