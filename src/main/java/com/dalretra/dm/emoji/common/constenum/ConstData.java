/*
 * Holds the emoji app's fixed values in nested constant classes: analytics page labels and event
 * ids, purchase and store-message codes, names inside downloaded package archives, and server
 * addresses. Two factory methods build the built-in menu entries without any server call.
 * getInitNetHotWords returns ten search hot words from SharedPreferences and falls back to fixed
 * defaults. Nothing here holds mutable state, and every method builds a new object on each call.
 */
package com.dalretra.dm.emoji.common.constenum;

import android.content.SharedPreferences;

import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;

import java.util.ArrayList;
import java.util.List;

public class ConstData {

	/**
	 * umeng页面跟踪静态变量
	 */
	public static class umeng_page {
		/**
		 * Each value is a Chinese label rather than an ASCII id, and the value, not the field
		 * name, is the string that leaves this class.
		 */
		public static final String splash = "启动界面";
		public static final String home = "主界面";
		public static final String setting = "设置界面";
		public static final String shareedit = "分享编辑";
		public static final String function = "功能介绍";
		public static final String guide = "新手引导";
		public static final String detail = "表情包详情";
		public static final String feedback = "意见反馈";
		public static final String browse = "表情包浏览";
		public static final String about = "关于我们";
		public static final String store_hot = "最热商店界面";
		public static final String store_new = "最新商店界面";
		public static final String store_free = "免费商店界面";
		public static final String wxentry = "微信调起";
	}

	/**
	 * umeng事件跟踪ID事件名称静态变量
	 */
	public static class umeng_event {
		/**
		 * Each value equals its field name; for search and upgrade events UmengEventUtils adds the
		 * extra keys named in the trailing comments (searchFont, or versionCode, versionName and
		 * channelId).
		 */
		public static final String emojiguide = "emojiguide"; // 新手引导
		public static final String emojiapp_share_begin = "emojiapp_share_begin"; // 应用分享开始
		public static final String emojiapp_share_finish = "emojiapp_share_finish"; // 应用分享完成
		public static final String emojires_share_begin = "emojires_share_begin"; // 表情资源分享开始
		public static final String emojires_share_finish = "emojires_share_finish"; // 表情资源分享完成
		public static final String emojires_wxshare_begin = "emojires_wxshare_begin"; // 表情资源微信分享开始
		public static final String emojires_wxshare_finish = "emojires_wxshare_finish"; // 表情资源微信分享完成

		public static final String emojilist_order = "emojilist_order"; // 列表下单
		public static final String emojilist_download = "emojilist_download"; // 列表下载
		public static final String emojilist_browse = "emojilist_browse"; // 列表浏览

		public static final String emojiintegral = "emojiintegral"; // 轻松换取事件

		public static final String emojidetail_order = "emojidetail_order"; // 详情下单按钮
		public static final String emojidetail_download = "emojidetail_download"; // 详情下载按钮
		public static final String emojidetail_browse = "emojidetail_browse"; // 详情页面浏览

		public static final String emojiorder_pay = "emojiorder_pay"; // 订单支付事件

		public static final String emojisearch = "emojisearch"; // 搜索事件;扩展参数:searchFont

		public static final String emojiupgrade_auto = "emojiupgrade_auto"; // 自动升级;扩展参数:versionCode,versionName,channelId
		public static final String emojiupgrade_manual = "emojiupgrade_manual"; // 手动升级;扩展参数:versionCode,versionName,channelId
	}

	/**
	 * 购买表情 类型
	 */
	public static class emoji_buy_type {
		/**
		 * Plain int codes 0, 1 and 2; the emoji_msg_operatetype codes below reuse the same
		 * numbers, so the two sets must not be mixed up at a call site.
		 */
		public static final int BUY_TYPE_ORDER = 0; // 在线下单
		public static final int BUY_TYPE_GIVE = 1; // 赠送
		public static final int BUY_TYPE_DEMAND = 2; // 按需求买
	}

	/**
	 * 表情下载操作，发送给整体商店消息类型
	 */
	public static class emoji_msg_operatetype {
		public static final int MSG_OPERATE_DOWNLOAD = 0; // 下载
		public static final int MSG_OPERATE_SEEDETAIL = 1; // 查看详情
		public static final int MSG_OPERATE_PAY = 2; // 购买
		public static final int MSG_OPERATE_REMAND = 3; // 提醒重新下载
	}

	/**
	 * 表情商店相关的资源文件
	 */
	public static class emoji_zip_res {
		// 表情解压缩包里面的文件夹与文件名称
		public static final String MENU_DIRECTORY_NAME = "menu_directory.xml";

		public static final String EMOJI_XMLDIR_DIRECTORY_NAME = "emoji_directory.xml";
		public static final String EMOJI_XMLDIR_USED_NAME = "emoji_used.xml";

