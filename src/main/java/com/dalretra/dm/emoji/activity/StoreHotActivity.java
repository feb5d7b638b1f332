/*
 * Shows the store's hot emoji list by loading the shared store-list layout and giving its parent
 * view to a StoreEmojiList with list key "1".
 */
package com.dalretra.dm.emoji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.content.StoreEmojiList;
import com.dalretra.dm.libaray.base.BaseApplication;

/**
 * 商店热门列表
 */
public class StoreHotActivity extends Activity {

	public StoreEmojiList storeListContent;
	private RelativeLayout storelistParentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storelist);
		storelistParentView = (RelativeLayout) findViewById(R.id.layout_parent);
		// Apart from this key, the setup is the same as in the free and new list activities, which
		// pass "2" and "0".
		storeListContent = new StoreEmojiList(storelistParentView, this,
				(BaseApplication) getApplication(),
				R.layout.content_storeemojilist, "1");
	}

}
