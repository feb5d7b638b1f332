/*
 * Generic result wrapper holding a status code, a message, a typed payload and an error code; two
 * shared instances serve as the stock success and failure results.
 */
package com.melvenia.loginsdk.bean;

public class ResponseBean<T> {
	public static final int SUCCESS = 0; //成功
	public static final int Fail = 1; //失败
	public static final int Other = 2; //其他原因
	
	/**
	 * These instances are shared by all callers, so changing a field on either one changes it for
	 * every holder.
	 */
	private static final ResponseBean emptyBean = new ResponseBean(SUCCESS);
	private static final ResponseBean failBean = new ResponseBean(Fail);

	public static ResponseBean getEmptyBean(){
		return emptyBean;
	}
	
	public static ResponseBean getFailBean(){
		return failBean;
	}
	
	private ResponseBean(int isSuccess) {
		this.isSuccess = isSuccess;
	}

	public ResponseBean(int isSuccess, T obj) {
		this.isSuccess = isSuccess;
		this.result = obj;
	}
	
	public ResponseBean(int isSuccess,String message, T obj) {
		this.isSuccess = isSuccess;
		this.result = obj;
		this.message = message;
	}

	public String message = "";
	/**
	 * Holds a status code, not a boolean: 0 is success, 1 is failure and 2 is other.
	 */
	public int isSuccess;
	public T result;
	public int errorCode = 0;
	
	public boolean isSuccess() {
		return isSuccess == SUCCESS;
	}
	
	public boolean isOther() {
		return isSuccess == Other;
	}
}