		/**
		 * DIRDYNAMIC_NAME equals EMOJI_DYNAMICDIR_NAME and DIRSTATIC_NAME equals
		 * EMOJI_STATICDIR_NAME; folder names end in a slash so a file name can be appended
		 * directly, e.g. EMOJI_STATICDIR_NAME + "a.png" gives "static/a.png".
		 */
		public static final String DIRDYNAMIC_NAME = "dynamic/";
		public static final String DIRSTATIC_NAME = "static/";

		public static final String EMOJI_DYNAMICDIR_NAME = "dynamic/";
		public static final String EMOJI_STATICDIR_NAME = "static/";

		public static final String EMOJI_FILEDIR_NAME = "emoji/";

		public static final String XMLDESC_NAME = "desc.xml";
		public static final String XMLICON_NAME = "icon.png";
	}

	/**
	 * 表情商店相关的服务器链接
	 */
	public static class emoji_url {

		public static final String EMOJI_SERVER_IP = "http://203.0.113.35:8094";
		/**
		 * The server, share and push addresses are all built on EMOJI_SERVER_IP, so changing that
		 * one constant moves all three; the integral and web addresses are absolute and do not
		 * follow it.
		 */
		public static final String EMOJI_SERVER_URL = EMOJI_SERVER_IP
				+ "/emoji/emojiTo.do";
		/**
		 * Ends with the emoticonId parameter and no value, so an emoticon id is appended straight
		 * onto the string.
		 */
		public static final String EMOJI_SHARE_URL = EMOJI_SERVER_IP
				+ "/emoji/emojiTo.do?contentShowPage&emoticonId=";
		public static final String EMOJI_INTEGRAL_URL = "http://wap.comicportal.example/app/bq/xq/integral.html";
		public static final String EMOJI_PUSH_URL = EMOJI_SERVER_IP
				+ "/pushclient/push";

		// 功能介绍链接地址
		public static final String EMOJI_WEB_URL = "http://wap.comicportal.example/h5/face.html";
	}

	/**
	 * 内置的默认表情数据，不请求服务器
	 */
	public static MenuDirectoryXmlBO getEmojiDefaultOne() {
		// Returns a new object on each call; all three ids are "-1" and orderNum is "1", while
		// getEmojiDefaultTwo uses "-2" and "2", keeping the two built-in entries apart.
		MenuDirectoryXmlBO emojiOne = new MenuDirectoryXmlBO();
		emojiOne.id = "-1";
		emojiOne.name = "漫仔";
		emojiOne.icon = "emoji/mzjcbq/icon.png";

		emojiOne.emojiId = "-1";
		// Emoji and charlet paths name the same relative folder under the "emoji/" prefix of
		// EMOJI_FILEDIR_NAME, so both kinds of resource come from one directory.
		emojiOne.emojiPath = "emoji/mzjcbq/";

		emojiOne.charletId = "-1";
		emojiOne.charletPath = "emoji/mzjcbq/";

		emojiOne.orderNum = "1";
		return emojiOne;
	}

	/**
	 * 内置的默认表情数据，不请求服务器
	 */
	public static MenuDirectoryXmlBO getEmojiDefaultTwo() {
		MenuDirectoryXmlBO emojiTwo = new MenuDirectoryXmlBO();
		emojiTwo.id = "-2";
		emojiTwo.name = "纳尼兔";
		emojiTwo.icon = "emoji/nntbq/icon.png";

		emojiTwo.emojiId = "-2";
		emojiTwo.emojiPath = "emoji/nntbq/";

		emojiTwo.charletId = "-2";
		emojiTwo.charletPath = "emoji/nntbq/";

		emojiTwo.orderNum = "2";
		return emojiTwo;
	}

	/**
	 * 读取本地热词数据，不请求服务器，未保存时使用默认热词
	 */
	public static List<String> getInitNetHotWords(SharedPreferences commonSharedP) {
		// 从SharedPreferences中读取热词
		List<String> localHotWords = new ArrayList<String>();
		// Always returns exactly ten words in key order hotword0 to hotword9; each missing key
		// falls back to its own default, so a partly saved set mixes stored and default words.
		localHotWords.add(commonSharedP.getString("hotword0", "搞笑"));
		localHotWords.add(commonSharedP.getString("hotword1", "卖萌"));
		localHotWords.add(commonSharedP.getString("hotword2", "欢乐"));
		localHotWords.add(commonSharedP.getString("hotword3", "菜鸟"));
		localHotWords.add(commonSharedP.getString("hotword4", "正义"));
		localHotWords.add(commonSharedP.getString("hotword5", "可爱"));
		localHotWords.add(commonSharedP.getString("hotword6", "配角"));
		localHotWords.add(commonSharedP.getString("hotword7", "贱"));
		localHotWords.add(commonSharedP.getString("hotword8", "囧"));
		localHotWords.add(commonSharedP.getString("hotword9", "呆"));
		return localHotWords;
	}
}
