package com.melvenia.request.config;

import android.content.Context;
import android.util.Log;

import com.melvenia.encrypt.EncryptUtil;
import com.melvenia.help.DeviceInfo;
import com.melvenia.help.PushPrefs;
import com.melvenia.utils.StringUtil;
import com.brinevik.encryptlib.EncryptManager;

import java.util.HashMap;

/**
 * 配置hessian请求的url，参数及请求方法
 */
public final class ApiConfig {

	public static String URL = "https://203.0.113.10:1880/ClientPushws_sdk/hessian/PushService";

	// Hessian远程调用方法名称
	public static String SYSTEM_TIME_METHOD = "getSystemTimeMillis";
	public static String QUERY_PUSH_CONFIG_METHOD = "queryPushConfig";
	public static String QUERY_TOPIC_LIST_METHOD = "queryTopicList";
	public static String PUSH_STATUS_SUBMIT_METHOD = "pushStatusSubmit";
	public static String PUSH_COUNT_SUBMIT_METHOD = "pushCountSubmit";

	/**
	 * 构建应用连接请求所需参数的封装
	 * 
	 * @param clientId
	 *            客户端标识
	 * @param mContext
	 *            上下文
	 */
	public static HashMap buildConnectParams(String clientId, Context mContext) {
		HashMap params = new HashMap<String, String>();
		params.put("client_id", clientId);
		String imsiKey = EncryptManager.getUserKey();
		DeviceInfo.getInstance(mContext);
		String encryptImsi = EncryptUtil.encrypt(imsiKey, DeviceInfo.getImsi());
		String imeiKey = EncryptManager.getUserKey();
		DeviceInfo.getInstance(mContext);
		String encryptImei = EncryptUtil.encrypt(imeiKey, DeviceInfo.getImei());
		String params0 = PushPrefs.getConnectParams();
		String email;
		if (StringUtil.isEmail(PushPrefs.getPushUserId())) {
			email = PushPrefs.getPushUserId();
		} else {
			email = "";
		}
		StringBuilder strbuilder = new StringBuilder();
		strbuilder.append(clientId).append(email).append(encryptImsi)
				.append(encryptImei);
		String tempStr = strbuilder.toString();
		// 参数未变化时不再重复上送
		if (!tempStr.equals(params0)) {
			params.put("email", email);
			params.put("imsi", encryptImsi);
			params.put("imei", encryptImei);
		}
		Log.d("!!!", "..tempStr..." + tempStr);
		return params;
	}

	/**
	 * 构建查询主题列表请求所需参数的封装
	 * 
	 * @param clientId
	 *            客户端标识
	 */
	public static HashMap buildClientParams(String clientId) {
		HashMap params = new HashMap<String, String>();
		params.put("client_id", clientId);
		return params;
	}

	/**
	 * 构建主题订阅请求所需参数的封装
	 * 
	 * @param clientId
	 *            客户端标识
	 */
	public static HashMap buildTopicParams(String clientId, String topic) {
		HashMap params = new HashMap<String, String>();
		params.put("client_id", clientId);
		params.put("topic", topic);
		return params;
	}

	/**
	 * 构建上报消息点击消息推送请求所需参数的封装
	 * 
	 * @param clientId
	 *            客户端标识
	 */
	public static HashMap buildCountParams(String clientId, String infoId) {
		HashMap params = new HashMap<String, Object>();
		params.put("client_id", clientId);
		long infoIds = (infoId == null || "".equals(infoId)) ? 0l : Long.parseLong(infoId);
		params.put("info_id", infoIds);
		params.put("count_typ", 1);
		return params;
	}
}
