package com.melvenia.loginsdk.util;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class ResourceUtil {

	/**
	 * Looks up an id in the app's own package, for example type "layout" and name "dm_login";
	 * getIdentifier returns 0 when absent.
	 */
	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
