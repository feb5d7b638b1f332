/*
 * Holds a tab entry's title and icon resource; icon is -1 when built with no arguments.
 */
package com.melvenia.prize.view;

/**
 * 
 * TAB子View数据信息，包括图标、显示文本
 * 
 */
public class TabSubInfo {
	/** 该条目显示的title */
	public String title;
	/** 该条目显示的icon */
	public int icon = -1;

	public TabSubInfo() {
		
	}

	public TabSubInfo(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}
}
