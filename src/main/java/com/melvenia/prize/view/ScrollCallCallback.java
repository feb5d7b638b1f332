package com.melvenia.prize.view;

/**
 * 
 * 滚动回调接口
 * 
 */
public interface ScrollCallCallback {

	/**
	 * 横向滚动
	 * 
	 * @param offSet
	 *            偏移量
	 */
	void toScrollX(float offSet);

}
