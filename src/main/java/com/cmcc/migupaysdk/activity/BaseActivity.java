/*
 * Shared base whose context field lets subclasses and their separate listener classes reach
 * resources.
 */
package com.cmcc.migupaysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 支付 SDK 各界面的基类。
 */
public class BaseActivity extends Activity {

	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}
}
