/*
 * Stores the signed-in account's profile values (name, email number, picture code, sex, image flag
 * and head URL) in the SharedPreferences returned by MyApplication.getAccountInfoShared(), with
 * one key per value. Each setter opens an editor, puts one value and calls commit(), which writes
 * synchronously, and the boolean result is not checked. Each getter supplies its own default when
 * the key is absent.
 */
package cn.evnefen.msmf.adapter;

import com.dalretra.dm.emoji.MyApplication;

public class LoginInfoUtil {
	
	public static String getLoginName() {
		String loginName = MyApplication.getAccountInfoShared().getString("login_name_info", "昵称");
		return loginName;
	}
	
	public static void setLoginName(String loginName) {
		MyApplication.getAccountInfoShared().edit().putString("login_name_info", loginName).commit();
	}
	
	public static String getEmailNum() {
		String emailNum = MyApplication.getAccountInfoShared().getString("login_emailnum_info", "");
		return emailNum;
	}
	
	public static void setEmailNum(String emailNum) {
		MyApplication.getAccountInfoShared().edit().putString("login_emailnum_info", emailNum).commit();
	}
	
	/**
	 * Returns 0 when no picture code has been saved.
	 */
	public static int getCodePic() {
		int codePic = MyApplication.getAccountInfoShared().getInt("login_codepic_info", 0);
		return codePic;
	}
	
	public static void setCodePic(int codePic) {
		MyApplication.getAccountInfoShared().edit().putInt("login_codepic_info", codePic).commit();
	}
	
	public static String getSex() {
		String sex = MyApplication.getAccountInfoShared().getString("login_sex_info", "未知");
		return sex;
	}
	
	public static void setSex(String sex) {
		MyApplication.getAccountInfoShared().edit().putString("login_sex_info", sex).commit();
	}
	
	/**
	 * Falls back to the headimage5 flag when nothing has been stored.
	 */
	public static String getImageFlag() {
		String localImageFlag = MyApplication.getAccountInfoShared().getString("login_image_flag_info","headimage5");
		return localImageFlag;
	}
	
	public static void setImageFlag(String localImageFlag) {
		MyApplication.getAccountInfoShared().edit().putString("login_image_flag_info", localImageFlag).commit();
	}
	
	public static void setHeadUrl(String headUrl) {
		MyApplication.getAccountInfoShared().edit().putString("login_headurl_info", headUrl).commit();
	}
	
	/**
	 * Unlike the other getters, this one defaults to null, so callers must handle a missing head
	 * URL.
	 */
	public static String getHeadUrl() {
		String headUrl = MyApplication.getAccountInfoShared().getString("login_headurl_info", null);
		return headUrl;
	}
	
	
}
