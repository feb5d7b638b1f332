/*
 * Lists the emoji packages recorded in menu_directory.xml under DIR_RESOURCE and opens
 * EmojiBrowseActivity for the one tapped, passing its MenuDirectoryXmlBO as itemObj.
 */
package com.dalretra.dm.emoji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.adapter.EmojiManagerAdapter;
import com.dalretra.dm.emoji.common.utils.OperateXmlUtils;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.common.tool.StorageUtils;

import java.util.List;

/**
 * 
 * <p>
 * Description:我的表情 该类用于列出本地表情包，点击进入浏览
 * 
 */

public class EmojiManagerActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	public MenuDirectoryXmlBO localEmojiBo;
	public ListView menuListView;
	public List<MenuDirectoryXmlBO> localEmojiData;
	public EmojiManagerAdapter emojiManagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emojimanager);
		initActionBar(R.string.action_emojimanager, R.drawable.title_bg,
				R.drawable.title_icon_back, 0);
		try {
			// Read once when the screen is created; any exception skips the adapter and listener
			// setup, so the list shows nothing and no tap reaches onItemClick.
			localEmojiData = OperateXmlUtils.getMenuDirectiry(StorageUtils.DIR_RESOURCE
					+ "menu_directory.xml");
			emojiManagerAdapter = new EmojiManagerAdapter(context,
					localEmojiData);
			menuListView = (ListView) findViewById(R.id.listview_manager);
			menuListView.setAdapter(emojiManagerAdapter);
			menuListView.setOnItemClickListener(this);
		} catch (Exception e) {
		}

	}

	@Override
	public void doLeftClick() {
		finish();
	}

	@Override
	public void doRightClick() {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// position indexes localEmojiData directly, since the adapter is built on the same list.
		localEmojiBo = localEmojiData.get(position);
		Intent intent = new Intent(EmojiManagerActivity.this,
				EmojiBrowseActivity.class);
		intent.putExtra("itemObj", localEmojiBo);
		startActivity(intent);
	}

}
