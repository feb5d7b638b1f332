/*
 * Sends the current emoji, a music item or an app invitation to WeChat through the IWXAPI built in
 * the constructor, or to an SMS app by Intent. Each public share method follows the same path. It
 * checks that WeChat is installed where needed, builds a WXMediaMessage or Intent, sends it, then
 * runs the follow-up steps. Those steps record the emoji as recently used, log a Umeng event and,
 * for a logged-in user, report an integral operation. emojiResBo is null for app shares, and the
 * methods that build an emoji message need it set.
 */
package com.dalretra.dm.share.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.api.EmojiRequestAPIImpl;
import com.dalretra.dm.emoji.common.constenum.ConstData;
import com.dalretra.dm.emoji.common.utils.OperateXmlUtils;
import com.dalretra.dm.emoji.common.utils.UmengEventUtils;
import com.dalretra.dm.emoji.model.AudioBO;
import com.dalretra.dm.emoji.model.EmojiResourceBO;
import com.dalretra.dm.emoji.model.IntegralBO;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.dalretra.dm.share.common.EnumShareType;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享工具类：表情或应用分享到微信好友、朋友圈和短信。isEmojiRes为true时分享当前表情，为false时分享应用。
 * 分享表情后记入常用表情（emoji_used.xml），已登录用户的分享按操作计入积分。
 */
public class ShareUtils {

	/**
	 * Used for the WeChat API, string resources, toasts, starting the SMS app and reaching
	 * BaseApplication; it is finished after a reply to WeChat.
	 */
	private Activity activity;
	/**
	 * The one-argument constructor leaves this null. buildEmojiMessage reads it directly, while
	 * sendWebPage and share2ShortMessage check for null and share the app text instead.
	 */
	private EmojiResourceBO emojiResBo;
	private IWXAPI api;

	public ShareUtils(Activity activity) {
		this(activity, null);
	}

	public ShareUtils(Activity activity, EmojiResourceBO emojiResBo) {
		this.activity = activity;
		this.emojiResBo = emojiResBo;
		this.api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
	}

	public static boolean isWeixinInstalled(IWXAPI api) {
		return api.isWXAppInstalled();
	}

