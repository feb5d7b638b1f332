/*
 * Builds time-stamped names from the current time, turns URL punctuation into plus signs, formats
 * epoch seconds as a date, and prefixes a host to relative URLs.
 */
package cn.evnefen.msmf.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

	public static String createImageFileName(String s) {
		Date date = new Date(System.currentTimeMillis());
		// IMG is quoted as a literal, and sssss pads seconds to five digits, so second 7 appears
		// as 00007.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmsssss");
		String name = dateFormat.format(date) + s;
		return name;
	}

	public static String getFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String name = dateFormat.format(date);
		return name;
	}

	public static String plusReplaceStr(String str) {
		String str2 = str;
		if (str2 != null) {
			str2 = str2.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
			return str2;
		} else {
			return null;
		}
	}

	public static String transferLongToDate(String millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		if (TextUtils.isEmpty(millSec)) {
			date = new Date();
		} else {
			// The input is seconds since the epoch, so it is scaled to milliseconds. Null or empty
			// input means now, and non-numeric text throws NumberFormatException.
			date = new Date(Long.parseLong(millSec) * 1000);
		}
		return sdf.format(date);
	}

	public static String addHostToUrl(String url) {
		String str = null;
		if (url != null && !url.startsWith("http://")) {
			str = Constants.MyhttpURL.HOST_NAME + url;
		} else {
			str = url;
		}
		return str;
	}
}
