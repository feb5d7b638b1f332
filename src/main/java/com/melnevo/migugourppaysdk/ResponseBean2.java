/*
 * Carries a call's outcome: a status code, message, typed payload, errorCode and cache flag.
 * Status 0 counts as success, so a status copied from a server resCode succeeds only when that
 * code is 0.
 */
package com.melnevo.migugourppaysdk;

public class ResponseBean2<T> {

	public static final int SUCCESS = 0;
	public static final int CODE_FAILURE = 1;
	public static final int CODE_CACHED = 2;

	/**
	 * success() and failure() return these same shared objects each time, and their fields are
	 * public and mutable.
	 */
	private static final ResponseBean2 SUCCESS_INSTANCE = new ResponseBean2(SUCCESS);
	private static final ResponseBean2 FAILURE_INSTANCE = new ResponseBean2(CODE_FAILURE);

	public int status;
	public String message = "";
	public T data;

	public int errorCode = 0;
	public String extraInfo;

	/**
	 * 是否来自缓存
	 */
	public boolean fromCache = false;

	public static ResponseBean2 success() {
		return SUCCESS_INSTANCE;
	}

	public static ResponseBean2 failure() {
		return FAILURE_INSTANCE;
	}

	private ResponseBean2(int status) {
		this.status = status;
	}

	public ResponseBean2(int status, T data) {
		this.status = status;
		this.data = data;
	}

	public ResponseBean2(int status, String message, T data) {
		this.status = status;
		this.data = data;
		this.message = message;
	}

	public ResponseBean2(int status, String message, T data, boolean fromCache) {
		this.status = status;
		this.data = data;
		this.message = message;
		this.fromCache = fromCache;
	}

	public boolean isSuccess() {
		return status == SUCCESS;
	}

	public boolean isCache() {
		return status == CODE_CACHED;
	}

	/**
	 * True only for status 0 with a non-null payload; a cached status 2 counts as neither success
	 * nor hasData.
	 */
	public boolean hasData() {
		return isSuccess() && data != null;
	}

	@Override
	public String toString() {
		return "ResponseBean [isSuccess=" + status + ", message=" + message
				+ ", " + data + "]";
	}
}
