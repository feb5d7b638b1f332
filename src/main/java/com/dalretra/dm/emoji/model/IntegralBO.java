/*
 * Points and coin record extending BaseBO: string keys naming earning, query and conversion
 * actions, plus string fields for the totals and the conversion ratio.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

public class IntegralBO extends BaseBO {
	private static final long serialVersionUID = 1L;
	/**
	 * Each key's value is the same text as its constant name.
	 */
	public static final String weChatShare = "weChatShare"; // 微信分享
	public static final String weChatEmbeddedShare = "weChatEmbeddedShare"; // 微信内置分享
	public static final String otherShare = "otherShare"; // 其它分享
	public static final String registerFirst = "registerFirst"; // 用户首次注册
	public static final String checkAllScore = "checkAllScore"; // 查询所有积分
	public static final String checkAllManbi = "checkAllManbi"; // 查询所有钱币
	public static final String checkAllInfo = "checkAllInfo"; // 查询所有积分及钱币
	public static final String convertScore = "convertScore"; // 兑换积分
	public static final String webChatFriendCircleShare = "webChatFriendCircleShare"; // 微信朋友圈分享
	public static final String firstDown = "firstDown"; // 推荐好友首次下载
    public static final String everyDown = "everyDown"; // 推荐好友每笔订单
	public static final String recommendFriend = "recommendFriend"; // 推荐好友
	public static final String everyDayLoginFirst = "everyDayLoginFirst"; // 首次登录有礼
	

	/**
	 * The totals and the ratio are strings, so any arithmetic must parse them first.
	 */
	public String scoreSum; // 积分总数
	public String remainAccount; // 剩余金币数
	public String proportion; // 积分换取比例
}
