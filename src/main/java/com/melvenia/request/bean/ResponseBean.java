/*
 * Wraps a service reply for the app: an int status (0 success, 1 failure), a message, an error
 * code and the typed result.
 */
package com.melvenia.request.bean;

/**
 * 
 * 请求返回数据结果处理基类
 */
public class ResponseBean<T> {
	/** 成功 */
	public static final int SUCCESS = 0;
	/** 失败 */
	public static final int Fail = 1;
	
	/** 空内容的通用成功信息 */
	private static final ResponseBean EMPTY_BEAN = new ResponseBean(SUCCESS);
	/** 失败Bean */
	private static final ResponseBean FAIL_BEAN = new ResponseBean(Fail);
	/**
	 * 提示信息（例如请求出错提示）
	 */
	public String message = "";
	/**
	 * 错误代码
	 */
	public int errorCode = 0;
	
	/** 是否成功:0,成功；1,失败 */
	public int isSuccess;
	/**
	 * 返回内容（具体内容各不同）
	 */
	public T result;

	/**
	 * Returns the same instance every time. Its fields are public and mutable, so a change made by
	 * one caller is seen by all callers.
	 */
	public static ResponseBean getEmptyBean() {
		return EMPTY_BEAN;
	}

	public static ResponseBean getFailBean() {
		return FAIL_BEAN;
	}
	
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

	public boolean isSuccess() {
		return isSuccess == SUCCESS;
	}
}
