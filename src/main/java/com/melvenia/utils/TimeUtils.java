/*
 * Date helpers: day strings whose text order matches time order, and a one-day expiry check for
 * saved connection parameters.
 */
package com.melvenia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public final class TimeUtils {

	/** 连接参数的有效期：一天 */
	private static final long CONN_PARAM_VALIDITY = 24L * 60 * 60 * 1000;

	/**
	 * 按天格式化，字符串顺序即时间顺序，push_topic 按它去重与清理
	 */
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * 连接参数是否超出有效期；没有保存过时间（-1）也算过期
	 */
	public static boolean isExpired(long connTime, long now) {
		// Example: saved at 1,000 and checked at 86,401,001 gives a gap of 86,400,001 ms, one more
		// than a day, so it is expired; a gap of exactly a day still counts as valid.
		return connTime <= 0 || now - connTime > CONN_PARAM_VALIDITY;
	}
}
