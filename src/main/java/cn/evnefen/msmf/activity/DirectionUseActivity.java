/*
 * Help menu screen: the back button closes it, and two rows open the WeChat usage guide and the
 * FAQ screen on top of it.
 */
package cn.evnefen.msmf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

/**
 * 使用指南：微信中使用的帮助与常见问题
 */
public class DirectionUseActivity extends BaseActivity implements OnClickListener {
	private View backButton;
	private View weixinHelp;
	private View faq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_direcion_use_view);
		((TextView) findViewById(R.id.prize_top_title)).setText(R.string.direction_use_title);
		backButton = findViewById(R.id.prize_btn_goback);
		weixinHelp = findViewById(R.id.direction_weixin_layout);
		faq = findViewById(R.id.direction_faq_layout);
		backButton.setOnClickListener(this);
		weixinHelp.setOnClickListener(this);
		faq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by identity against the three views saved in onCreate; any other view is
		// ignored.
		if (v == backButton) {
			finish();
		} else if (v == weixinHelp) {
			startActivity(new Intent(this, WeiXinHelpActivity.class));
		} else if (v == faq) {
			startActivity(new Intent(this, FAQActivity.class));
		}
	}
}
