/*
 * Generic carrier for a request outcome: a status code, a message, an optional error code and a
 * typed result. The status lives in isSuccess, where 0 means success, 1 failure and 2 other. The
 * public fields can be changed after construction.
 */
package com.melnevo.miguqingongsdk;

public class ResponseBean<T> {
	/**
	 * Shared single instances: changing a field on either one changes it for every caller holding
	 * it.
	 */
	private static final ResponseBean emptyBean = new ResponseBean(0);
	private static final ResponseBean failedBean = new ResponseBean(1);

	public static ResponseBean getEmptyBean() {
		return emptyBean;
	}

	public static ResponseBean getFailBean() {
		return failedBean;
	}

	public static final int SUCCESS = 0;
	public static final int Fail = 1;
	public static final int Other = 2;
	public String message = "";
	/**
	 * Despite its name this is a status code, not a flag; SUCCESS, Fail and Other name its values.
	 */
	public int isSuccess;
	public int errorCode = 0;
	public boolean isCacheData = false;
	public T result;
	public String cacheId;

	private ResponseBean(int isSuccess) {
		this.isSuccess = isSuccess;
	}

	public ResponseBean(int isSuccess, T result) {
		this.isSuccess = isSuccess;
		this.result = result;
	}

	public ResponseBean(int isSuccess, String message, T result) {
		this.isSuccess = isSuccess;
		this.result = result;
		this.message = message;
	}

	public ResponseBean(int isSuccess, String message, T result,
			boolean isCacheData) {
		this.isSuccess = isSuccess;
		this.result = result;
		this.message = message;
		this.isCacheData = isCacheData;
	}

	public boolean isSuccess() {
		return isSuccess == 0;
	}

	public boolean isOther() {

		return isSuccess == 2;
	}

	/**
	 * A success with a null result still returns false, so callers can use this before reading
	 * result.
	 */
	public boolean isSuccessForResult() {
		if (isSuccess() && result != null) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return "ResponseBean [isSuccess=" + isSuccess + ", message=" + message
				+ ", " + result + "]";
	}

}
