/*
 * A checked exception carrying only a message, so callers must catch it or declare it.
 */
package com.cmcc.migupaysdk.exception;

/**
 * 支付 SDK 无法发出请求时抛出（如请求地址无效）。
 */
public class SdkException extends Exception {

	private static final long serialVersionUID = 1L;

	public SdkException(String message) {
		super(message);
	}
}
