/*
 * Screen of fixed limit options: the current limit is marked, a tap sends a switch request with
 * the tapped amount, and the callback navigates on success.
 */
package com.cmcc.migupaysdk.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cmcc.util.NoPasswordSwitchTask;
import com.cmcc.util.ResourceUtil;

/**
 * 选择单笔免密支付额度：选中的额度随免密开通请求上送，成功后回到来时的免密界面
 * （passwordStatus 为来源 entrance_type，无来源时为 -1，即免密设置界面）。
 */
public class NoPasswordPayLimitActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Parallel to LIMITS by index: the name builds the view id, e.g. tv_limit_1000 for 1000, and
	 * "unlimited" pairs with -1.
	 */
	static final String[] LIMIT_NAMES = { "500", "1000", "5000", "10000", "unlimited" };
	static final int[] LIMITS = { 500, 1000, 5000, 10000, -1 };

	int limitAmount;
	int passwordStatus;
	String passId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "activity_no_password_pay_limit"));
		// Defaults to 500 when the caller passes none.
		limitAmount = getIntent().getIntExtra("limitamount", 500);
		passwordStatus = getIntent().getIntExtra("entrance_type", -1);
		passId = getIntent().getStringExtra("passId");
		((TextView) findViewById(ResourceUtil.getId(context, "tv_title_name")))
				.setText(ResourceUtil.getStringId(context, "no_password_pay_limit_title"));
		findViewById(ResourceUtil.getId(context, "iv_title_back")).setOnClickListener(new NoPasswordPayLimitBackClickListener(this));
		for (int i = 0; i < LIMITS.length; i++) {
			View option = findViewById(ResourceUtil.getId(context, "tv_limit_" + LIMIT_NAMES[i]));
			// Only the option equal to limitAmount is selected; an amount outside LIMITS leaves
			// none selected.
			option.setSelected(LIMITS[i] == limitAmount);
			option.setTag(LIMITS[i]);
			option.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int amount = (Integer) v.getTag();
		// The amount also goes to the callback, because limitAmount still holds the starting
		// value.
		new NoPasswordSwitchTask(context, passId, amount, "1", new NoPasswordPayLimitSwitchCallback(this, amount)).execute();
	}
}
