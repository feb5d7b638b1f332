/*
 * Hosts the list of one downloaded emoji package in a fragment. Callers start it through
 * startBQLocalActivity, which packs the package id, name, type and price into the intent. onCreate
 * shows the name as the title, stores the id in MyApplication.WxchoiceMagic and attaches a
 * WxLocalFragment the first time the screen is created.
 */
package cn.evnefen.msmf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.evnefen.msmf.wxfragment.WxLocalFragment;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

/**
 * 已下载表情包的使用界面：列出包内表情，点选后发给微信
 */
public class BQLocalActivity extends FragmentActivity {
	public static final String MAGIC_ID = "bq_magic_id";
	public static final String MAGIC_NAME = "bq_magic_name";
	public static final String MAGIC_TYPE = "bq_magic_type";
	public static final String MAGIC_PRICE = "bq_magic_price";

	public static void startBQLocalActivity(Context context, Bundle bundle,
			String magicId, String name, String magicType, String price) {
		Intent intent = new Intent(context, BQLocalActivity.class);
		// Caller extras go in first, so the four keys written below override any same-named
		// entries in that bundle.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.putExtra(MAGIC_ID, magicId);
		intent.putExtra(MAGIC_NAME, name);
		intent.putExtra(MAGIC_TYPE, magicType);
		intent.putExtra(MAGIC_PRICE, price);
		// A non-activity context has no task to launch into, so the activity needs a new task.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bq_local);
		((TextView) findViewById(R.id.prize_top_title)).setText(getIntent()
				.getStringExtra(MAGIC_NAME));
		findViewById(R.id.prize_btn_goback).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// On recreation the fragment manager restores the existing fragment, so adding it again
		// would stack a duplicate; the static id is left as it was.
		if (savedInstanceState == null) {
			MyApplication.WxchoiceMagic = getIntent().getStringExtra(MAGIC_ID);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.bq_local_frag, new WxLocalFragment()).commit();
		}
	}
}
