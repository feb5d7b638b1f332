/*
 * Provides the shared lifecycle for the SDK's screens. onCreate applies a light, title-less theme
 * and registers the activity with ActivityStack, then calls the four abstract hooks in a fixed
 * order: initParams, createContentView, initViews, setListeners. This lets subclasses read
 * parameters and brand colours before their views are built. appId and appKey survive recreation
 * through the "appid" and "appkey" bundle keys. One lazily created LoadingDialog is shared by
 * showLoading and dismissLoading, and applyBrandStyle derives logoColor and logoName for
 * subclasses to style their views with.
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

import com.cmcc.migusso.sdk.dialog.LoadingDialog;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Assigned only after initParams returns, so initParams must use this rather than this field.
     */
    protected Context context;
    protected View contentView;
    protected String appId;
    protected String appKey;
    protected int logoColor;
    protected String logoName;
    /**
     * Only the fallback branch of applyBrandStyle sets this to true, and nothing in this class
     * resets it.
     */
    protected boolean defaultLogo = false;
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls must come before setContentView, because a window feature cannot be requested
        // once content has been set.
        setTheme(android.R.style.Theme_Light);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityStack.getInstance().register(this);
        initParams();
        context = this;
        contentView = createContentView();
        setContentView(contentView);
        initViews();
        setListeners();

        // Saved values fill in only when initParams left appId or appKey empty, and only if both
        // saved strings are non-empty, so a half-saved pair is ignored.
        if (savedInstanceState != null && (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey))) {
            String savedAppId = savedInstanceState.getString("appid");
            String savedAppKey = savedInstanceState.getString("appkey");
            if (!TextUtils.isEmpty(savedAppId) && !TextUtils.isEmpty(savedAppKey)) {
                appId = savedAppId;
                appKey = savedAppKey;
            }
        }
    }

	@Override
    public Resources getResources() {
		// Each call overwrites the resources' configuration with a default Configuration before
		// returning it. Values such as font scale read through this activity therefore come from
		// defaults, not the device settings.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

    protected abstract void initParams();

    protected abstract View createContentView();

    protected abstract void initViews();

    protected abstract void setListeners();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves only a complete pair, matching the checks used when restoring.
        if (outState != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            outState.putString("appid", appId);
            outState.putString("appkey", appKey);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey))) {
            String savedAppId = savedInstanceState.getString("appid");
            String savedAppKey = savedInstanceState.getString("appkey");
            if (!TextUtils.isEmpty(savedAppId) && !TextUtils.isEmpty(savedAppKey)) {
                appId = savedAppId;
                appKey = savedAppKey;
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().unregister(this);
        // The dialog is dropped after dismissal, so a later showLoading builds a new one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Reuses the current dialog if one exists and never shows it twice.
     */
    protected final void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(context);
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    protected final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * An empty id sets grey and leaves logoName and defaultLogo untouched. Otherwise the first
     * branch with a matching substring wins; for example, an id containing "012100" gets
     * 0xfff8235a and "logo_music". An id matching no branch gets grey, an empty logoName and
     * defaultLogo set to true.
     */
    protected final void applyBrandStyle(String appId) {
        if (TextUtils.isEmpty(appId)) {
            logoColor = 0xff888888;
            return;
        }
        if (appId.contains("206004") | appId.contains("012500")) {
            logoColor = 0xff6cb730;
            logoName = "logo_game";
        } else if (appId.contains("205004") | appId.contains("012400")) {
            logoColor = 0xff770266;
            logoName = "logo_anime";
        } else if (appId.contains("220006") | appId.contains("012100")) {
            logoColor = 0xfff8235a;
            logoName = "logo_music";
        } else if (appId.contains("203005") | appId.contains("012300")) {
            logoColor = 0xffee9617;
            logoName = "logo_video";
        } else if (appId.contains("204001") | appId.contains("012200")) {
            logoColor = 0xff10bec2;
            logoName = "logo_read";
        } else {
            logoColor = 0xff888888;
            logoName = "";
            defaultLogo = true;
        }
    }
}
