/*
 * Registration screen built on FragmentTabsPager. It always adds a phone tab, and adds an email
 * tab only when SettingDP enables email accounts. Both tabs receive the launch intent's extras.
 */
package com.melvenia.loginlib.ui;

import com.melvenia.loginsdk.sdk.SettingDP;
import com.dalretra.dm.emoji.R;

public class RegisterActivity extends FragmentTabsPager {

	@Override
	protected void setTabs() {
		setTitle(R.string.dm_title_register);
		addTextTab("phone", "手机号注册", RegisterPhoneFragment.class, getIntent()
				.getExtras());// 添加标签
		if (SettingDP.isEmailAccountEnabled()) {
			addTextTab("email", "邮箱注册", RegisterEmailFragment.class, getIntent().getExtras());
		}
	}

}
