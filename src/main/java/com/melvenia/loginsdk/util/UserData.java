/*
 * Stores login-related user values in one private shared-preferences file. Phone number and
 * password pass through AESUtils with EncryptManager's local key on every save and load, while the
 * other values are stored as given. Absent keys read as "" or 0, and several methods depend on
 * that default. checkVersionUpdate moves older data to the current layout by re-saving the stored
 * phone and password through the encrypting setters. The two auto-login flags are stored inverted
 * so that an unset flag reads as enabled.
 */
package com.melvenia.loginsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melvenia.loginsdk.sdk.AppContext;
import com.brinevik.encryptlib.EncryptManager;

public class UserData {
	private static final String PREF_NAME = "cmdm_user";
	
	/** 记录数据的版本号，当要更新协议的时候要更新版本号。
	 *  注意：从0开始的版本号是当前SharedPreference中没有版本信息。
	 *  不要删除从0开始的版本更新代码。
	 */
	private static final int DATA_VERSION = 1;
	
	/**
	 * A missing "version" reads as 0, so unversioned data is migrated once. Saving DATA_VERSION
	 * afterwards stops the migration from repeating. For example, with no version stored, 0 < 1
	 * triggers migration and saves 1; the next call sees 1 < 1 as false and does nothing.
	 */
	public static void checkVersionUpdate(Context context) {
		int curVer = loadInt(context, "version");
		if (curVer < DATA_VERSION) {
			switch (curVer) {
			case 0:
				migrateCredentials(context);
				break;
			// Versions between 1 and DATA_VERSION - 1 have no migration step yet, but still get
			// the new version number saved.
			default:
				break;
			}
			saveInt(context, "version", DATA_VERSION);
		}
	}
	
	/**
	 * Values read here are raw; empty ones are skipped, so absent keys are not written.
	 */
	private static void migrateCredentials(Context context) {
		String phone = loadString(context, "phone");
		if (!TextUtils.isEmpty(phone)) {
			setPhoneNumber(context, phone);
		}
		String pass = loadString(context, "password");
		if (!TextUtils.isEmpty(pass)) {
			setPassword(context, pass);
		}
	}
	

	public static void setPhoneNumber(Context context, String phoneNumber) {
		if (!TextUtils.isEmpty(phoneNumber)) {
			phoneNumber = AESUtils.encrypt(EncryptManager.getLocalKey(), phoneNumber);
			// If encryption fails, an empty string is stored instead of the plain value.
			if (phoneNumber == null) {
				phoneNumber = "";
			}
		}
		saveString(context, "phone", phoneNumber);
	}


	public static String getPhoneNumber(Context context) {
		String phone = loadString(context, "phone");
		if (!TextUtils.isEmpty(phone)) {
			// If decryption fails (null), the method returns an empty string.
			phone = AESUtils.decrypt(EncryptManager.getLocalKey(), phone);
			if (phone == null) {
				phone = "";
			}
		}
		return phone;
	}

	/*** 设置SIM卡号 */
	public static void setSIM(Context context, String sim) {
		saveString(context, "sim", sim);
	}
	
	/*** 得到SIM卡号 */
	public static String getSIM(Context context) {
		return loadString(context, "sim");
	}
	
	/*** 设置是否自动登录咪咕 */
	public static void setMiguAuto(boolean isAuto) {
		// 0 means auto-login is on; because loadInt defaults to 0, isMiguAuto returns true until
		// setMiguAuto(false) stores 1.
		if (isAuto) {
			saveInt(AppContext.getContext(), "migu_auto", 0);
		}
		else {
			saveInt(AppContext.getContext(), "migu_auto", 1);
		}
	}
	
	/*** 获取是否自动登录咪咕 */
	public static boolean isMiguAuto() {
		return (loadInt(AppContext.getContext(), "migu_auto") == 0);
	}
	
	/*** 设置是否自动登录和WAP */
	public static void setCmwapAuto(boolean isAuto) {
		// Same inverted encoding as migu_auto: 0 means on, and an absent key reads as on.
		if (isAuto) {
			saveInt(AppContext.getContext(), "cmwap_auto", 0);
		}
		else {
			saveInt(AppContext.getContext(), "cmwap_auto", 1);
		}
	}
	
	/*** 获取是否自动登录WAP */
	public static boolean isCmwapAuto() {
		return (loadInt(AppContext.getContext(), "cmwap_auto") == 0);
	}
	
	/*** 设置用户密码 */
	public static void setPassword(Context context, String password) {
		if (!TextUtils.isEmpty(password)) {
			password = AESUtils.encrypt(EncryptManager.getLocalKey(), password);
			if (password == null) {
				password = "";
			}
		}
		saveString(context, "password", password);
	}
	
	/**
	 * 获取游客账号
	 */
	public static String getAnonymousId(Context context){
		return loadString(context, "anonymousid");
	}
	/*** 设置游客账号 */
	public static void setAnonymousId(Context context, String AnonymousId) {
		saveString(context, "anonymousid", AnonymousId);
	}
	
	/*** 获取密码 */
	public static String getPassword(Context context) {
		String pass = loadString(context, "password");
		if (!TextUtils.isEmpty(pass)) {
			pass = AESUtils.decrypt(EncryptManager.getLocalKey(), pass);
			if (pass == null) {
				pass = "";
			}
		}
		return pass;
	}
	
	/**
	 * 设置经过加密后的密码
	 * @param context
	 * @param key
	 */
	public static void setEncryptedPassword(Context context, String key) {
		// The value is saved exactly as passed, with no further encryption.
		saveString(context, "encryptedPassword", key);
	}
	
	/**
	 * 获取加密后的密码
	 * @return
	 */
	public static String getEncryptedPassword(Context context) {
		return loadString(context, "encryptedPassword");
	}
	
	private static void saveString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Every save uses commit, so the write is done before the setter returns.
		sp.edit().putString(key, value).commit();
	}
	
	private static String loadString(Context context, String key) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
	}
	
	private static void saveInt(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).commit();
	}
	
	/**
	 * The default of 0 is what makes an unset version trigger migration and an unset auto flag
	 * read as enabled.
	 */
	private static int loadInt(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}
}
