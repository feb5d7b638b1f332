/*
 * Turns an exception from a network call into a failed ResponseBean with an error code and a
 * message to show the user. The device's current network type is checked first. Only when a
 * network is present does the exception's class pick between "no network" and "poor network". Any
 * other exception keeps the generic FAIL_302 message with error code 0.
 */
package com.melnevo.miguqingongsdk;

import android.content.Context;
import android.util.Log;

import com.melnevo.miguqingongsdk.net.NetworkHelp;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * 异常管理
 */
public class ExceptionManage {

	public static ResponseBean getResponseBean(Context appContext,Exception ex) {
		String showStr = ExceptionConfig.FAIL_302;
		// Stays 0 when no branch matches, so callers can tell an unclassified failure from codes 1
		// and 2.
		int errorCode = 0;
		String resultValue = Log.getStackTraceString(ex);
		Log.i("resultValue", resultValue);
		// With no network, every exception maps to NONE_NET, whatever its class.
		if(NetworkHelp.getNetworkType(appContext) == NetworkTypeEnum.NONE){
			errorCode = ExceptionConfig.NONE_NET;
			showStr = ExceptionConfig.NONE_NET_INFO;
		} else {
			// HttpHostConnectException extends SocketException, so it must be tested before the
			// SocketException branch or a refused host would be reported as a poor network.
			if(ex instanceof HttpHostConnectException){
				errorCode = ExceptionConfig.NONE_NET;
				showStr = ExceptionConfig.NONE_NET_INFO;
			} else if(ex instanceof ConnectTimeoutException){
				errorCode = ExceptionConfig.FAIL_NET;
				showStr = ExceptionConfig.FAIL_NET_INFO;
			} else if(ex instanceof SocketTimeoutException){
				errorCode = ExceptionConfig.FAIL_NET;
				showStr = ExceptionConfig.FAIL_NET_INFO;
			} else if(ex instanceof ClientProtocolException){
				errorCode = ExceptionConfig.FAIL_NET;
				showStr = ExceptionConfig.FAIL_NET_INFO;
			} else if(ex instanceof SocketException){
				errorCode = ExceptionConfig.FAIL_NET;
				showStr = ExceptionConfig.FAIL_NET_INFO;
			}
		}
		// The result is always null, so isSuccessForResult() is false for every bean built here.
		ResponseBean responseDto = new ResponseBean(ResponseBean.Fail,showStr,null);
		responseDto.errorCode = errorCode;
		return responseDto;
	}
}
