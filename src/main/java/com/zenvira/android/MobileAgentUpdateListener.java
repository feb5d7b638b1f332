package com.zenvira.android;

/**
 * 自动更新结果监听类 
 */
public interface MobileAgentUpdateListener {

	/**
	 * 自动更新结果返回方法
	 * @param updateStatus 更新状态
	 * @param updateInfo 更新信息
	 */
	public void onUpdateReturned(int updateStatus, UpdateInfo updateInfo);
}
