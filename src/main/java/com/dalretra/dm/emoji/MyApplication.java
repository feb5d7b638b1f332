/*
 * The application object: it keeps a static instance and gives static access to the preference
 * files, lazily made image options, the database helper and a WeChat API. It also tracks open
 * activities so they can be closed together, and starts the WeChat monitor service and, if
 * enabled, push. Most static helpers read instance, so they work only after onCreate has run.
 */
package com.dalretra.dm.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.dalretra.dm.libaray.base.BaseApplication;
import com.melvenia.loginsdk.sdk.SettingDP;
import com.melvenia.pushSdk.PushManager;
import com.melvenia.request.model.CarryInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;

import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.push.InitActivity;
import cn.evnefen.msmf.service.MonitorWXService;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.MySQLiteHelper;

/**
 * 应用入口：BaseApplication 初始化登录组件、图片加载等，这里提供全局实例与用户信息存储
 */
public class MyApplication extends BaseApplication {
	/**
	 * null until onCreate, so the static helpers throw before then.
	 */
	private static MyApplication instance;

	@Override
	public void onCreate() {
		// Set before super.onCreate, so anything BaseApplication's setup calls can already use
		// getInstance and the preference helpers.
		instance = this;
		super.onCreate();
		// 微信悬浮图标：服务按设置里的开关（box_status）显示或隐藏
		startService(new Intent(this, MonitorWXService.class));
		// 推送：设置里的开关（push_remind_status，0为开）开着就启动
		if (getUserInfoShared().getInt("push_remind_status", 0) == 0) {
			// The default is 0, so push also starts when the setting was never saved.
			startPush();
		}
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * 用户信息（phone_number、isFirst_time 等）
	 */
	public static SharedPreferences getUserInfoShared() {
		return instance.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/** 当前版本号（versionCode） */
	public static int currentVersion;
	/** 启动时间 HHmmss */
	public static String startTime;
	public static boolean isInPersonalCenter = false;
	public static boolean isfromCutting = false;
	public static boolean isDetaialShow = false;
	/** 微信菜单里选中的表情包 */
	public static String WxchoiceMagic;
	/** 统计事件里的UA（机型） */
	public String ua = Build.MODEL;

	private static String choiceId;
	/**
	 * Created on the first getOptions call and then reused.
	 */
	private static DisplayImageOptions options;
	/**
	 * Created on the first getDbHelper call with the application context and then reused.
	 */
	private static SQLiteOpenHelper dbHelper;
	private static IWXAPI wxApi;
	/**
	 * Activities registered through add and remove; clearActivitys finishes them.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * The WeChat-flow activities, which are finished separately by removeWxActivities or together
	 * with the rest.
	 */
	private final List<Activity> wxActivities = new ArrayList<Activity>();

	/** has_new_data、new_data_version、local_imsi_value、local_manbi_value 等 */
	public static SharedPreferences getInfoShared() {
		return instance.getSharedPreferences("info", Context.MODE_PRIVATE);
	}

	/** 账号资料（login_name_info 等） */
	public static SharedPreferences getAccountInfoShared() {
		return instance.getSharedPreferences("accountInfo", Context.MODE_PRIVATE);
	}

	public String getChannel() {
		return CHANNEL_ID;
	}

	public static String getChildChannel() {
		return Constants.childChannel;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭所有记录的界面（含微信流程的界面） */
	public void clearActivitys() {
		// Loops over a copy, so remove() calls made while an activity is finishing cannot disturb
		// the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Emptied after the loop, so activities that never call remove() are dropped as well.
		activities.clear();
		removeWxActivities();
	}

	public void addWxActivity(Activity activity) {
		wxActivities.add(activity);
	}

	public void removeWxActivities() {
		for (Activity activity : new ArrayList<Activity>(wxActivities)) {
			activity.finish();
		}
		wxActivities.clear();
	}

	public static void setChioceId(String id) {
		choiceId = id;
	}

	public static String getChoiceId() {
		return choiceId;
	}

	public static int getScreenWidthPx() {
		return instance.getResources().getDisplayMetrics().widthPixels;
	}

	public static DisplayImageOptions getOptions() {
		if (options == null) {
			// Caches in memory and on disc and sets no placeholder images.
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		}
		return options;
	}

	public static SQLiteOpenHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new MySQLiteHelper(instance);
		}
		return dbHelper;
	}

	/** 缓存的漫币余额，没有时为null */
	public static String getManbi() {
		// Returns null both when nothing is cached and after changeState.
		return getInfoShared().getString(Constants.ShowMsgActivity.LOCAL_MANBI_VALUE, null);
	}

	/** 缓存的积分，没有时为null */
	public static String getJiFen() {
		return getInfoShared().getString(Constants.ShowMsgActivity.LOCAL_JIFEN_VALUE, null);
	}

	/** 登录状态变了：清掉跟账号有关的缓存（漫币、积分） */
	public static void changeState() {
		// commit writes both removals at once before returning.
		getInfoShared().edit().remove(Constants.ShowMsgActivity.LOCAL_MANBI_VALUE)
				.remove(Constants.ShowMsgActivity.LOCAL_JIFEN_VALUE).commit();
	}

	/** 启动推送：本应用的登录组件标识，点通知打开 InitActivity，带上登录的手机号 */
	public static void startPush() {
		CarryInfo carryInfo = new CarryInfo();
		carryInfo.setAppId(SettingDP.getAppId());
		carryInfo.setAppKey(SettingDP.getAppKey());
		// 推送组件用“包名.启动类”找到通知打开的界面
		carryInfo.setPackageName(InitActivity.class.getPackage().getName());
		carryInfo.setStartClass(InitActivity.class.getSimpleName());
		// An empty string when no phone number is stored.
		carryInfo.setPhoneNum(getUserInfoShared().getString("phone_number", ""));
		// The app launcher icon is used for the notification.
		carryInfo.setNotifyIcon(R.drawable.ic_launcher);
		PushManager.pushStart(instance, carryInfo);
	}

	public static void stopPush() {
		PushManager.pushStop(instance);
	}

	private static IWXAPI wxApi() {
		if (wxApi == null) {
			// Created and registered with Constants.APP_ID on the first use; later sends reuse it.
			wxApi = WXAPIFactory.createWXAPI(instance, Constants.APP_ID);
			wxApi.registerApp(Constants.APP_ID);
		}
		return wxApi;
	}

	private static WXMediaMessage emojiMessage(String path, String title, String desc, String picPath) {
		// The emoji object points at a file path, which WeChat reads from.
		WXMediaMessage msg = new WXMediaMessage(new WXEmojiObject(path));
		msg.title = title;
		msg.description = desc;
		// A null path or a file that cannot be decoded leaves the message without a thumbnail.
		Bitmap thumb = picPath == null ? null : BitmapFactory.decodeFile(picPath);
		if (thumb != null) {
			// Scaled to 100 by 100 pixels with filtering, regardless of the source's aspect ratio.
			msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 100, true));
		}
		return msg;
	}

	private static boolean sendToWX(WXMediaMessage msg, int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is the current time in milliseconds, which tags the request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		// Returns sendReq's result; the public senders discard it.
		return wxApi().sendReq(req);
	}

	/** 把表情（动画的gif）发给微信好友 */
	public static void sendMessageToWX(String animalId, String magicId, String text, String picPath,
			String animalName, String animalType) {
		// Path.getGifPlayPath gets magicId first and animalId second; animalName becomes the title
		// and text the description.
		sendToWX(emojiMessage(Path.getGifPlayPath(magicId, animalId), animalName, text,
				picPath), SendMessageToWX.Req.WXSceneSession);
	}

	/** 从微信进来时，把表情回给微信 */
	public static void getMessageFromWX(String animalId, String magicId, String text, String picPath,
			Bundle wxExtras, String animalName) {
		// Built from the extras of the incoming WeChat request, so the reply goes back to that
		// request.
		GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp(wxExtras);
		resp.message = emojiMessage(Path.getGifPlayPath(magicId, animalId), animalName,
				text, picPath);
		// A reply uses sendResp, not sendReq.
		wxApi().sendResp(resp);
	}

	/** 把表情发到朋友圈 */
	public static void sendEmojiToWXComent(String animalId, String magicId, String text, String picPath,
			String animalName) {
		sendToWX(emojiMessage(Path.getGifPlayPath(magicId, animalId), animalName, text,
				picPath), SendMessageToWX.Req.WXSceneTimeline);
	}

	private static WXMediaMessage textMessage(String text) {
		WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
		// For text messages the description also carries the text.
		msg.description = text;
		return msg;
	}

	/** 颜文字发给好友 */
	public static void sendTextToWX(String text) {
		// WXSceneSession sends to a chat, while WXSceneTimeline posts to Moments.
		sendToWX(textMessage(text), SendMessageToWX.Req.WXSceneSession);
	}

	/** 颜文字发到朋友圈 */
	public static void sendTextToWXComent(String text) {
		sendToWX(textMessage(text), SendMessageToWX.Req.WXSceneTimeline);
	}

	/** 自制的gif发给好友 */
	public static void sendEmojiToWX_GIF(String gifPath, String title, String desc, String pngPath) {
		// Uses the given GIF path directly instead of Path.getGifPlayPath, with pngPath as the
		// thumbnail.
		sendToWX(emojiMessage(gifPath, title, desc, pngPath), SendMessageToWX.Req.WXSceneSession);
	}

	private static WXMediaMessage webMessage(String title, String desc, String url) {
		// A web page message carries only the URL, title and description, with no thumbnail.
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
		msg.title = title;
		msg.description = desc;
		return msg;
	}

	/** 红包活动网页发给好友 */
	public static void sendRedBacketToWX(String title, String desc, String url) {
		sendToWX(webMessage(title, desc, url), SendMessageToWX.Req.WXSceneSession);
	}

	/** 红包活动网页发到朋友圈 */
	public static void sendRedBacketToWXPyq(String title, String desc, String url) {
		sendToWX(webMessage(title, desc, url), SendMessageToWX.Req.WXSceneTimeline);
	}
}
