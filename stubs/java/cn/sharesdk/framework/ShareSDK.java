/*
 * Stand-in for ShareSDK 2.x (cn.sharesdk.*, Mob), which no registry serves. Share platforms are
 * not rebuilt: every share is recorded (ShareSDK.SHARED) and answered as on a device without the
 * platform's client, through PlatformActionListener.onError.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareSDK {
	/** Every share handed to any platform, in order: {platform name, ShareParams}. */
	public static final List<Object[]> SHARED = Collections.synchronizedList(new ArrayList<Object[]>());

	/**
	 * Both initSDK forms do nothing here, whereas ShareSDK's initSDK sets up the SDK and its
	 * platforms.
	 */
	public static void initSDK(Context context) {
	}

	public static void initSDK(Context context, String appKey) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
