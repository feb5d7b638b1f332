/*
 * Formats the current date in the default time zone with Locale.CHINA, so names such as the
 * weekday come out in Chinese. A new formatter per call means none is shared between threads.
 */
package cn.evnefen.msmf.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当天日期的各种写法
 */
public class DateString {

	/** 如 2016-03-18 */
	public static String getYearMonthAndDay() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** 如 03月18日 */
	public static String getMonthAndDay() {
		return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date());
	}

	/** 如 星期五 */
	public static String getWeek() {
		return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date());
	}
}
