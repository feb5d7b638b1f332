package com.zenvira.android;

/**
 * 错误返回结果类
 */
public interface MobileAgentErrorCallback {

	/**
	 * 默认捕获的错误信息
	 * @param id 错误ID。自增数字
	 * @param errMessage 错误信息
	 */
	public void onErrorDetected(long id,String errMessage);
	
}
