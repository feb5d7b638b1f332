/*
 * Codes 1 to 3 come from push preferences, and getNotifyTip maps them to vibrate, sound or both.
 */
package com.melvenia.enums;

/***
 * 
 * @Description: 提醒的方式
 */
public enum NotifyTipEnum {
	VIBRATOR(1), VOICE(2), VOICE_VIBRATOR(3);

	private int value;

	private NotifyTipEnum(int value) {
		this.value = value;
	}

	public final int toInt() {
		return value;
	}
}
