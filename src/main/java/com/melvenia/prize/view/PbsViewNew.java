/*
 * Shows a web page in a WebView, with the start URL and title read from the launching Intent's
 * "url" and "title" extras. findViews binds the WebView and progress bar, and setupWebView wipes
 * cookies, enables script and storage and installs the clients; then the start URL loads. The
 * clients feed back into the view: page titles replace the title text, load progress drives the
 * bar, and downloads go to another app.
 */
package com.melvenia.prize.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.util.PrintLog;
import com.melvenia.prize.ui.PbsActivity;
import com.melvenia.prize.view.titlebar.TextTitleItem;
import com.dalretra.dm.emoji.R;

/**
 * 
 * 话单科目查询页面
 * 
 */
public class PbsViewNew extends BaseView {
	private WebView mWebView;
	private ProgressBar mProgressBar;

	private String mInitUrl;
	private PbsActivity mActivity;
	private String mTitle;
	private TextTitleItem textTitleItem;
	
	public PbsViewNew(PbsActivity context) {
		super(context, context);
				
		mActivity = context;
		
		//获取参数
		Intent intent = context.getIntent();
		mInitUrl = intent.getStringExtra("url");
		mTitle = intent.getStringExtra("title");
		
	}

	@Override
	public boolean handleBackPressed() {
		
		// True only when the WebView had history and went back one page. It is false otherwise,
		// including after clear has nulled the WebView, which leaves the press to the caller.
		boolean back = false;
		
		if(null != mWebView && mWebView.canGoBack()){
			//返回上一页面
			mWebView.goBack();
			back = true;
		}
		
		return back;
	}


	@Override
	protected View.OnClickListener getReloadListener() {
		return null;
	}

	@Override
	public void response(int actionType, ResponseBean response) {
	}

	@Override
	protected void setTitle() {
		setTitleItemsWithBack(mTitle);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.prize_huawei_pbs;
	}

	@Override
	protected void findViews() {
		mWebView = (WebView) findViewById(R.id.webview);
		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		
		// Both calls dereference mWebView, so they must follow the lookup, and the settings and
		// clients must be in place before the first load.
		setupWebView();
		
		loadUrl(mInitUrl);
	}
	
	
	private void setupWebView(){
		
		// Cookies are wiped on each setup, so the page starts with no earlier session, though new
		// cookies are still accepted.
		clearCookies();
		
		WebSettings webSettings = mWebView.getSettings();
		
		 //启动应用缓存  
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setNeedInitialFocus(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);	
		webSettings.setUseWideViewPort(true);	
		
		String userAgent = webSettings.getUserAgentString();
		// The default user agent is kept and a fixed tag is appended, so every request carries
		// both.
		webSettings.setUserAgentString(userAgent + " HDM-PBS/1.0");
		PrintLog.d("pbs", webSettings.getUserAgentString());
			
		
		mWebView.setWebViewClient(new PbsWebViewClient());
		mWebView.setWebChromeClient(new PbsWebChromeClient());
		
		mWebView.setDownloadListener(new DownloadListener(){

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				// Downloads are not saved here; the URL goes to whatever app handles ACTION_VIEW
				// for it, in a new task.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.startActivity(intent);
			}
			
		});
	}
	
	@Override
	public void clear() {
		// Nulling the field after destroy makes later back presses return false and makes repeated
		// clear calls skip this block.
		try {
			if (null != mWebView) {
				mWebView.clearCache(true);
				mWebView.removeAllViews();
				mWebView.freeMemory();
				mWebView.destroy();
				mWebView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.clear();
	}
	
	private void clearCookies() {		
		try {
			CookieSyncManager.createInstance(mActivity);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			cookieManager.setAcceptCookie(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void setListensers() {
			
	}
	
	public void loadUrl(String url) {
		mWebView.loadUrl(url);
		
		PrintLog.e("pbs", url);
	}
	
	private void backward() {		
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		}
	}
	

	public void openUrl(String url) {
		
		UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
		sanitizer.setAllowUnregisteredParamaters(true);
		sanitizer.parseUrl(url);
		
	}
	
	private class PbsWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			PrintLog.e("pbs", url);
			// Returning the superclass result lets the WebView load links in place.
			openUrl(url);
							
			return super.shouldOverrideUrlLoading(view, url);
		}				
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load.
			handler.cancel();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);

		}				
	}
	
	private class PbsWebChromeClient extends WebChromeClient{

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			
			// An empty title keeps the current one, and a new title is only applied when a title
			// item exists.
			if( !TextUtils.isEmpty(title) ){				
				if(null != textTitleItem){
					mTitle = title;
					textTitleItem.text(mTitle);
				}
			}
			
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			
			// Below 100 the bar is shown and the value is passed straight to it, e.g. 40 is set as
			// its progress; at 100 the bar is hidden.
			if( newProgress < 100){
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(newProgress);
				
			}else{
				mProgressBar.setVisibility(View.GONE);
			}
			
			super.onProgressChanged(view, newProgress);
		}

		
	}
}
