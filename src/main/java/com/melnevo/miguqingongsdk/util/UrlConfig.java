/*
 * BASE appends the hessian UserAuthService path to BASE_SERVICE.
 */
package com.melnevo.miguqingongsdk.util;

public class UrlConfig {
	public static final String BASE_SERVICE = "http://203.0.113.20:1884/ClientOP/";
	public static final String BASE = BASE_SERVICE+"hessian/UserAuthService";
}
