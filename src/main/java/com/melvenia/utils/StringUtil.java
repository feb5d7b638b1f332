package com.melvenia.utils;

import com.melvenia.pushSdk.PushService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 *
 */
public final class StringUtil {

	/**
	 * 根据资源ID获取资源字符串
	 *
	 * @param resId	资源ID
	 * @return 资源字符串
	 */
	private static String getStringRes(int resId){
		return PushService.getContext().getResources().getString(resId);
	}

	/**
	 * 根据资源ID获取格式化的字符串资源
	 */
	private static String getFormattedString(int id, Object... formatArgs) {
		return PushService.getContext().getString(id, formatArgs);
	}

	/**
	 * 判断字符串是否为空
	 *
	 * @param value	字符串
	 * @return true或false
	 */
	public static boolean isEmpty(String value) {
		return !(null != value && value.length() > 0);
	}
	
	/**
	 * 判断字符串是否不为空
	 */
	private static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	/**
	 * 字符串若为空，则取defaultStr
	 * @param str 要判断的字符串
	 * @param defaultStr 默认字符串
	 * @return
	 */
	private static String getOrDefault(String str, String defaultStr) {
		String result = str;
		if (isEmpty(str)) {
			result = defaultStr;
		}
		return result;
	}

	/**
	 * 获取字符串的长度，中文为1,英文或数字，字符为0.5
	 * @param s
	 * @return
	 */
	private static long getTextLength(CharSequence s) {
		double len = 0;
		for (int i = 0; i < s.length(); i++) {
			int temp = (int) s.charAt(i);
			// Code points 1 to 126 count 0.5; NUL and everything from 127 up, including DEL, count
			// 1.
			if (temp > 0 && temp < 127) {// 字符或者数字
				len += 0.5;
			} else {
				// 中文
				len++;
			}
		}

		// Rounds half up, e.g. "ab中" gives 0.5+0.5+1 = 2 and "a" gives 0.5, which rounds to 1.
		return Math.round(len);
	}
	
	/**
	 * 是否数字
	 */
	private static boolean isNumeric(String str) {
		    // Allows one leading '+', e.g. "+123" matches but "-1" and "1.5" do not; a null str
		    // throws.
		    Pattern pattern = Pattern.compile("^(\\+)?[0-9]+");
		    Matcher isNum = pattern.matcher(str);
		    return isNum.matches();
		}

	/**
	 * 判断手机号格式
	 *
	 * @param phoneNumber 待判断的字符串
	 * @return 如果是手机号，则返回true；否则返回false
	 */
	private static boolean isPhoneNumber(String phoneNumber) {
		// Eleven digits starting 13, 14, 15 or 18, e.g. "13812345678".
		return phoneNumber != null && phoneNumber.matches("^1[3458][0-9]\\d{8}$");// 验证13,14,15,18段号码
	}

	public static boolean isEmail(String mail) {
		// Top-level domain must be 2 to 4 word characters, so longer ones such as ".museum" are
		// rejected.
		return mail != null && mail.matches("^\\w([^.@]+)(\\.[^.@]+)*@(\\w[^.@]*\\.)+\\w{2,4}$");
	}
}
