package com.melvenia.loginlib;

import android.content.Context;
import android.content.Intent;

import com.melvenia.loginlib.ui.ChangePasswordActivity;
import com.melvenia.loginsdk.iface.ICheckCallBack;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginsdk.sdk.AppContext;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.SettingDP;

public class LoginService {
	//首次登录提示语
	private  static String[] loginTips = {"卖萌弄腐必备神器", "聊天必备表情软件", "用表情传达你的心情","精彩内容尽在乐享表情"};
	
	/**
	 * Defaults to false. It is only stored here and is read and written through its accessors.
	 */
	private static boolean copyRightNotClear = false;
	
	/**
	 * 初始化
	 * 
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param channelId
	 * @param version
	 */
	public static void init(Context context, String appId, String appKey, String channelId, String version) {
		// Set before the settings and version check, because other calls fetch the context from
		// AppContext.
		AppContext.setContext(context);
		SettingDP.init(appId, appKey, channelId, version);
		LoginManager.checkVersionUpdate(context);
	}
	
	/**
	 * 设置是否打印日志
	 * 
	 * @param printLog
	 */
	public static void setPrintLog(boolean printLog) {
		SettingDP.setPrintLog(printLog);
	}
	
	/**
	 * 设置是否允许邮箱注册用户
	 * 
	 * @param enabled
	 */
	public static void setEmailAccountEnabled(boolean enabled) {
		SettingDP.setEmailAccountEnabled(enabled);
	}
	
	/**
	 * 设置是否允许自定义账号登录
	 * 
	 * @param enabled
	 */
	public static void setCustomAccountEnabled(boolean enabled) {
		SettingDP.setCustomAccountEnabled(enabled);
	}
	
	/**
	 * 设置自动登录状态 
	 * 
	 * @param autoLogin
	 */
	public static void setAutoLogin(boolean autoLogin) {
		LoginManager.setAutoLogin(AppContext.getContext(), autoLogin);
	}
	
	public static boolean getAutoLogin() {
		return LoginManager.getAutoLogin(AppContext.getContext());
	}
	
	/**
	 * 退出登录
	 * 
	 */
	public static void logout() {
		LoginManager.loginOut();
	}
	
	public static void startChangePasswordActivity(Context context) {
			Intent intent = new Intent(context, ChangePasswordActivity.class);
			context.startActivity(intent);
	}

	public static void login(Context context, ILoginCallBack callBack, boolean isBackground) {
		LoginProxy.getInstance().login(context, callBack, isBackground);
	}
	
	public static void loginByVisitor(Context context, ILoginCallBack callBack) {
		LoginProxy.getInstance().loginByVisitor(context, callBack);
	}
	
	public static void loginBySmsForWap(Context context, ILoginCallBack callBack) {
		LoginProxy.getInstance().loginBySmsForWap(context, callBack);
	}

	public static String[] getLoginTips() {
		return loginTips;
	}

	public static void setLoginTips(String[] loginTips) {
		LoginService.loginTips = loginTips;
	}
	
	/**
	 * 检查应用信息
	 * 
	 * @param checkCallBack
	 */
	public static void checkApp(ICheckCallBack checkCallBack) {
		// The empty-string argument is ignored by CheckAppTask. The result arrives through
		// checkCallBack on the main thread.
		new CheckAppTask(checkCallBack).execute("");
	}

	public static boolean isCopyRightNotClear() {
		return copyRightNotClear;
	}

	public static void setCopyRightNotClear(boolean copyRightNotClear) {
		LoginService.copyRightNotClear = copyRightNotClear;
	}

}
