/*
 * Hosts a WebView that loads the payment page from the "url" extra and turns its navigation into a
 * PayResult for PayResultSender. onCreate reads the url and the PayRequest and PayAskResponse
 * extras, configures the WebView and starts the load. The WebViewClient checks each page start for
 * the request's return URL. Reaching that URL reports success and closes the screen, while
 * pressing back with no history left reports a cancellation. Both paths fill payResult from the
 * same two parameter objects.
 */
package com.cmcc.migupaysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcc.migupaysdk.PayResultSender;
import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequest;
import com.cmcc.migupaysdk.bean.PayResult;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.LoadingDialog;

public class WebActivity extends BaseActivity {
	protected WebView webView;
	protected String url;
    protected PayRequest payRequestParams;
    protected PayAskResponse payAskResponseParams;
	
	protected static final String TAG = WebActivity.class.getSimpleName();

	/**
	 * Stays true until a result is reported, and a page start shows the loading dialog only while
	 * it is true.
	 */
	boolean loading; // 加载中

	LoadingDialog loadingDialog;

	PayResult payResult;
	
	Context context =WebActivity.this;
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(context, ""));
		loading = true;
		url = getIntent().getStringExtra("url");
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(WebActivity.this);
		}
		payResult = new PayResult();
		// 接受传入的参数
		payRequestParams = (PayRequest) getIntent().getExtras().get("payRequestParams");
		payAskResponseParams = (PayAskResponse) getIntent().getExtras().get("payAskResponseParams");

		webView = (WebView) findViewById(ResourceUtil.getId(this, "mWebView"));
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);

		// for security loophole
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

		webView.getSettings().setSavePassword(false);

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);

		// No-cache mode applies only from API 19, and remote debugging is turned on only when the
		// app itself is built debuggable.
		if (Build.VERSION.SDK_INT >= 19) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

		if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		// android 5.0起禁止混合内容（https 页面不加载 http 资源）
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_NEVER_ALLOW);
	}

	    webView.getSettings().setAppCacheEnabled(false);
	
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in this same WebView rather than handed to another app, so
				// each navigation passes through onPageStarted below.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// This is a substring match, so a page URL that adds query parameters after the
				// return URL still counts as completion.
				if (!url.contains(payRequestParams.getReturnUrl())){//不包含
					if (loading) {

						// 显示对话框
						loadingDialog.show(ResourceUtil.getStringId(context, "app_progress_msg"));

					}
				}else{//包含
					loadingDialog.dismiss();
					
					// Clearing loading stops later page starts from showing the dialog again
					// before finish takes effect.
					loading = false;
					
					payResult.setOrderId(payAskResponseParams.getOrderId()); //订单编号
					payResult.setTransactionID(payRequestParams.getTransactionId());//交易流水号
					
					//*******计费状态:-1为未开始支付，1为成功，2为取消，3为失败**********
					String orderResult = "1";
					//******************************************************************
					payResult.setOrderResult(orderResult);
					payResult.setCode("200");
					payResult.setMessage("");
					payResult.setOtherType("1");
					payResult.setBizEXT(payRequestParams.getBizEXT());
					payResult.setTotalPrice(payRequestParams.getTotalPrice());
					// otherPrice gets the same total price as totalPrice.
					payResult.setOtherPrice(payRequestParams.getTotalPrice());
					
					//发送支付结果
					PayResultSender.getInstance();
					PayResultSender.sendResult(context, payResult);
					//关闭界面
					finish();
					
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Dismisses on every page finish, whichever branch onPageStarted took.
				loadingDialog.dismiss();
			}
		});


		webView.loadUrl(url);
	}

	@Override
	protected void onStop() {
		 super.onStop();
		 // Dismissed here so the dialog is not left open once the activity stops.
		 loadingDialog.dismiss();
	}
	
	@Override
	public void onBackPressed() {
	    // Back first walks the WebView history. Only when there is nothing to go back to is the
	    // cancel result with code 6001 sent and the screen closed.
	    if(webView.canGoBack()){
	    	webView.goBack();
	    }else{
	    	loadingDialog.dismiss();
			loading = false;
			payResult.setOrderId(payAskResponseParams.getOrderId()); //订单编号
			payResult.setTransactionID(payRequestParams.getTransactionId());//交易流水号
			
			//*******计费状态:-1为未开始支付，1为成功，2为取消，3为失败**********
			String orderResult = "2";
			//******************************************************************
			payResult.setOrderResult(orderResult);
			payResult.setCode("6001");
			payResult.setMessage("用户中途取消");
			payResult.setOtherType("1");
			payResult.setBizEXT(payRequestParams.getBizEXT());
			payResult.setTotalPrice(payRequestParams.getTotalPrice());
			payResult.setOtherPrice(payRequestParams.getTotalPrice());
			//发送支付结果
			PayResultSender.getInstance();
			PayResultSender.sendResult(context, payResult);
			//关闭界面
			finish();
	    }
	}
}
