/*
 * Base class for server response objects: it holds a result code and message, and isSuccess
 * returns true only when the code is exactly "000000", so null or empty codes count as failure.
 */
package com.dalretra.dm.libaray.base;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseBO implements Serializable {
	public static final long serialVersionUID = 1L;
	
	/**
	 * "000000" 为成功
	 */
	public String resultCode;
	public String resultMessage;
	
	public boolean isSuccess(){
		boolean isSuccess = false;
		if(!TextUtils.isEmpty(resultCode)){
			isSuccess = resultCode.equals("000000");
		}
		return isSuccess;
	}
	
}
