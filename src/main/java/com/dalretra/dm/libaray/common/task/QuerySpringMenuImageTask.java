/*
 * Fetches the holiday menu background image path and its rule text and caches them in shared
 * preferences. doInBackground sends a querySpringMenuImage request synchronously with the device
 * and user fields and parses the JSON reply, and onPostExecute stores the two values on the main
 * thread. Only httpRequestUrl and gson are read from the passed BaseRequestAPI.
 */
package com.dalretra.dm.libaray.common.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalretra.dm.emoji.model.HolidayMenuReturnBO;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.base.BaseRequestAPI;
import com.dalretra.dm.libaray.common.tool.NetWorkUtil;
import com.dalretra.dm.libaray.common.tool.PatternUtil;
import com.dalretra.dm.libaray.service.http.HttpRequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QuerySpringMenuImageTask extends AsyncTask<String, Void, HolidayMenuReturnBO> {
	private Context context;
	private BaseRequestAPI baseRequestApi;
	private BaseApplication baseApp;

	public QuerySpringMenuImageTask(Context context, BaseRequestAPI baseRequestApi,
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
	protected HolidayMenuReturnBO doInBackground(String... params) {
		HolidayMenuReturnBO retData = null;
		// Without network, or with an empty or non-JSON reply, the task returns null and
		// onPostExecute stores nothing.
		if (NetWorkUtil.isNetworkAvailable(context)) {
			List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
			httpParams.add(new BasicNameValuePair("method", "querySpringMenuImage"));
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
			// The request runs synchronously, which is allowed here because doInBackground runs
			// off the main thread.
			HttpRequestFactory httpRequest = HttpRequestFactory.requestWithURL(context, baseRequestApi.httpRequestUrl, httpParams);
			String retText = httpRequest.startSyncRequestString();
			if (!TextUtils.isEmpty(retText) && PatternUtil.isJson(retText)) {
				retData = baseRequestApi.gson.fromJson(retText, HolidayMenuReturnBO.class);
			}
		}
		return retData;
	}

	@Override
	protected void onPostExecute(HolidayMenuReturnBO result) {
		super.onPostExecute(result);
		// Both keys are written only for a successful reply that has content, so a failed reply
		// leaves the earlier cached values as they were.
		if (null != result && result.isSuccess() && result.content != null) {
			baseApp.commonEditor.putString("menuImagePath", result.content.menuImagePath);
			// The reply's rule field is stored under the key menuRule, next to menuImagePath, and
			// both are committed together.
			baseApp.commonEditor.putString("menuRule", result.content.rule);
			baseApp.commonEditor.commit();
		}
	}
	
}
