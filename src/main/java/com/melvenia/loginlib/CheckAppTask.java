/*
 * Runs the app check off the main thread. doInBackground ignores its parameters and asks
 * LoginManager.checkApp using the global AppContext. onPostExecute then reduces the response to a
 * single pass flag for the ICheckCallBack.
 */
package com.melvenia.loginlib;

import android.os.AsyncTask;

import com.melvenia.loginsdk.iface.ICheckCallBack;
import com.melvenia.loginsdk.bean.CheckAppBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.VersionBean;
import com.melvenia.loginsdk.sdk.AppContext;
import com.melvenia.loginsdk.sdk.LoginManager;

public class CheckAppTask extends
		AsyncTask<String, Void, ResponseBean<CheckAppBean>> {
	
	VersionBean mVersionBean = null;
	private ICheckCallBack mICheckCallBack;
	public CheckAppTask(ICheckCallBack checkCallBack) {
		mICheckCallBack = checkCallBack;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ResponseBean<CheckAppBean> doInBackground(String... params) {
			ResponseBean<CheckAppBean> dto = LoginManager.checkApp(AppContext.getContext());
			return dto;
	}

	@Override
	protected void onPostExecute(ResponseBean<CheckAppBean> result) {
		super.onPostExecute(result);
		// Starts as true, so a failed request still passes. Only a successful response whose
		// result reports isPass false makes the callback receive false.
		boolean pass = true;
		if(result.isSuccess()) {
			pass = result.result.isPass();
		}
		mICheckCallBack.checkResponse(pass);
	}
}
