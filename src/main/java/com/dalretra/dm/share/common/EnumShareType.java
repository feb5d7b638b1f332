/*
 * Lists the share channels, each with a fixed numeric id and a Chinese display name read through
 * the getters.
 */
package com.dalretra.dm.share.common;

/**
 * 分享平台
 */
public enum EnumShareType {

	WECHAT(1, "微信好友"), WECHAT_MOMENTS(2, "微信朋友圈"), SHORT_MESSAGE(3, "短信"), OTHER(4, "其他");

	private int id;
	private String name;

	private EnumShareType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
