package com.zenvira.android;

/**
 * 反馈信息监听类
 */
public interface MobileAgentFeedbackListener {
	
	/**
	 * 反馈信息返回结果
	 * @param response 反馈回复内容
	 */
	public void onFeedbackReply(String response);
}
