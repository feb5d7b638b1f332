/*
 * Hosts two tabs, emoji and chartlet, that share one container. onCreate shows the emoji tab.
 * onClick switches tabs by clearing parentView and building a new StoreEmojiMenu or
 * StoreChartletMenu into it, and it toggles the two buttons' selected states so that only the
 * clicked tab is marked as chosen.
 */
package com.dalretra.dm.emoji.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.content.StoreChartletMenu;
import com.dalretra.dm.emoji.content.StoreEmojiMenu;
import com.dalretra.dm.libaray.base.BaseActivity;

public class EmojiMoreActivity extends BaseActivity {
	public LinearLayout parentView;  //添加视图的父控件
	public Button emojiBtn;
	public Button chartletBtn;
	
	public StoreEmojiMenu storeMenu;
	public StoreChartletMenu chartletMenu;
	public int selectTabId;
	/**
	 * Kept from onCreate so that menus built later in onClick receive the same saved state.
	 */
	public Bundle savedInstanceState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		setContentView(R.layout.activity_emojimore);
		initActionBar(R.string.app_name, R.drawable.title_bg, R.drawable.title_icon_back, 0);
		parentView = (LinearLayout) findViewById(R.id.layout_parent);
		
		emojiBtn = (Button)findViewById(R.id.btn_emoji);
		chartletBtn = (Button)findViewById(R.id.btn_chartlet);
		
		emojiBtn.setOnClickListener(this);
		chartletBtn.setOnClickListener(this);
		
		emojiBtn.setSelected(true);
		chartletBtn.setSelected(false);
		
		// Emptied first so the menu built next starts in an empty container.
		parentView.removeAllViews();
		storeMenu = new StoreEmojiMenu(parentView, this,
				baseApplication, R.layout.content_storetabhost,
				savedInstanceState);
	}
	
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_emoji:
			// Records the id of the tab that was clicked, either R.id.btn_emoji or
			// R.id.btn_chartlet.
			selectTabId = v.getId();
			emojiBtn.setSelected(true);
			chartletBtn.setSelected(false);
			// Every click, even on the tab that is already selected, throws away the current menu
			// view and builds a new one.
			parentView.removeAllViews();
			storeMenu = new StoreEmojiMenu(parentView, this,
					baseApplication, R.layout.content_storetabhost,
					savedInstanceState);
			break;
		case R.id.btn_chartlet:
			selectTabId = v.getId();
			emojiBtn.setSelected(false);
			chartletBtn.setSelected(true);
			parentView.removeAllViews();
			chartletMenu = new StoreChartletMenu(parentView, this,
					baseApplication, R.layout.content_storetabhost,
					savedInstanceState);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void doLeftClick() {
		// The left action-bar button closes the screen.
		finish();
	}

	@Override
	public void doRightClick() {
	}
}
