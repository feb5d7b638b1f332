package com.albetor.sdk.proxy;

/**
 * Stand-in for the acceleration SDK's proxy address (host and port of the local accelerating
 * proxy). The acceleration service itself can't be had; see Proxy.
 */
public final class Address {
	private final String host;
	private final int port;

	public Address(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
