/*
 * Network connection kinds, each with a fixed integer code that toInt returns and toEnum maps
 * back.
 */
package com.melvenia.loginsdk.bean;

public enum NetworkTypeEnum {
	NONE(0), CMWAP(1), CMNET(2), WIFI(3), OTHER(-1);
	private NetworkTypeEnum(int value) {
		this.value = value;
	}

	private int value;

	public int toInt() {
		return value;
	}

	public static NetworkTypeEnum toEnum(int enumValue) {
		switch (enumValue) {
		case 0:
			return NetworkTypeEnum.NONE;
		case 1:
			return NetworkTypeEnum.CMWAP;
		case 2:
			return NetworkTypeEnum.CMNET;
		case 3:
			return NetworkTypeEnum.WIFI;
		// Unknown codes, including OTHER's -1, map to NONE, so toEnum never returns OTHER.
		default:
			return NetworkTypeEnum.NONE;
		}
	}
}
