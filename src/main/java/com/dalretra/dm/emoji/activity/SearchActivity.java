/*
 * Shows a search screen. It inflates activity_search, sets up the action bar with a back icon, and
 * hands the layout_parent container, the application and the content_emojisearch layout to a
 * SearchMenu that builds the search content. Back closes the screen.
 */
package com.dalretra.dm.emoji.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.content.SearchMenu;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.base.BaseApplication;

public class SearchActivity extends BaseActivity {

	public SearchMenu searchMenu;
	private LinearLayout parentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);

		initActionBar(R.string.app_name, R.drawable.title_bg,
				R.drawable.title_icon_back, 0);

		parentView = (LinearLayout) this.findViewById(R.id.layout_parent);

		// savedInstanceState is passed on unchanged. It is null on first launch and holds saved
		// state when the activity is recreated.
		searchMenu = new SearchMenu(parentView, SearchActivity.this,
				(BaseApplication) getApplication(), R.layout.content_emojisearch, savedInstanceState);
	}

	@Override
	public void doLeftClick() {
		finish();
	}

	@Override
	public void doRightClick() {
	}
}
