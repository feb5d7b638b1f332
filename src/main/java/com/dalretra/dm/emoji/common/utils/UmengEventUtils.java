/*
 * Reports analytics events through Umeng's MobclickAgent.onEvent, and each method first packs its
 * details into a string map. The app-share, upgrade and guide methods attach versionCode,
 * versionName and channelId from BaseApplication. List browse and search send fixed event ids from
 * ConstData, while the other methods send the event id the caller passes.
 */
package com.dalretra.dm.emoji.common.utils;

import android.content.Context;

import com.dalretra.dm.emoji.common.constenum.ConstData;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.emoji.model.EmojiResourceBO;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.share.common.EnumShareType;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * umeng事件统计工具类
 */
public class UmengEventUtils {

	/** 应用分享 */
	public static void doEmojiAppShare(Context mContext, EnumShareType shareType, String event) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("versionCode", String.valueOf(BaseApplication.VERSION_CODE));
		map.put("versionName", BaseApplication.VERSION_NAME);
		map.put("channelId", BaseApplication.CHANNEL_ID);
		// shareType is dereferenced unconditionally, so it must not be null in either share
		// method.
		map.put("shareTypeId", String.valueOf(shareType.getId()));
		map.put("shareTypeName", shareType.getName());
		MobclickAgent.onEvent(mContext, event, map);
	}

	/** 表情分享 */
	public static void doEmojiResShare(Context mContext, EmojiResourceBO emojiResBO, EnumShareType shareType, String event) {
		HashMap<String, String> map = new HashMap<String, String>();
		// A null emojiResBO still sends the event, with only the share type keys; null fields
		// inside it are sent as empty strings.
		if (emojiResBO != null) {
			map.put("resId", emojiResBO.resId != null ? emojiResBO.resId : "");
			map.put("resDesc", emojiResBO.resDesc != null ? emojiResBO.resDesc : "");
			map.put("packageId", emojiResBO.typeId != null ? emojiResBO.typeId : "");
		}
		map.put("shareTypeId", String.valueOf(shareType.getId()));
		map.put("shareTypeName", shareType.getName());
		MobclickAgent.onEvent(mContext, event, map);
	}

	/** 浏览表情列表 */
	public static void doEmojiListBrowse(Context mContext) {
		// Sends the event with no attribute map.
		MobclickAgent.onEvent(mContext, ConstData.umeng_event.emojilist_browse);
	}

	/** 表情操作 */
	public static void doEmojiOperate(Context mContext, EmojiPackageBO emojiPackageBO, String event) {
		HashMap<String, String> map = new HashMap<String, String>();
		// A non-null package produces all six keys, with null fields as empty strings; a null
		// package sends an empty map.
		if (emojiPackageBO != null) {
			map.put("id", emojiPackageBO.id != null ? emojiPackageBO.id : "");
			map.put("name", emojiPackageBO.name != null ? emojiPackageBO.name : "");
			map.put("cpId", emojiPackageBO.cpId != null ? emojiPackageBO.cpId : "");
			map.put("isFree", emojiPackageBO.isFree != null ? emojiPackageBO.isFree : "");
			map.put("isNew", emojiPackageBO.isNew != null ? emojiPackageBO.isNew : "");
			map.put("price", emojiPackageBO.price != null ? emojiPackageBO.price : "");
		}
		MobclickAgent.onEvent(mContext, event, map);
	}

	/** 处理表情搜索 */
	public static void doEmojiSearch(Context mContext, String searchFont) {
		HashMap<String, String> map = new HashMap<String, String>();
		// searchFont goes in unchanged, without the empty-string substitution the other methods
		// apply.
		map.put("searchFont", searchFont);
		MobclickAgent.onEvent(mContext, ConstData.umeng_event.emojisearch, map);
	}

	/** 处理应用升级 */
	public static void doEmojiUpgrade(Context mContext, String event) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("versionCode", String.valueOf(BaseApplication.VERSION_CODE));
		map.put("versionName", BaseApplication.VERSION_NAME);
		map.put("channelId", BaseApplication.CHANNEL_ID);
		MobclickAgent.onEvent(mContext, event, map);
	}
	
	/** 处理新手引导 */
	public static void doEmojiGuide(Context mContext, String event) {
		// Builds the same three version keys as doEmojiUpgrade; only the event id differs.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("versionCode", String.valueOf(BaseApplication.VERSION_CODE));
		map.put("versionName", BaseApplication.VERSION_NAME);
		map.put("channelId", BaseApplication.CHANNEL_ID);
		MobclickAgent.onEvent(mContext, event, map);
	}
}
