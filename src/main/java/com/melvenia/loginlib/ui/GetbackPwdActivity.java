/*
 * Hosts the password recovery fragment, handing it the launch intent's extras, and takes the
 * fragment down before closing.
 */
package com.melvenia.loginlib.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalretra.dm.emoji.R;

/**
 * 找回密码：承载 GetbackPhonePwdFragment（参数 phone 为预填的手机号），由登录界面启动并取回结果
 */
public class GetbackPwdActivity extends BaseFragmentAcitvity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.dm_title_getback_pwd);
		// Only on first creation; after recreation the fragment manager restores the fragment, and
		// adding again would stack a second one.
		if (savedInstanceState == null) {
			Fragment fragment = new GetbackPhonePwdFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.dm_content, fragment).commit();
		}
	}

	/**
	 * The fragment sets the result (the phone, code 20) as it is destroyed; it is removed first, so
	 * that the result it sets is the one that finishing hands back.
	 */
	@Override
	public void finish() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.dm_content);
		if (fragment != null) {
			// Allowing state loss avoids the exception a plain commit throws if finish comes after
			// the state is saved; executePendingTransactions then runs the removal at once.
			getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
		}
		super.finish();
	}
}
