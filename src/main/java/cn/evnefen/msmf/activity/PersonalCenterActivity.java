/*
 * Shows the logged-in user's profile as four rows, read from LoginInfoUtil and PhoneUtil: name and
 * sex under a base section, phone and email under an account section. The rows are rebuilt on
 * every resume, so edits made in MyAccountActivity, opened from the nickname row, appear on
 * return.
 */
package cn.evnefen.msmf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnefen.msmf.adapter.LoginInfoUtil;
import cn.evnefen.msmf.adapter.PersonCenterInfoAdapter;
import cn.evnefen.msmf.adapter.PersonCenterInfoItem;
import cn.evnefen.msmf.util.PhoneUtil;

import com.dalretra.dm.emoji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人详细信息：登录账号的资料，可进入账号编辑
 */
public class PersonalCenterActivity extends BaseActivity implements OnClickListener {
	private View backButton;
	private View editButton;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		((TextView) findViewById(R.id.prize_top_title)).setText(R.string.personal_center_title);
		backButton = findViewById(R.id.prize_btn_goback);
		// The nickname row acts as the edit button.
		editButton = findViewById(R.id.layout_personal_nickname);
		listView = (ListView) findViewById(R.id.personal_info_list);
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String base = getString(R.string.personal_center_base);
		String account = getString(R.string.personal_center_account);
		// A new list and adapter are built each time; nothing is cached between resumes.
		List<PersonCenterInfoItem> items = new ArrayList<PersonCenterInfoItem>();
		items.add(new PersonCenterInfoItem(base, getString(R.string.personal_center_name, show(LoginInfoUtil.getLoginName()))));
		items.add(new PersonCenterInfoItem(base, getString(R.string.personal_center_sex, show(LoginInfoUtil.getSex()))));
		items.add(new PersonCenterInfoItem(account, getString(R.string.personal_center_phone, show(PhoneUtil.getUserNumber()))));
		items.add(new PersonCenterInfoItem(account, getString(R.string.personal_center_email, show(LoginInfoUtil.getEmailNum()))));
		listView.setAdapter(new PersonCenterInfoAdapter(this, 0, items));
	}

	private String show(String value) {
		// Null and empty values both show the none placeholder; for example, a user without an
		// email sees that text instead of a blank row.
		return value == null || value.equals("") ? getString(R.string.personal_center_none) : value;
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == editButton) {
			startActivity(new Intent(this, MyAccountActivity.class));
		}
	}
}
