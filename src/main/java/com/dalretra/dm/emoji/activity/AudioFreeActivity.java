/*
 * Builds an audio store page: onCreate inflates the shared store-list layout and passes its parent
 * RelativeLayout, this activity, the application and a content layout to StoreAudioList. Only the
 * last argument, R.string.audiolist_free, differs from the hot and new audio pages.
 */
package com.dalretra.dm.emoji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.content.StoreAudioList;
import com.dalretra.dm.libaray.base.BaseApplication;

public class AudioFreeActivity extends Activity {
	private RelativeLayout storelistParentView;

	public StoreAudioList audioStoreList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storelist);
		storelistParentView = (RelativeLayout) findViewById(R.id.layout_parent);
		audioStoreList = new StoreAudioList(storelistParentView, this, (BaseApplication) getApplication(), R.layout.content_storeemojilist,R.string.audiolist_free);
	}
}
