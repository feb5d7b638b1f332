/*
 * Shows a web page in a WebView, taking the title and URL from intent extras, with JavaScript on
 * and every link opened in the same view. Back steps through page history first, while the left
 * bar button always closes the screen.
 */
package com.dalretra.dm.emoji.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.libaray.base.BaseActivity;

/**
 * 网页浏览：附加参数title为标题，weburl为要打开的网址
 */
public class WebActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		// A missing "title" extra passes null as the title.
		initActionBar(getIntent().getStringExtra("title"), R.drawable.title_bg,
				getResources().getDrawable(R.drawable.title_icon_back), null);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads each link here and returns true, so links never leave for another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("weburl"));
	}

	@Override
	public void onBackPressed() {
		// Goes back through page history before leaving the screen.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void doLeftClick() {
		// Closes at once, even with page history left.
		finish();
	}

	/**
	 * There is no right button action.
	 */
	@Override
	public void doRightClick() {
	}
}
