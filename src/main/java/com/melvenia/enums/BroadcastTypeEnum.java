/*
 * Two broadcast kinds, each mapped to a fixed integer code returned by toInt.
 */
package com.melvenia.enums;

public enum BroadcastTypeEnum {
	PushStatus(0), PushInfo(1);

	private int value;

	private BroadcastTypeEnum(int value) {
		this.value = value;
	}

	public final int toInt() {
		return value;
	}
}
