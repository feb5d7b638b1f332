/*
 * Callback notified once an image download either finishes successfully or fails.
 */
package com.melvenia.prize.view;

public interface IImageLoadCallback {
	/**
	 * 图片下载成功后调用
	 */
	public void loadFinish();

	/**
	 * 图片下载失败时调用
	 */
	public void loadError();
}
