/*
 * Reports an app start to the server in the background and passes the user id it returns to the
 * application. doInBackground sends a userStart request with the device and user fields and parses
 * the JSON reply into a UserStartBO. onPostExecute hands its content to setUserId when the reply
 * reports success.
 */
package com.dalretra.dm.libaray.common.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.base.BaseRequestAPI;
import com.dalretra.dm.libaray.common.tool.NetWorkUtil;
import com.dalretra.dm.libaray.common.tool.PatternUtil;
import com.dalretra.dm.libaray.model.UserStartBO;
import com.dalretra.dm.libaray.service.http.HttpRequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 应用启动
 * 
 */
public class UserStartTask extends AsyncTask<String, Void, UserStartBO> {
	private Context context;
	/**
	 * Supplies the request URL and the Gson instance; its own parameter list is not used here.
	 */
	private BaseRequestAPI baseRequestApi;
	private BaseApplication baseApp;

	public UserStartTask(Context context, BaseRequestAPI baseRequestApi, BaseApplication baseApp) {
		this.context = context;
		this.baseRequestApi = baseRequestApi;
		this.baseApp = baseApp;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected UserStartBO doInBackground(String... params) {
		UserStartBO retData = null;
		if (NetWorkUtil.isNetworkAvailable(context)) {
			// Any exception while building, sending or parsing is swallowed. Since retData is set
			// only by the final parse, it then stays null and onPostExecute does nothing.
			try {
				List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
				httpParams.add(new BasicNameValuePair("method", "userStart"));
				httpParams.add(new BasicNameValuePair("imsi", BaseApplication.PHONE_IMSI));
				httpParams.add(new BasicNameValuePair("imei", BaseApplication.PHONE_IMEI));
				httpParams.add(new BasicNameValuePair("phoneNumber", baseApp.getUserPhoneNum()));
				httpParams.add(new BasicNameValuePair("clientUserId", baseApp.getUserId_2()));
				httpParams.add(new BasicNameValuePair("channelId", String.valueOf(BaseApplication.CHANNEL_ID)));
				httpParams.add(new BasicNameValuePair("netEnvironment", String.valueOf(NetWorkUtil.getAPNType(context).getId())));
				httpParams.add(new BasicNameValuePair("terminalBrand", BaseApplication.PHONE_MANUFACTURER));
				httpParams.add(new BasicNameValuePair("terminalType", BaseApplication.PHONE_MODEL));
				httpParams.add(new BasicNameValuePair("version", BaseApplication.VERSION_NAME));
				httpParams.add(new BasicNameValuePair("versionCode", String.valueOf(BaseApplication.VERSION_CODE)));
				httpParams.add(new BasicNameValuePair("os", BaseApplication.APP_OS));
				HttpRequestFactory httpRequest = HttpRequestFactory.requestWithURL(context, baseRequestApi.httpRequestUrl, httpParams);
				String retText = httpRequest.startSyncRequestString();
				// An empty or non-JSON reply also leaves the result null.
				if (!TextUtils.isEmpty(retText) && PatternUtil.isJson(retText)) {
					retData = baseRequestApi.gson.fromJson(retText, UserStartBO.class);
				}
			} catch (Exception e) {
			}
		}
		return retData;
	}

	@Override
	protected void onPostExecute(UserStartBO result) {
		super.onPostExecute(result);
		// Only a successful reply reaches setUserId, so any failure leaves it uncalled.
		if (null != result && result.isSuccess()) {
			baseApp.setUserId(result.content);
		}
	}
	
}
