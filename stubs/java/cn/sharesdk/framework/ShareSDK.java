/*
 * Stand-in for ShareSDK (cn.sharesdk.framework, served only by its maker's own repository). Share
 * platforms are not rebuilt: this only records whether the SDK was started.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static boolean started;

	public static void initSDK(Context context) {
		started = true;
	}

	public static void initSDK(Context context, String appKey) {
		started = true;
	}

	public static void stopSDK(Context context) {
		started = false;
	}
}
