/*
 * Shows a full-screen WebView that loads the URL from the launching intent and keeps every link
 * inside the same view. A WebViewClient shows a loading dialog when a page starts and dismisses it
 * when the page finishes. When a started URL contains the base URL plus the recharge success path,
 * it launches the success activity instead, passing on the pass id, charge amount and entrance
 * type read in onCreate. The showProgress flag is shared by the client and onBackPressed: it
 * starts true and is cleared after success or cancel, so later page starts show no dialog. Back
 * walks the web history first and closes with a cancel toast only when there is none.
 */
package com.cmcc.migupaysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cmcc.util.LoadingDialog;
import com.cmcc.util.PayPreferences;
import com.cmcc.util.ResourceUtil;

/**
 * 咪咕充值支付页面
 */
@SuppressLint("NewApi")
public class ChargeMiGuCMCCPayActivity extends BaseActivity {

	protected static final String TAG = ChargeMiGuCMCCPayActivity.class.getSimpleName();

	final Context context = this;

	/**
	 * Starts true in onCreate; once false, onPageStarted no longer shows the dialog.
	 */
	boolean showProgress;	// 页面加载时是否显示加载框
	
	String passId;
	String chargeAmount;
	int entranceType;
	protected String url;
	protected WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "activity_webview"));
		showProgress = true;
		url = getIntent().getStringExtra("url");
		chargeAmount = getIntent().getStringExtra("chargeAmount");
		passId = getIntent().getStringExtra("passId");
		// Defaults to 0 when the extra is absent; it is only forwarded to the success activity.
		entranceType = getIntent().getIntExtra("entrance_type", 0);

		webView = (WebView) findViewById(ResourceUtil.getId(context, "mWebView"));
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.requestFocus();
		// 设置webView属性，允许执行js脚本
		webView.getSettings().setJavaScriptEnabled(true);
		// Runs after JavaScript is enabled, so scripts on loaded pages cannot reach objects
		// registered under these names.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setSavePassword(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		// No-cache loading is set only on KitKat and later; older devices keep the default cache
		// mode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { 
			// Lets HTTPS pages load HTTP resources; the setting exists only from Lollipop on.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.getSettings().setAppCacheEnabled(false);
		
		webView.setWebViewClient(new WebViewClient() {
			// Created on the first non-success page start and reused for every later page in this
			// view.
			private LoadingDialog progressDialog;

			@Override
			public final boolean shouldOverrideUrlLoading(WebView view, String url) {
				String str = ChargeMiGuCMCCPayActivity.TAG;
				view.loadUrl(url);
				return true;
			}

            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Matches by substring, so the success path still matches with a query string
                // added, e.g. the base URL plus "/recharge/success.html?x=1".
                if (url.contains(PayPreferences.getBaseUrl(context) + "/recharge/success.html")) {
                	showProgress = false;
                	Intent intent = new Intent(context, MiGuChargePaySuccessActivity.class);
                	intent.putExtra("passId", passId);
                	intent.putExtra("chargeAmount", chargeAmount);
                	intent.putExtra("entrance_type", entranceType);
                	startActivity(intent);
                } else {
                    if (this.progressDialog == null) {
                        this.progressDialog = new LoadingDialog(context);
                    }
            		if (showProgress) {
            			this.progressDialog.show(ResourceUtil.getStringId(context, "app_progress_msg"));
            		} else {
            			String str = ChargeMiGuCMCCPayActivity.TAG;
            		}
                }
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                // Dismisses the dialog on every finished page, even when showProgress kept it
                // hidden.
                this.progressDialog.dismiss();
            }
            
        });
		
        webView.loadUrl(this.url);
        
		new StringBuilder("loadUrl.url = ").append(this.url);
	}

	@Override
	public void onBackPressed() {
		// Back steps through the web history first; only with no history left does it count as
		// cancelling the payment.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
			showProgress = false;
			finish();
		}
	}
	
}
