/*
 * Shows a titled help text with a back button. The title and body strings come from the
 * overridable titleRes and contentRes hooks, which onCreate calls, so a subclass only changes
 * those two. Analytics page timing starts in onResume and ends in onPause under one shared page
 * name.
 */
package com.dalretra.dm.libaray.actions.function;

import android.os.Bundle;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.common.constenum.ConstData;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能介绍：在QQ中使用表情的方法
 */
public class QQFunctionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.libaray_activity_function);
		initActionBar(titleRes(), R.drawable.title_bg, R.drawable.title_icon_back, 0);
		((TextView) findViewById(R.id.textview_function)).setText(contentRes());
	}

	protected int titleRes() {
		return R.string.emoji_code_qqfunction_title;
	}

	protected int contentRes() {
		return R.string.emoji_code_qqfunction_content;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(ConstData.umeng_page.function);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(ConstData.umeng_page.function);
		MobclickAgent.onPause(this);
	}

	@Override
	public void doLeftClick() {
		// The left action-bar button is the back icon, so it closes the page.
		finish();
	}

	@Override
	public void doRightClick() {
	}
}
