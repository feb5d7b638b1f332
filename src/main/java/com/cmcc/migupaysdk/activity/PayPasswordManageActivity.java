/*
 * Shows the screen for an account that already has a pay password, with a back arrow and two
 * entries. onCreate wires all three views to the same onClick, which tells them apart by resource
 * id. It then either opens the chosen next screen, passing passId on, or finishes.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cmcc.util.ResourceUtil;

/**
 * 支付密码管理（已设支付密码的帐户）：修改支付密码，免密支付。
 */
public class PayPasswordManageActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "activity_pay_password_manage"));
		((TextView) findViewById(ResourceUtil.getId(context, "tv_title_name")))
				.setText(ResourceUtil.getStringId(context, "password_manager_title"));
		findViewById(ResourceUtil.getId(context, "iv_title_back")).setOnClickListener(this);
		findViewById(ResourceUtil.getId(context, "tv_modify_password")).setOnClickListener(this);
		findViewById(ResourceUtil.getId(context, "tv_no_password_pay")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Ids are resolved by name at runtime through ResourceUtil, so they are compared with if
		// and else rather than switch cases.
		if (v.getId() == ResourceUtil.getId(context, "tv_modify_password")) {
			intent = new Intent(context, ModifyPasswordStepOneActivity.class);
			intent.putExtra("phoneNo", getIntent().getStringExtra("phoneNo"));
		} else if (v.getId() == ResourceUtil.getId(context, "tv_no_password_pay")) {
			intent = new Intent(context, SetNoPasswordPayActivity.class);
		} else {
			// Any other clicked view, which here means the back arrow, closes the screen.
			finish();
			return;
		}
		// Both branches need the account's passId, but only the modify flow also gets phoneNo.
		intent.putExtra("passId", getIntent().getStringExtra("passId"));
		startActivity(intent);
	}
}
