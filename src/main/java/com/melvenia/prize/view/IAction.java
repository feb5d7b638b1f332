/*
 * Generic contract for an action that sends view data of type PT, receives network responses of
 * type RT, and is identified by an integer id.
 */
package com.melvenia.prize.view;

import com.melvenia.loginsdk.bean.ResponseBean;

public interface IAction<PT, RT> {
	/**
	 * 将网络请求数据返回给view
	 * 
	 * @param response
	 */
	public void actionBack(ResponseBean<RT> response);

	/**
	 * 获取行为ID
	 */
	public int getActionId();

	/**
	 * 跟view交互，通知界面改变
	 */
	public void action(PT obj);
}
