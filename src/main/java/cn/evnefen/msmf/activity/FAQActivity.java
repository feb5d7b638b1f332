/*
 * Shows the help screen: it sets up a title, a back button and a WebView, then starts a FaqTask
 * whose state changes go to a FaqStateListener built with this activity. showContent renders the
 * `content` field as HTML.
 */
package cn.evnefen.msmf.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

import cn.evnefen.msmf.jiekou.task.FaqTask;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 常见问题界面
 */

public class FAQActivity extends SwipeBackActivity implements
		OnClickListener {

	private WebView webView;
	private TextView titleView;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first: it assigns webView, which showContent later uses.
		initViews();
		loadFaqData();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		this.setContentView(R.layout.activity_faq);
		// 设置标题
		titleView = (TextView) findViewById(R.id.prize_top_title);
		titleView.setText("常见问题");
		// 返回按钮
		backButton = (ImageView) findViewById(R.id.prize_btn_goback);
		backButton.setOnClickListener(this);
		// 内容
		webView = (WebView) findViewById(R.id.wv_faqcontent);
	}

	private void loadFaqData() {
		FaqTask task = new FaqTask();
		task.setStateListener(new FaqStateListener(this));
		task.execute(new String[0]);
	}

	/**
	 * Package-visible and never set in this class; showContent renders whatever it holds as UTF-8
	 * HTML.
	 */
	String content;

	final void showContent() {
		webView.loadDataWithBaseURL(
				"http://203.0.113.10:8086/", content,
				"text/html", "utf-8", null);
	}

	
	@Override
	public void onClick(View v) {
		// The back button is the only view given this listener, so other clicks do nothing.
		if (v == backButton) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
