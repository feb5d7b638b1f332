/*
 * Shows a holiday screen. It inflates activity_holiday, sets up the action bar with a back icon,
 * and hands the layout_parent container and the application to a HolidayMenu, which builds its
 * content from content_holiday. The left action-bar button closes the screen.
 */
package com.dalretra.dm.emoji.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.content.HolidayMenu;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.base.BaseApplication;

public class HolidayActivity extends BaseActivity {

	public HolidayMenu holidayMenu;
	private LinearLayout parentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_holiday);

		// This lookup needs setContentView to have run first. Otherwise layout_parent is not found
		// and HolidayMenu receives null.
		parentView = (LinearLayout) this.findViewById(R.id.layout_parent);

		initActionBar(R.string.app_name, R.drawable.title_bg,
				R.drawable.title_icon_back, 0);

		holidayMenu = new HolidayMenu(parentView, HolidayActivity.this,
				(BaseApplication) getApplication(), R.layout.content_holiday);
	}

	@Override
	public void doLeftClick() {
		finish();
	}

	@Override
	public void doRightClick() {
	}
}
