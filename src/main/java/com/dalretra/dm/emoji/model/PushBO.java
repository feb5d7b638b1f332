/*
 * Push message fields serialised to JSON with Gson. getPushJson returns an empty string for null.
 */
package com.dalretra.dm.emoji.model;

import com.google.gson.Gson;

/**
 * 推送消息BO
 * 
 * 
 */
public class PushBO {
	public String alias;
	public String msgTitle;
	public String msgContent;
	public String validCode;

	public static String getPushJson(PushBO object) {
		Gson gson = new Gson();
		return object != null ? gson.toJson(object) : "";
	}
}
