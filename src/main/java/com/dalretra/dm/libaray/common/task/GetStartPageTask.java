/*
 * Asks the server for the splash start page and remembers which one the app holds. doInBackground
 * sends a getStartPage request carrying the stored page code and returns the parsed page only when
 * the JSON reply reports success. onPostExecute then saves its path and code to the shared
 * preferences. The saved code is what the next run sends, so the two keys carry state from one run
 * to the next.
 */
package com.dalretra.dm.libaray.common.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.base.BaseRequestAPI;
import com.dalretra.dm.libaray.common.tool.NetWorkUtil;
import com.dalretra.dm.libaray.common.tool.PatternUtil;
import com.dalretra.dm.libaray.model.StartPageBO;
import com.dalretra.dm.libaray.model.StartPageReturnBO;
import com.dalretra.dm.libaray.service.http.HttpRequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetStartPageTask extends AsyncTask<String, Void, StartPageBO> {
	private Context context;
	private BaseRequestAPI baseRequestApi;
	private BaseApplication baseApp;

	public GetStartPageTask(Context context, BaseRequestAPI baseRequestApi,
			BaseApplication baseApp) {
		this.context = context;
		this.baseRequestApi = baseRequestApi;
		this.baseApp = baseApp;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected StartPageBO doInBackground(String... params) {
		StartPageBO retData = null;
		if (NetWorkUtil.isNetworkAvailable(context)) {
			List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
			httpParams.add(new BasicNameValuePair("method", "getStartPage"));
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
			// This is the code stored by the last saved reply, or "0" when none has been saved
			// yet. For example, a first run sends 0, the server answers with page code 5, and the
			// next run sends 5.
			String pageCode = String.valueOf(baseApp.commonSharedP.getString("splash_pagecode", "0"));
			httpParams.add(new BasicNameValuePair("pageCode", pageCode));
			HttpRequestFactory httpRequest = HttpRequestFactory.requestWithURL(context, baseRequestApi.httpRequestUrl, httpParams);
			String retText = httpRequest.startSyncRequestString();
			if (!TextUtils.isEmpty(retText) && PatternUtil.isJson(retText)) {
				StartPageReturnBO retJsonData = baseRequestApi.gson.fromJson(retText, StartPageReturnBO.class);
				// A reply that parses but is not successful yields null, just like no network or
				// non-JSON text.
				if (retJsonData != null && retJsonData.isSuccess()) {
					retData = retJsonData.content;
				}
			}
		}
		return retData;
	}

	@Override
	protected void onPostExecute(StartPageBO result) {
		super.onPostExecute(result);
		// Path and code are saved only when a non-empty path came back, so a reply without a path
		// keeps the previous splash settings.
		if (null != result && !TextUtils.isEmpty(result.pagePath)) {
			baseApp.commonEditor.putString("splash_pagepath", result.pagePath);
			// The code is stored as text because it is read back with getString.
			baseApp.commonEditor.putString("splash_pagecode", String.valueOf(result.pageCode));
			baseApp.commonEditor.commit();
		}
	}
	
}
