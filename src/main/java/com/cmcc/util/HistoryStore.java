/*
 * Reads the stored JSON array into a list; on save it moves the user to the front and writes back
 * at most three entries.
 */
package com.cmcc.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 登录过的账号，最近的在前，最多 3 个，以 JSON 数组存在 SSO_HISTORY_USER 下
 */
public class HistoryStore {

	static final String KEY = "SSO_HISTORY_USER";

	public static ArrayList<String> getHistoryUsers(Context context) {
		ArrayList<String> users = new ArrayList<String>();
		String stored = PrefsUtil.getString(context, KEY);
		if (!TextUtils.isEmpty(stored)) {
			try {
				JSONArray array = new JSONArray(stored);
				for (int i = 0; i < array.length(); i++) {
					users.add(array.getString(i));
				}
			} catch (JSONException e) {
				LogUtil.error(e.getLocalizedMessage(), e);
			}
		}
		return users;
	}

	public static void saveHistoryUser(Context context, String user) {
		ArrayList<String> users = getHistoryUsers(context);
		// Removes an earlier copy so the user appears once: with [a, b, c], saving b gives [b, a,
		// c], and then saving d gives [d, b, a].
		users.remove(user);
		users.add(0, user);
		JSONArray array = new JSONArray();
		for (int i = 0; i < users.size() && i < 3; i++) {
			array.put(users.get(i));
		}
		PrefsUtil.putString(context, KEY, array.toString());
	}
}
