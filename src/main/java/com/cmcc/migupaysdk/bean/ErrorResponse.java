/*
 * Pairs an error code with a message, both fixed in the constructor, since nothing else writes the
 * fields.
 */
package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/**
 * 交给调用者 ErrorCallback 的错误信息：错误码与说明。
 */
public class ErrorResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String message;

	public ErrorResponse(String code, String message) {
		this.code = code;
		this.message = message;
	}
}
