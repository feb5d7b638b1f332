/*
 * Account type values: none, mobile number or email.
 */
package com.melvenia.loginsdk.bean;

/**
 * 用户帐号类型
 */
public enum UserType {
	NONE, MOBILE, EMAIL
}
