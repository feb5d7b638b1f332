package com.melvenia.prize.view;

/**
 * 
 * 搜索栏点击按纽
 * 
 */
public class SearchClickItem {

	/** 频道索引 */
	public int channelIndex;
	/** 搜索内容 */
	public String content = "";

	/**
	 * 
	 * 构建搜索条目
	 * 
	 * @param index
	 *            频道索引值
	 * @param content
	 *            搜索内容
	 */
	public SearchClickItem(int index, String content) {
		// content is stored as given and replaces the "" default, so it may be null.
		this.channelIndex = index;
		this.content = content;
	}

}
