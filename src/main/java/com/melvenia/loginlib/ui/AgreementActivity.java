/*
 * Shows the user agreement text under its title on a plain screen.
 */
package com.melvenia.loginlib.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseAcitvity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("dm_agreement");
		setTitle(R.string.dm_title_agreement);
		((TextView) findViewById(R.id.dm_txt_agreement)).setText(R.string.dm_agreement_text);
	}

	/**
	 * 协议页返回不是取消登录
	 */
	@Override
	public void onBackPressed() {
		// Only finishes, without calling the base back handling.
		finish();
	}
}
