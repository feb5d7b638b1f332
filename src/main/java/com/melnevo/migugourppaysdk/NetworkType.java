/*
 * Enumerates connection types with integer codes; toEnum maps 1 to 3 back, while any other value,
 * including OTHER's -1, yields NONE.
 */
package com.melnevo.migugourppaysdk;

public enum NetworkType {
	NONE(0), CMWAP(1), CMNET(2), WIFI(3), OTHER(-1);

	private int value = 0;

	private NetworkType(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}

	public static NetworkType toEnum(int value) {
		switch (value) {
		default:
		case 0:
			return NONE;
		case 1:
			return CMWAP;
		case 2:
			return CMNET;
		case 3:
			return WIFI;
		}
	}
}