	/** 表情发给微信好友；isEmojiRes为false时以网页形式分享应用 */
	public void share2WechatEmoji(boolean isEmojiRes) {
		if (!checkWeixin()) {
			return;
		}
		// App shares to friends go out as a web page rather than as an emoji object.
		if (!isEmojiRes) {
			sendWebPage(SendMessageToWX.Req.WXSceneSession, EnumShareType.WECHAT, IntegralBO.weChatShare);
			return;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is the share kind plus the current time in milliseconds, so each
		// request gets its own id.
		req.transaction = "emoji" + System.currentTimeMillis();
		req.message = buildEmojiMessage();
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
		// These steps run as soon as sendReq returns; nothing here waits for a result from WeChat.
		afterEmojiShare(EnumShareType.WECHAT, ConstData.umeng_event.emojires_wxshare_begin, IntegralBO.weChatShare);
	}

	/** 从微信进入时，把表情作为微信请求的应答返回微信；否则同share2WechatEmoji(true) */
	public void share2WechatEmoji(boolean isFromWx, IWXAPI api, Bundle bundle) {
		// When not opened from WeChat, the given api and bundle are ignored and a normal session
		// share is made.
		if (!isFromWx) {
			share2WechatEmoji(true);
			return;
		}
		// The response is built from the bundle of WeChat's request so that it answers that
		// request; this activity is then finished.
		GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp(bundle);
		resp.message = buildEmojiMessage();
		api.sendResp(resp);
		// This path reports the embedded-share integral operation instead of the normal WeChat
		// share.
		afterEmojiShare(EnumShareType.WECHAT, ConstData.umeng_event.emojires_wxshare_begin,
				IntegralBO.weChatEmbeddedShare);
		activity.finish();
	}

	/** 以网页形式分享到微信朋友圈 */
	public void share2WechatMomentsWebPage(boolean isEmojiRes) {
		if (!checkWeixin()) {
			return;
		}
		// Always sent as a web page, even for an emoji; when emojiResBo is set, the page carries
		// its description and its static image as the thumbnail.
		sendWebPage(SendMessageToWX.Req.WXSceneTimeline, EnumShareType.WECHAT_MOMENTS,
				IntegralBO.webChatFriendCircleShare);
		// sendWebPage already logs the event and reports points, so only the used-emoji record is
		// added here.
		if (isEmojiRes) {
			recordUsedEmoji();
		}
	}

	/** 短信分享：表情以彩信图片发送，应用以短信文字发送 */
	public void share2ShortMessage(boolean isEmojiRes) {
		Intent intent;
		// An emoji share attaches the animated file as image/gif, with its description as the SMS
		// body. Without emojiResBo, it falls back to a plain SMS carrying the app text.
		if (isEmojiRes && emojiResBo != null) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/gif");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getResPath(emojiResBo.dynamicPath))));
			intent.putExtra("sms_body", emojiResBo.resDesc);
		} else {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", getAppShareText());
		}
		// If no app handles the Intent, a toast is shown and no event or points are recorded.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可以发送短信的应用", Toast.LENGTH_SHORT).show();
			return;
		}
		if (isEmojiRes && emojiResBo != null) {
			afterEmojiShare(EnumShareType.SHORT_MESSAGE, ConstData.umeng_event.emojires_share_begin,
					IntegralBO.otherShare);
		} else {
			UmengEventUtils.doEmojiAppShare(activity, EnumShareType.SHORT_MESSAGE,
					ConstData.umeng_event.emojiapp_share_begin);
			doIntegral(IntegralBO.otherShare);
		}
	}

	public void share2WechatMusic(AudioBO audioBo) {
		sendMusic(audioBo, SendMessageToWX.Req.WXSceneSession, IntegralBO.weChatShare);
	}

	public void share2WechatMomentsMusic(AudioBO audioBo) {
		sendMusic(audioBo, SendMessageToWX.Req.WXSceneTimeline, IntegralBO.webChatFriendCircleShare);
	}

	private void sendMusic(AudioBO audioBo, int scene, String integralOp) {
		if (!checkWeixin()) {
			return;
		}
		// Only the music URL is sent; the title comes from the AudioBO and the description is the
		// app name.
		WXMusicObject music = new WXMusicObject();
		music.musicUrl = audioBo.soundurl;
		WXMediaMessage msg = new WXMediaMessage(music);
		msg.title = audioBo.name;
		msg.description = activity.getString(R.string.app_name);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "music" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
		doIntegral(integralOp);
	}

	private void sendWebPage(int scene, EnumShareType shareType, String integralOp) {
		WXWebpageObject webpage = new WXWebpageObject(ConstData.emoji_url.EMOJI_WEB_URL);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = activity.getString(R.string.app_name);
		if (emojiResBo != null) {
			msg.description = emojiResBo.resDesc;
			// The whole static image file is read as the thumbnail, with its length taken from the
			// file; a missing file has length 0.
			msg.thumbData = ClassTypeConvertUtil.readFromFile(getResPath(emojiResBo.staticPath), 0,
					(int) new File(getResPath(emojiResBo.staticPath)).length());
		} else {
			msg.description = getAppShareText();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
		if (emojiResBo != null) {
			UmengEventUtils.doEmojiResShare(activity, emojiResBo, shareType, ConstData.umeng_event.emojires_share_begin);
		} else {
			UmengEventUtils.doEmojiAppShare(activity, shareType, ConstData.umeng_event.emojiapp_share_begin);
		}
		doIntegral(integralOp);
	}

	private WXMediaMessage buildEmojiMessage() {
		// Needs emojiResBo set; both the animated and static paths are made into full paths by
		// getResPath.
		WXEmojiObject emoji = new WXEmojiObject(getResPath(emojiResBo.dynamicPath));
		WXMediaMessage msg = new WXMediaMessage(emoji);
		msg.title = emojiResBo.resDesc;
		String staticPath = getResPath(emojiResBo.staticPath);
		msg.thumbData = ClassTypeConvertUtil.readFromFile(staticPath, 0, (int) new File(staticPath).length());
		return msg;
	}

	private void afterEmojiShare(EnumShareType shareType, String event, String integralOp) {
		recordUsedEmoji();
		UmengEventUtils.doEmojiResShare(activity, emojiResBo, shareType, event);
		doIntegral(integralOp);
	}

	/** 把分享过的表情放到常用表情列表最前面 */
	private void recordUsedEmoji() {
		if (emojiResBo == null) {
			return;
		}
		String usedPath = StorageUtils.DIR_RESOURCE + ConstData.emoji_zip_res.EMOJI_XMLDIR_USED_NAME;
		File usedFile = new File(usedPath);
		try {
			List<EmojiResourceBO> usedList = null;
			// A missing or empty file starts a new list, and so does a parse that returns null.
			if (usedFile.exists() && usedFile.length() > 0) {
				usedList = OperateXmlUtils.getEmojiResList(ClassTypeConvertUtil.getInputStream(usedPath, 0,
						(int) usedFile.length()));
			}
			if (usedList == null) {
				usedList = new ArrayList<EmojiResourceBO>();
			}
			// Walks backwards so that removing by index skips no entries. Every copy with the same
			// dynamicPath is dropped, so the emoji ends up exactly once, at the front.
			for (int i = usedList.size() - 1; i >= 0; i--) {
				if (usedList.get(i).dynamicPath.equals(emojiResBo.dynamicPath)) {
					usedList.remove(i);
				}
			}
			usedList.add(0, emojiResBo);
			// Creates the resource directory if needed, then writes the whole list back.
			usedFile.getParentFile().mkdirs();
			OperateXmlUtils.updateUsedEmojiRes(usedList, new FileOutputStream(usedFile));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 已登录用户的分享计入积分 */
	private void doIntegral(String op) {
		BaseApplication baseApplication = (BaseApplication) activity.getApplication();
		// An empty or null phone number means the user is not logged in, and no request is made.
		if (!TextUtils.isEmpty(baseApplication.getUserPhoneNum())) {
			// The no-argument Handler binds to the calling thread's Looper, so this must run on a
			// thread that has one, such as the UI thread.
			new EmojiRequestAPIImpl(activity, baseApplication).doIntegral(new Handler(), op, null);
		}
	}

	private boolean checkWeixin() {
		if (!isWeixinInstalled(api)) {
			Toast.makeText(activity, "请安装微信", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** 表情文件的完整路径：相对路径在资源目录下 */
	private static String getResPath(String path) {
		// An absolute path is kept as it is; any other path is appended to
		// StorageUtils.DIR_RESOURCE with no separator added. For example, a/b.gif becomes
		// DIR_RESOURCE followed directly by a/b.gif.
		return path.startsWith("/") ? path : StorageUtils.DIR_RESOURCE + path;
	}

	private String getAppShareText() {
		return "我在用" + activity.getString(R.string.app_name) + "，海量表情随心发，快来下载吧："
				+ ConstData.emoji_url.EMOJI_WEB_URL;
	}
}
