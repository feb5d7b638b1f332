/*
 * Error codes and user-facing messages that ExceptionManage copies into failed ResponseBean
 * results; codes 1 and 2 pair with the no-network and poor-network messages.
 */
package com.melnevo.miguqingongsdk;

public class ExceptionConfig {
	/**未联网*/
	public static final int NONE_NET = 1;
	/**网络差*/
	public static final int FAIL_NET = 2;
	
	/**未联网*/
	public static final String NONE_NET_INFO = "网络还没连接呢，请检查网络~";
	/**网络差*/
	public static final String FAIL_NET_INFO = "咦，网络好像不给力，请稍后重试~";
	/**关键时刻掉链子*/
	public static final String FAIL_302 = "[202]关键时刻掉链子了，程序猿正在努力修补中！";
	
}
