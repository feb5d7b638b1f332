/*
 * Each method parses the JSON text anew and returns one field from it. An absent key gives an
 * empty string or false, and text that is not a JSON object makes the JSONObject constructor throw
 * JSONException.
 */
package cn.evnefen.msmf.util;

import org.json.JSONObject;

/**
 * @Description 支付验证码结果解析工具
 * @File PayCodeUtil.java
 * @Package cn.evnefen.msmf.util
 */
public class PayCodeUtil {
	
	public static String getResult(String content) throws Exception{
		String result = "";
		JSONObject jsonObject = new JSONObject(content);
		if (jsonObject.has("value"))
			result = jsonObject.getString("value");
		return result;
	}
	
	public static boolean getIsShowCode(String content) throws Exception{
		boolean isShow = false;
		String result = "";
		JSONObject jsonObject = new JSONObject(content);
		if (jsonObject.has("isCheckCode"))
			result = jsonObject.getString("isCheckCode");
		// getString coerces a boolean to text, so {"isCheckCode":true} gives true; any value other
		// than exactly "true", such as "TRUE", gives false.
		if (result.equals("false"))
			isShow = false;
		if (result.equals("true"))
			isShow = true;
		return isShow;
	}
	
	public static String getVerificationCode(String content) throws Exception{
		String result = "";
		JSONObject jsonObject = new JSONObject(content);
		if (jsonObject.has("verificationCode"))
			result = jsonObject.getString("verificationCode");
		return result;
	}
	
	public static String getVerificationImg(String content) throws Exception{
		String result = "";
		JSONObject jsonObject = new JSONObject(content);
		if (jsonObject.has("verificationImg"))
			result = jsonObject.getString("verificationImg");
		return result;
	}
	
}
