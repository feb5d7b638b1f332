/*
 * Network kinds, each with an int code; toInt gives the code and toEnum maps a code back to a
 * kind.
 */
package com.melvenia.request.net;

public enum NetworkType {
	NONE(0), CMWAP(1), CMNET(2), WIFI(3), OTHER(-1);

	private int value = 0;

	private NetworkType(int value) {
		this.value = value;
	}

	public final int toInt() {
		return value;
	}

	/**
	 * Codes other than 0 to 3 fall to NONE, so toEnum(OTHER.toInt()), that is toEnum(-1), returns
	 * NONE rather than OTHER.
	 */
	public static NetworkType toEnum(int value) {
		switch (value) {
		case 0: {
			return NetworkType.NONE;
		}
		case 1: {
			return NetworkType.CMWAP;
		}
		case 2: {
			return NetworkType.CMNET;
		}
		case 3: {
			return NetworkType.WIFI;
		}
		default: {
			return NetworkType.NONE;
		}
		}
	}
}
