/*
 * Device network types, each paired with a fixed integer that toInt and toEnum convert between.
 */
package com.melnevo.miguqingongsdk;

public enum NetworkTypeEnum {
	/** 未联网*/
	NONE(0),
	/** cmwap*/
	CMWAP(1),
	/** cmnet*/
	CMNET(2),
	/** wifi*/
	WIFI(3),
	/** 其他*/
	OTHER(-1);

	private int value;

	private NetworkTypeEnum(int value) {
		this.value = value;
	}

	public final int toInt() {
		return value;
	}

	public static NetworkTypeEnum toEnum(int enumValue) {
		NetworkTypeEnum resultValue;
		switch (enumValue) {
		case 0:
			resultValue = NetworkTypeEnum.NONE;
			break;
		case 1:
			resultValue = NetworkTypeEnum.CMWAP;
			break;
		case 2:
			resultValue = NetworkTypeEnum.CMNET;
			break;
		case 3:
			resultValue = NetworkTypeEnum.WIFI;
			break;
		// Any unknown value, including OTHER's own -1, maps back to NONE, so toEnum(OTHER.toInt())
		// does not return OTHER.
		default:
			resultValue = NetworkTypeEnum.NONE;
		}
		return resultValue;
	}
}
