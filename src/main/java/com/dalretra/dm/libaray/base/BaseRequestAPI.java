/*
 * Base class for HTTP request classes. It holds the two endpoint URLs, a Gson instance and the
 * parameter list that subclasses fill before sending. addCommonParams rebuilds httpParams from
 * scratch with the method name followed by device, user, channel, network and version fields from
 * BaseApplication. It must therefore run after the application's onCreate and before
 * request-specific parameters are added.
 */
package com.dalretra.dm.libaray.base;

import android.content.Context;

import com.google.gson.Gson;
import com.dalretra.dm.libaray.common.tool.NetWorkUtil;
import com.dalretra.dm.libaray.service.http.HttpRequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseRequestAPI {

	public String httpRequestUrl = "http://203.0.113.10:8094/emoji/emojiTo.do";

	public String pushHttpUrl = "http://203.0.113.10:8094/pushclient/push";

	public Context context;

	public HttpRequestFactory httpRequest;

	public Gson gson;
	public List<NameValuePair> httpParams;

	public BaseRequestAPI(Context context) {
		this.context = context;
		gson = new Gson();
		httpParams = new ArrayList<NameValuePair>();
	}

	/**
	 * 添加通用参数
	 */
	public void addCommonParams(String actMethod, BaseApplication app) {
		// A fresh list means parameters from an earlier request never carry over; add extra pairs
		// after this call.
		httpParams = new ArrayList<NameValuePair>();
		httpParams.add(new BasicNameValuePair("method", actMethod));
		httpParams.add(new BasicNameValuePair("imsi", BaseApplication.PHONE_IMSI));
		httpParams.add(new BasicNameValuePair("imei", BaseApplication.PHONE_IMEI));
		httpParams.add(new BasicNameValuePair("phoneNumber", app.getUserPhoneNum()));
		httpParams.add(new BasicNameValuePair("clientUserId", app.getUserId_2()));
		// A null CHANNEL_ID is sent as the text "null".
		httpParams.add(new BasicNameValuePair("channelId", String.valueOf(BaseApplication.CHANNEL_ID)));
		// The network type is read at call time, not cached, so it reflects the current
		// connection.
		httpParams.add(new BasicNameValuePair("netEnvironment", String.valueOf(NetWorkUtil.getAPNType(context).getId())));
		httpParams.add(new BasicNameValuePair("terminalBrand", BaseApplication.PHONE_MANUFACTURER));
		httpParams.add(new BasicNameValuePair("terminalType", BaseApplication.PHONE_MODEL));
		httpParams.add(new BasicNameValuePair("version", BaseApplication.VERSION_NAME));
		httpParams.add(new BasicNameValuePair("versionCode", String.valueOf(BaseApplication.VERSION_CODE)));
		httpParams.add(new BasicNameValuePair("os", BaseApplication.APP_OS));
	}

}
