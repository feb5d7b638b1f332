/*
 * Regex checks on registration input (phone number, password, email and custom user name), each
 * returning whether the whole string matches.
 */
package com.melvenia.loginsdk.util;

/**
 * 注册校验工具类
 */
public class RegisterUtil {

	/**
	 * 检测手机号
	 * 
	 * @param str
	 * @return
	 */
	public static boolean vaildPhoneNumber(String str) {
		// The number needs eleven digits starting with 1 and a second digit from 1 to 9; for
		// example 13812345678 passes and 10812345678 fails. A null str throws here.
		String regex = "^1[1-9][0-9]\\d{8}$";
		boolean checkResult = str.matches(regex);
		return checkResult;
	}

	/**
	 * 检测密码是否全为数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean vaildPassWordIsNumber(String str) {
		// The star also matches the empty string, so an empty password counts as all digits.
		String regex = "[0-9]*";
		boolean result = str.matches(regex);
		return result;
	}
	
	public static boolean vaildPassWordIsEffective(String str) {
		String regex = "^[A-Za-z0-9!#$&_]+$";
		boolean result = str.matches(regex);
		return result;
	}
	
	/**
	 * 检测邮箱地址
	 */
	public static boolean vaildEmailAddress(String str) {
		if (null == str)
			return false;
		String regex = "^\\w([^.@]+)(\\.[^.@]+)*@(\\w[^.@]*\\.)+\\w{2,4}$";
		boolean checkResult = str.matches(regex);
		return checkResult;
	}

	/**
	 * 
	 * 检测手机号或邮箱地址
	 * 
	 * @param str
	 * @return
	 */
	public static boolean vaildPhoneAndEmail(String str) {
		return vaildPhoneNumber(str) || vaildEmailAddress(str);
	}

	/**
	 * 检测自定义用户名是否符合要求
	 * 
	 * @param str
	 * @return
	 */
	public static boolean vaildCustom(String str) {
		if (null == str)
			return false;
		// Exactly ten ASCII letters or digits; nine or eleven characters fail.
		String regex = "^[a-zA-Z0-9]{10}$";// 匹配字母和数字
		boolean checkResult = str.matches(regex);
		return checkResult;
	}
}
