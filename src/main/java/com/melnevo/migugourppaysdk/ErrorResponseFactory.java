/*
 * Turns a network exception into a failed ResponseBean2 with a user message and errorCode, judging
 * first by the device's network type and then by the exception class.
 */
package com.melnevo.migugourppaysdk;

import android.content.Context;
import android.util.Log;

import com.melnevo.migugourppaysdk.network.NetworkUtil2;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class ErrorResponseFactory {
	public static ResponseBean2 buildErrorResponse(Context context, Exception e) {
		Log.i("resultValue", Log.getStackTraceString(e));
		
		String errorMessage = "";
		int errorCode = 0;
		NetworkType netType = NetworkUtil2.getNetworkType(context);
		
		// Checked before the exception type, so with no network every exception, even a timeout,
		// reports the no-network message and code 1.
		if (netType == NetworkType.NONE) {
			errorMessage = ErrorMessages.MSG_NO_NETWORK;
			errorCode = ErrorMessages.NO_NETWORK_CODE;
		} else if (e instanceof HttpHostConnectException) {
			errorMessage = ErrorMessages.MSG_NO_NETWORK;
			errorCode = ErrorMessages.NO_NETWORK_CODE;
		} else if (e instanceof ConnectTimeoutException) {
			errorMessage = ErrorMessages.MSG_TIMEOUT;
			errorCode = ErrorMessages.TIMEOUT_CODE;
		} else if (e instanceof SocketTimeoutException) {
			errorMessage = ErrorMessages.MSG_TIMEOUT;
			errorCode = ErrorMessages.TIMEOUT_CODE;
		} else if (e instanceof ClientProtocolException) {
			errorMessage = ErrorMessages.MSG_TIMEOUT;
			errorCode = ErrorMessages.TIMEOUT_CODE;
		} else if (e instanceof SocketException) {
			errorMessage = ErrorMessages.MSG_TIMEOUT;
			errorCode = ErrorMessages.TIMEOUT_CODE;
		} else {
			errorMessage = ErrorMessages.MSG_UNKNOWN_ERROR;
		}

		// Example: a SocketTimeoutException on Wi-Fi yields status 1 with the timeout message and
		// errorCode 2; an unmatched exception keeps errorCode 0.
		ResponseBean2 errorDto = new ResponseBean2(
				ResponseBean2.CODE_FAILURE, errorMessage, null);
		errorDto.errorCode = errorCode;

		return errorDto;
	}
}
