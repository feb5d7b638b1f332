/*
 * Its codes are compared with a push item's handleType: 1 opens a URL, any other value opens the
 * client class.
 */
package com.melvenia.enums;

/***
 * 
 * @Description: 点击push消息后的处理方式
 */
public enum HandlerTypeEnum {
	IntoWap(1), IntoClient(0);

	private int value;

	private HandlerTypeEnum(int value) {
		this.value = value;
	}

	public final int toInt() {
		return value;
	}
}
