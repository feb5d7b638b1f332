package com.albetor.sdk.proxy;

import android.content.Context;

/**
 * Stand-in for the network-acceleration SDK's facade (the accelerating proxy service, which can't
 * be had). Acceleration stays off: start() answers that it did not start, and getAddress() gives
 * no proxy, so HttpClientUtil connects directly. It records how often it was asked to start.
 */
public final class Proxy {
	/** start() result: acceleration is off. */
	public static final int NOT_STARTED = -1;

	public static int startCalls;

	public static synchronized int start(Context context) {
		startCalls++;
		return NOT_STARTED;
	}

	public static Address getAddress() {
		return null;
	}
}
