package com.melvenia.prize.view;

/**
 * On failure frameIndex is -1, so check parseStatus before using it.
 */
public interface IGifAction {

	/**
	 * gif解析完成之后的回调
	 * 
	 * @param parseStatus
	 *            是否解析成功
	 * @param frameIndex
	 *            如果解析成功，下一帧的index,0为默认的第一帧，否则为-1
	 */
	public void parseOk(boolean parseStatus, int frameIndex);
}
