package com.zenvira.android;

/**
 * VOIP返回结果方法
 */
public interface MobileAgentVOIPCallBack {

	/**
	 * VOIP返回结果的方法
	 */
	public void onSendVOIPFinished(VOIPSendResult result);
}
