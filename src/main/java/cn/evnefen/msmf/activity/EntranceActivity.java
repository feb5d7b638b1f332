/*
 * Forwards every extra it received to JoinGJDYActivity and finishes at once, so it never stays on
 * the back stack.
 */
package cn.evnefen.msmf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 欢迎页之后的入口：把收到的参数原样带到活动引导页JoinGJDYActivity
 */
public class EntranceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, JoinGJDYActivity.class);
		Bundle bundle = getIntent().getExtras();
		// Missing extras become an empty bundle rather than null.
		intent.putExtras(bundle == null ? new Bundle() : bundle);
		startActivity(intent);
		finish();
	}
}
