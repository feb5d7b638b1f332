package com.dalretra.dm.libaray.common.api;

import android.os.Handler;

import com.dalretra.dm.emoji.model.PushBO;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * emoji相关接口
 *
 */
public interface EmojiRequestAPI {
	/**
	 * 查询动态热点
	 * 
	 * @param handler
	 */
	void doQueryUserMessage(Handler handler, List<NameValuePair> params);

	/**
	 * 查询未读消息数量
	 */
	void doGetNewNoticeNum(Handler handler, List<NameValuePair> pairs);

	/**
	 * 获取菜单表情List
	 * 
	 * @param handler
	 */
	void doQueryChartletList(Handler handler, List<NameValuePair> params);

	/**
	 * 更新人气值 点击人气值+1
	 * 
	 * @param handler
	 */
	void doUpdateMenu(Handler handler, String menuId);

	/**
	 * 投票接口 
	 */
	void doBlag(Handler handler, List<NameValuePair> params);

	/**
	 * 模仿人投票成功 
	 */
	void doblagSuccess(Handler handler, String userId);

	/**
	 * 同意主播隐私声明 
	 */
	void doAcceptBlag(Handler handler, List<NameValuePair> params);

	/**
	 * 查询常规表情列表
	 */
	void doGetRegularEmojiList(Handler handler, List<NameValuePair> params);

	/**
	 * 查询魔法表情列表
	 */
	void doGetMagicEmojiList(Handler handler, List<NameValuePair> params);

	/**
	 * 购买魔法表情
	 */
	void doBuyMagicEmoji(Handler handler, List<NameValuePair> params);

	/**
	 * 购买普通表情
	 */
	void doBuyRegularEmoji(Handler handler, List<NameValuePair> params);

	/**
	 * 赠送表情
	 * 
	 */
	void doPresentEmoji(Handler handler, List<NameValuePair> params);

	/**
	 * 消息推送接口
	 * @param handler
	 */
	void doPushMsg(Handler handler, PushBO pushBO);
	
	/**
	 * 电信积分
	 * @param handler
	 */
	void doIntegral(Handler handler, String phoneNum, String op);

	/**
	 * 电信第一次登陆(获取UserId)
	 * @param handler
	 */
	void doLogin(Handler handler);
	
	/**
	 * 获取常规表情详情
	 */
	void doGetRegularEmojiDetail(Handler handler, String md5);
	/**
	 * 查询banner
	 * @param handler
	 */
	void doQueryBanner(Handler handler);
	
	/**	查询节日主题表情列表*/
	void querySpringEmoji(Handler handler, List<NameValuePair> params);
	
	/**	查询节日主题背景图*/
	void querySpringMenuImage(Handler handler);
	
	/**	查询节日主题bannaer*/
	void querySpringBanner(Handler handler);
	
	/**
	 * 主题表情  校验证码有效
	 * @param handler
	 * @param params
	 */
	void doValidateValidCode(Handler handler, List<NameValuePair> params);
	
	
	/**	主题表情 购买*/
	void doOrderEmoji4PAE(Handler handler, List<NameValuePair> params);
	
	/**
	 * caiman emoji
	 * @param handler
	 * @param params
	 */
	void doGetCaiManEmojiList(Handler handler, List<NameValuePair> params);
	/**
	 * cancel new record
	 * @param handler
	 * @param id
	 */
	void doCancelNewRecord(Handler handler, String id);
	/**
	 * 搜索常规表情
	 * @param handler
	 */
	void doSearchRegularEmojiList(Handler handler, List<NameValuePair> params);
	//emoticon search
	void doSearchEmoticon(Handler handler, List<NameValuePair> params);
	/**
	 * Declared without a doc comment; like doSearchEmoticon, it takes the caller's handler and a
	 * parameter list, and the result is reported through that handler rather than returned.
	 */
	void doGetHotWords4Search(Handler handler, List<NameValuePair> params);
}
