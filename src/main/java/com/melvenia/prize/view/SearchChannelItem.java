package com.melvenia.prize.view;

/**
 * 
 * 搜索栏频道添加的条目数据
 * 
 */
public class SearchChannelItem {
	/** 频道ID */
	public int channelId;
	/** 频道名称 */
	public String channelName = "";
	/** 频道图标 */
	public int icon;

	/**
	 * 
	 * 构造搜索栏频道条目
	 * @param id 频道ID
	 * @param name 频道名称
	 * @param icon 频道图标
	 */
	public SearchChannelItem(int id, String name, int icon) {
		// name is stored as given and replaces the "" default, so it may be null.
		this.channelId = id;
		this.channelName = name;
		this.icon = icon;
	}
}
