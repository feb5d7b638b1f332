/*
 * Tells whether text, after trimming, parses as a JSON object or array. The first character picks
 * which parser is tried, so plain values such as 42 give false.
 */
package com.dalretra.dm.libaray.common.tool;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 格式校验工具类
 */
public class PatternUtil {

	/** 文本是否为JSON对象或JSON数组 */
	public static boolean isJson(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		String trimmed = text.trim();
		try {
			if (trimmed.startsWith("{")) {
				new JSONObject(trimmed);
				return true;
			}
			if (trimmed.startsWith("[")) {
				new JSONArray(trimmed);
				return true;
			}
		} catch (JSONException e) {
		}
		return false;
	}
}
