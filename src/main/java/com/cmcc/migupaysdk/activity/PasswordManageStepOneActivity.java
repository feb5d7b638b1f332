/*
 * Hosts the first password entry, titled by passwordManageType. Input is handled by a listener on
 * the grid view, because the next button is hidden. Each return from a started screen resets the
 * grid through b and shows it again.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cmcc.util.InputMethodUtil;
import com.cmcc.util.ResourceUtil;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 设置（passwordManageType 1）、修改（2）或找回（3）支付密码的第一步：输入六位新密码，
 * 第二步再输一次；两次不一致时第二步以结果 1 退回这里重输。
 */
public class PasswordManageStepOneActivity extends BaseActivity implements View.OnClickListener {

	int manageType;
	String passId;
	GridPasswordView passwordView;
	private TextView tipView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "activity_password_manage"));
		// 0 when absent, which shares the set title with type 1.
		manageType = getIntent().getIntExtra("passwordManageType", 0);
		passId = getIntent().getStringExtra("passId");
		String[] titles = { "migusdk_setpassword_title", "migusdk_modifypassword_title", "migusdk_resetpassword_title" };
		((TextView) findViewById(ResourceUtil.getId(context, "tv_title_name")))
				.setText(ResourceUtil.getStringId(context, titles[Math.max(0, Math.min(2, manageType - 1))]));
		tipView = (TextView) findViewById(ResourceUtil.getId(context, "tv_tip"));
		tipView.setText(ResourceUtil.getStringId(context, "migusdk_managepassword_step_one_tip"));
		findViewById(ResourceUtil.getId(context, "bt_next")).setVisibility(View.GONE);
		findViewById(ResourceUtil.getId(context, "iv_title_back")).setOnClickListener(this);
		passwordView = (GridPasswordView) findViewById(ResourceUtil.getId(context, "password_view"));
		passwordView.a(new PasswordManageStepOnePasswordListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the keyboard reappears when the user comes back from step two.
		InputMethodUtil.showSoftInput(passwordView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		passwordView.b();
		passwordView.setVisibility(View.VISIBLE);
		// Other result codes keep the tip already shown.
		if (resultCode == 1) {
			tipView.setText(ResourceUtil.getStringId(context, "migusdk_managepassword_mismatch"));
		}
	}

	@Override
	public void onClick(View v) {
		// The back icon only finishes; nothing is returned to the caller.
		finish();
	}
}
