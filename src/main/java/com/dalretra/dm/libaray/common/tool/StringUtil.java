/*
 * Holds string checks, relative time and date labels for timestamps, and grouping of messages by
 * day. Both label methods parse through parse, which falls back from date-time to date-only, and
 * count calendar days with dayDiff. Input that cannot be parsed comes back unchanged.
 */
package com.dalretra.dm.libaray.common.tool;

import com.dalretra.dm.emoji.model.MessageBO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 字符串工具类
 */
public class StringUtil {

	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	public static boolean isEmpty(String text) {
		// Text made only of whitespace counts as empty.
		return text == null || text.trim().length() == 0;
	}

	/** 是否全为数字 */
	public static boolean isNumeric(String text) {
		if (isEmpty(text)) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** 友好的时间：刚刚、几分钟前、几小时前、昨天、几天前，更早的显示日期；无法解析时原样返回 */
	public static String friendly_time(String time) {
		Date date = parse(time, TIME_PATTERN);
		if (date == null) {
			return time == null ? "" : time;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		// days compares calendar days, not elapsed time. A time of 23:50 yesterday, seen at 00:10
		// today, gives 1 and shows 昨天, even though diff is only 20 minutes.
		int days = dayDiff(date);
		if (days == 0) {
			// A later time on today's date has a negative diff and also reads 刚刚.
			if (diff < MINUTE) {
				return "刚刚";
			}
			if (diff < HOUR) {
				return (diff / MINUTE) + "分钟前";
			}
			return Math.max(diff / HOUR, 1) + "小时前";
		}
		if (days == 1) {
			return "昨天";
		}
		if (days > 1 && days <= 10) {
			return days + "天前";
		}
		// Future days give a negative days value and, like anything more than 10 days old or a
		// failed dayDiff, fall through to the plain date.
		return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(date);
	}

	/** 友好的日期：今天、昨天、前天，其余显示日期 */
	public static String friendly_date(String time) {
		Date date = parse(time, DATE_PATTERN);
		if (date == null) {
			return time == null ? "" : time;
		}
		int days = dayDiff(date);
		if (days == 0) {
			return "今天";
		}
		if (days == 1) {
			return "昨天";
		}
		if (days == 2) {
			return "前天";
		}
		return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(date);
	}

	/**
	 * 按日期分组：每组前插入一条时间分隔消息（messageType为-1，messageTime为该组日期），组内保持原有顺序
	 */
	public static List<MessageBO> getMessageGroups(List<MessageBO> messages) {
		// LinkedHashMap keeps the groups in order of each day's first appearance, so [A 03-01, B
		// 03-02, C 03-01] becomes [sep 03-01, A, C, sep 03-02, B].
		Map<String, List<MessageBO>> groups = new LinkedHashMap<String, List<MessageBO>>();
		for (MessageBO msg : messages) {
			// The first 10 characters, the yyyy-MM-dd part, form the day key; shorter strings are
			// used whole.
			String day = msg.messageTime != null && msg.messageTime.length() >= 10 ? msg.messageTime.substring(0, 10)
					: (msg.messageTime == null ? "" : msg.messageTime);
			List<MessageBO> group = groups.get(day);
			if (group == null) {
				group = new ArrayList<MessageBO>();
				groups.put(day, group);
			}
			group.add(msg);
		}
		List<MessageBO> result = new ArrayList<MessageBO>();
		for (Map.Entry<String, List<MessageBO>> entry : groups.entrySet()) {
			MessageBO separator = new MessageBO();
			separator.messageType = -1;
			separator.messageTime = entry.getKey();
			result.add(separator);
			result.addAll(entry.getValue());
		}
		return result;
	}

	private static Date parse(String time, String pattern) {
		if (isEmpty(time)) {
			return null;
		}
		// Cuts the input to the pattern's length so any trailing text is ignored, for example
		// keeping only the first 19 characters for the time pattern.
		String text = time.length() > pattern.length() ? time.substring(0, pattern.length()) : time;
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			if (pattern.equals(TIME_PATTERN)) {
				// Text holding only a date fails the time pattern and is retried with the date
				// pattern, giving midnight of that day.
				return parse(time, DATE_PATTERN);
			}
			return null;
		}
	}

	/** 今天与date所在日相差的天数 */
	private static int dayDiff(Date date) {
		SimpleDateFormat df = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
		try {
			long today = df.parse(df.format(new Date())).getTime();
			long day = df.parse(df.format(date)).getTime();
			// Both values are midnights; rounding absorbs days that are 23 or 25 hours long around
			// clock changes.
			return (int) Math.round((today - day) / (double) DAY);
		} catch (ParseException e) {
			return -1;
		}
	}
}
