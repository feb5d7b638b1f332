/*
 * Turns an exception from a network call into a failed ResponseBean with a message for the user
 * and an error code: 1 for no connection, 2 for a slow or broken link, and 0 otherwise with the
 * generic message.
 */
package com.melvenia.loginsdk.error;

import android.content.Context;
import android.util.Log;

import com.melvenia.loginsdk.bean.NetworkTypeEnum;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.net.NetworkUtil2;
import com.melvenia.loginsdk.util.PrintLog;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class NetworkErrorHandler {
	public static ResponseBean toErrorBean(Context context, Exception e) {
		PrintLog.i("resultValue", Log.getStackTraceString(e));
		String msg = "[202]关键时刻掉链子了，程序猿正在努力修补中！";
		int errorCode = 0;
		// Having no network at all takes priority over the exception type, so any exception gives
		// code 1 while offline.
		if(NetworkUtil2.getNetworkType(context) == NetworkTypeEnum.NONE) {
			msg = "网络还没连接呢，请检查网络~";
			errorCode = 1;
		} else if(e instanceof HttpHostConnectException) {
			msg = "网络还没连接呢，请检查网络~";
			errorCode = 1;
		} else if (e instanceof ConnectTimeoutException) {
			msg = "咦，网络好像不给力，请稍后重试~";
			errorCode = 2;
		} else if(e instanceof SocketTimeoutException) {
			msg = "咦，网络好像不给力，请稍后重试~";
			errorCode = 2;
		} else if(e instanceof ClientProtocolException) {
			msg = "咦，网络好像不给力，请稍后重试~";
			errorCode = 2;
		} else if(e instanceof SocketException) {
			msg = "咦，网络好像不给力，请稍后重试~";
			errorCode = 2;
		} 
		ResponseBean dto = new ResponseBean(ResponseBean.Fail, msg, null);
		dto.errorCode = errorCode;
		return dto;
	}
}
