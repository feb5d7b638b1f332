/*
 * Stand-in for ShareSDK 2.x (cn.sharesdk.*, Mob), which no registry serves. Share platforms are
 * not rebuilt: every share is recorded (ShareSDK.SHARED) and answered as on a device without the
 * platform's client, through PlatformActionListener.onError.
 */
package cn.sharesdk.sina.weibo;

/**
 * Only NAME here; ShareSDK's SinaWeibo is a Platform subclass.
 */
public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
