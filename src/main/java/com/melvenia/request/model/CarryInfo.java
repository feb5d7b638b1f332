/*
 * Mutable settings holder whose fields each start with a default: empty strings, notifyTip 1,
 * notifyIcon -1, pushIdelType 0, logging off, log tag "pushLogInfo". Getters return these defaults
 * until a setter is called. Setters store any value without checks, so a null or out-of-range
 * value passed in is handed back unchanged by the getter.
 */
package com.melvenia.request.model;

public class CarryInfo {
	
	/** app package name*/
	private String packageName = "";
	
	/** app startClass */
	private String startClass = "";
	
	/** 注册app里提供的程序类型APPID */
	private String appId = "";
	
	/** 注册app里提供的程序类型APP KEY */
	private String appKey = "";
	
	/** 手机号码 */
	private String phoneNum = "";
	
	/** notify 显示样式，默认1 */
	private int notifyTip = 1;
	
	/**notification显示icon*/
	private int notifyIcon = -1;
	
	/** 推送服务休眠模式，默认0 */
	private int pushIdelType = 0;
	
	/** 是否打印日志和写日志文件*/
	private boolean printLogSwitch = false;
	
	/**
	 * Tag string that goes with printLogSwitch; it keeps this non-empty default unless
	 * setPrintLogTag replaces it.
	 */
	private String printLogTag = "pushLogInfo";

	public int getPushIdelType() {
		return pushIdelType;
	}

	public void setPushIdelType(int pushIdelType) {
		this.pushIdelType = pushIdelType;
	}

	/**
	 * Returns -1 until setNotifyIcon is called; the code here gives that value no other meaning.
	 */
	public int getNotifyIcon() {
		return notifyIcon;
	}

	public void setNotifyIcon(int notifyIcon) {
		this.notifyIcon = notifyIcon;
	}
	

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}


	public String getStartClass() {
		return startClass;
	}


	public void setStartClass(String startClass) {
		this.startClass = startClass;
	}


	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}


	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}


	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public int getNotifyTip() {
		return notifyTip;
	}

	public void setNotifyTip(int notifyTip) {
		this.notifyTip = notifyTip;
	}

	public boolean getPrintLogSwitch() {
		return printLogSwitch;
	}

	public void setPrintLogSwitch(boolean printLogSwitch) {
		this.printLogSwitch = printLogSwitch;
	}

	public String getPrintLogTag() {
		return printLogTag;
	}

	public void setPrintLogTag(String printLogTag) {
		this.printLogTag = printLogTag;
	}
	
	

}
