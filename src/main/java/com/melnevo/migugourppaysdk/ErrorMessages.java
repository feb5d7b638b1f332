/*
 * Holds the user-facing failure messages and their numeric codes; the unknown-error message has no
 * code, so ErrorResponseFactory leaves errorCode at 0 for it.
 */
package com.melnevo.migugourppaysdk;

public class ErrorMessages {

	public static final int NO_NETWORK_CODE = 1;
	public static final String MSG_NO_NETWORK = "网络还没连接呢，请检查网络~";

	public static final int TIMEOUT_CODE = 2;
	public static final String MSG_TIMEOUT = "咦，网络好像不给力，请稍后重试~";

	public static final String MSG_UNKNOWN_ERROR = "[202]关键时刻掉链子了，程序猿正在努力修补中！";
}
