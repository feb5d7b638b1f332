/*
 * Stand-in for ShareSDK 2.x (cn.sharesdk.*, Mob), which no registry serves. Share platforms are
 * not rebuilt: every share is recorded (ShareSDK.SHARED) and answered as on a device without the
 * platform's client, through PlatformActionListener.onError.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
