/*
 * Exposes the app's custom push-message permission name as a string constant.
 */
package com.dalretra.dm.emoji;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.dalretra.dm.emoji.permission.JPUSH_MESSAGE";
	}
}
