/*
 * Reuses the QQ help page and its lifecycle, swapping in the WeChat title and body strings.
 */
package com.dalretra.dm.libaray.actions.function;

import com.dalretra.dm.emoji.R;

/**
 * 功能介绍：在微信中使用表情的方法
 */
public class WxFunctionActivity extends QQFunctionActivity {

	@Override
	protected int titleRes() {
		return R.string.emoji_code_wxfunction_title;
	}

	@Override
	protected int contentRes() {
		return R.string.emoji_code_wxfunction_content;
	}
}
