/*
 * Base for the SDK's screens: it registers each instance with ActivityStack while it lives, calls
 * the subclass's initData during onCreate, and carries appId and appKey through the saved-state
 * bundle. It also holds one loading dialog and forwards onAsyncResult to handleLoginResult, which
 * subclasses override.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.cmcc.migusso.sdk.dialog.LoadingDialog;

import org.json.JSONObject;

public abstract class SsoBaseActivity extends Activity implements
		View.OnClickListener {

	protected LoadingDialog loadingDialog;
	protected Context context;
	protected String appId, appKey;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Requested before subclasses call setContentView, because Android accepts window features
		// only before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStack.getInstance().register(this);
		// initData runs before context is assigned, so a subclass must not use context inside
		// initData.
		initData();
		context = this;
		// Saved values are used only when initData left either key empty, and only when both saved
		// values are present.
		if (arg0 != null && (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey))) {
			String id = arg0.getString("appid");
			String key = arg0.getString("appkey");
			if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key)) {
				appId = id;
				appKey = key;
			}
		}
	}

	@Override
	public Resources getResources() {
		// Each call applies a default Configuration before returning, so values such as font scale
		// come from defaults rather than the device settings.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both keys are saved together or not at all, matching the both-present check when they
		// are read back.
		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
			outState.putString("appid", appId);
			outState.putString("appkey", appKey);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null && (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey))) {
			String id = savedInstanceState.getString("appid");
			String key = savedInstanceState.getString("appkey");
			if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key)) {
				appId = id;
				appKey = key;
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		ActivityStack.getInstance().unregister(this);
	}

	protected final void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * The description is used only when a new dialog is built; dismissLoadingDialog nulls the
	 * dialog so that the next call builds a fresh one.
	 */
	protected final void showLoadingDialog(String des) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context, des);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	protected final void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	protected abstract void initData();

	protected final void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// 子类实现该方法
	protected void handleLoginResult(JSONObject res) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public final void onAsyncResult(JSONObject result) {
		handleLoginResult(result);
	}
}
