/*
 * Holds the auth service URL and method names as mutable statics, and builds the single-entry
 * check_num request parameter map.
 */
package com.melnevo.miguqingongsdk.util;

import java.util.HashMap;

public class ParamConfig {
	//校验服务地址
	public static String URL = "http://203.0.113.20:1884/ClientOP/hessian/UserAuthService";
	public static String getMiGuQinGongUrl = "miguCheckQingong";
	//时间校验
	public static String LOGIN_CHECK_TIME = "getSystemTimeMillis";
	//参数
	public static HashMap getParamsForMiGuQinGong(String check_num){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("check_num", check_num);
		return params;
	}

}
