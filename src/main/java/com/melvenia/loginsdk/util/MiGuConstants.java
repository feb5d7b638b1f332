/*
 * Defines the extra keys used to hand values to the login screen, and the integer flags telling
 * that screen which flow opened it: after registration, or from the phone or email reset view.
 */
package com.melvenia.loginsdk.util;

public class MiGuConstants {
	
	/**
	 * 登陆页面值的接收
	 */
	public static final String JUMP_SOURCE = "jump_source";
	public static final String JUMP_SOURCE_BUNDLE = "jump_source_bundle";
	public static final String JUMP_SOURCE_PWD = "jump_source_pwd";
	public static final String JUMP_SOURCE_EMAIL = "jump_source_email";
	public static final String JUMP_SOURCE_PHONE = "jump_source_phone";
	public static final String JUMP_SOURCE_PWD_COMFIRM = "jump_source_pwd_confirm";
	
	/**
	 * 注册后登陆时，TextView标志位
	 */
	public static final int JUMP_FROM_AFTER_LOGIN = 0;
	public static final int JUMP_FROM_RESET_PHONE_VIEW = 1;
	public static final int JUMP_FROM_RESET_EMAIL_VIEW = 2;
	

}
