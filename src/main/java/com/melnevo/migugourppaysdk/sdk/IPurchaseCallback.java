package com.melnevo.migugourppaysdk.sdk;

/**
 * 订购请求SDK回调接口
 */
public interface IPurchaseCallback {

	/**
	 * 订购结束回调
	 */
	public void onComplete();
	
	/**
	 * 订购取消回调
	 */
	public void onCancel();
	
	/**
     * 订购失败回调
     */
	public void onError(int status, String message);
}
