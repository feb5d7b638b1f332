/*
 * Fetches the hot search words off the main thread and caches them in the app's shared
 * preferences. doInBackground sends a getHotWord request synchronously with the device and user
 * fields and parses the JSON reply, and onPostExecute then writes each word on the main thread. It
 * builds its own parameter list and only reads httpRequestUrl and gson from the passed
 * BaseRequestAPI.
 */
package com.dalretra.dm.libaray.common.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalretra.dm.emoji.model.HotWordReturnBO;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.base.BaseRequestAPI;
import com.dalretra.dm.libaray.common.tool.NetWorkUtil;
import com.dalretra.dm.libaray.common.tool.PatternUtil;
import com.dalretra.dm.libaray.service.http.HttpRequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetHotWordTask extends AsyncTask<String, Void, HotWordReturnBO> {
	private Context context;
	private BaseRequestAPI baseRequestApi;
	private BaseApplication baseApp;

	public GetHotWordTask(Context context, BaseRequestAPI baseRequestApi, BaseApplication baseApp) {
		this.context = context;
		this.baseRequestApi = baseRequestApi;
		this.baseApp = baseApp;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected HotWordReturnBO doInBackground(String... params) {
		HotWordReturnBO retData = null;
		// No network, an empty reply or a non-JSON reply all leave the result null, and nothing is
		// stored.
		if (NetWorkUtil.isNetworkAvailable(context)) {
			List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
			httpParams.add(new BasicNameValuePair("method", "getHotWord"));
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
			httpParams.add(new BasicNameValuePair("pageNum", "1"));
			httpParams.add(new BasicNameValuePair("pageSize", "10"));
			HttpRequestFactory httpRequest = HttpRequestFactory.requestWithURL(context, baseRequestApi.httpRequestUrl, httpParams);
			// This call blocks until the reply arrives, which is why it sits in doInBackground
			// rather than on the main thread.
			String retText = httpRequest.startSyncRequestString();
			if (!TextUtils.isEmpty(retText) && PatternUtil.isJson(retText)) {
				retData = baseRequestApi.gson.fromJson(retText, HotWordReturnBO.class);
			}
		}
		return retData;
	}

	@Override
	protected void onPostExecute(HotWordReturnBO result) {
		super.onPostExecute(result);
		if (null != result && result.isSuccess()) {
			List<String> string = result.content;
			// Words are stored under keys hotword0, hotword1 and so on in list order, so ["a","b"]
			// writes hotword0=a and hotword1=b. Keys beyond the new list's size are not touched,
			// and all puts are committed once at the end.
			if(null != string && string.size() > 0){
				for (int i = 0; i < string.size(); i++) {
					baseApp.commonEditor.putString("hotword"+i, string.get(i));
				}
				baseApp.commonEditor.commit();
			}
		}
	}
	
}
