/*
 * Format checks for login and password input, built on regular expressions and blank checks.
 * Several methods are aliases of one check.
 */
package com.cmcc.util;

import android.text.TextUtils;

/**
 * 手机号、邮箱与密码格式校验
 */
public class PhoneUtil {

	/** 11 位手机号：1 开头，第二位 3 至 9 */
	public static boolean isPhoneNumber(String number) {
		// Matches a leading 1, then 3 to 9, then nine more digits, giving 11 digits in all; null
		// gives false.
		return number != null && number.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isMobileNumber(String number) {
		return isPhoneNumber(number);
	}

	public static boolean isValidPhoneNumber(String number) {
		return isPhoneNumber(number);
	}

	public static boolean isEmail(String text) {
		// Delegates to com.melvenia.utils.StringUtil.isEmail.
		return com.melvenia.utils.StringUtil.isEmail(text);
	}

	/** 为 null、空串或只有空白 */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static boolean isPhoneNumberEmpty(String number) {
		return isBlank(number);
	}

	public static boolean isEmpty(String text) {
		// Unlike isBlank, a string of spaces counts as not empty.
		return TextUtils.isEmpty(text);
	}

	/** 6 至 16 位的数字、字母或字符 */
	public static boolean isValidPassword(String password) {
		// \x21 to \x7e is printable ASCII without the space, so a password with a space or a
		// Chinese character fails.
		return password != null && password.matches("^[\\x21-\\x7e]{6,16}$");
	}

	/** 含有数字、字母、字符以外的字符（空格、汉字等） */
	public static boolean containsIllegalChar(String text) {
		// An empty string matches the * pattern and so gives false, and so does null.
		return text != null && !text.matches("^[\\x21-\\x7e]*$");
	}

	/** 密码强度：只有一类字符为 0（弱），两类为 1（中），数字、字母、字符都有为 2（强） */
	public static int getPasswordStrength(String password) {
		int kinds = 0;
		// Counts the kinds present: digits, letters, and anything else; a null password throws.
		for (String kind : new String[] { ".*\\d.*", ".*[a-zA-Z].*", ".*[^0-9a-zA-Z].*" }) {
			if (password.matches(kind)) {
				kinds++;
			}
		}
		// For example "abc" gives 1 kind, so 0; "abc123" gives 2, so 1; "a1!" gives 3, so 2; ""
		// gives 0 kinds and max keeps the result at 0.
		return Math.max(kinds - 1, 0);
	}
}
