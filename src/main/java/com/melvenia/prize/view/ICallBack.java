package com.melvenia.prize.view;

import com.melvenia.loginsdk.bean.ResponseBean;

/**
 * Both methods carry an actionId, so one callback can serve several actions.
 */
public interface ICallBack {
	/**
	 * 返回网络数据的处理
	 * 
	 * @param actionId
	 *            行为标识
	 * @param response
	 */
	public void responseAction(int actionId, ResponseBean response);

	/**
	 * @param actionId
	 *            行为标识
	 * @param obj
	 */
	public void viewAction(int actionId, Object obj);
}
