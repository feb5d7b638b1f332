/*
 * Switches a store area between an emoji menu and a chartlet menu using two buttons, building the
 * chosen menu into parentView. The constructor starts on the chartlet side. Every click empties
 * parentView and constructs a fresh menu, even when the pressed button is already selected.
 */
package com.dalretra.dm.emoji.content;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.libaray.base.BaseApplication;

public class StoreMoreMenu extends BaseMenu{
	public LinearLayout parentView;
	/**
	 * Kept so that each rebuilt menu gets the same saved state the screen was created with.
	 */
	public Bundle savedInstanceState;
	public StoreEmojiMenu storeMenu;
	public StoreChartletMenu chartletMenu;
	public Button emojiBtn;
	public Button chartletBtn;
	/**
	 * Id of the last clicked button; stays 0 until the first click, since the constructor does not
	 * set it.
	 */
	public int selectTabId;

	public StoreMoreMenu(ViewGroup parent, Activity activity, BaseApplication baseApp, int contentId,
			Bundle savedInstanceState) {
		super(parent, activity, baseApp, contentId, savedInstanceState);
		this.savedInstanceState = savedInstanceState;
   	 	parentView = (LinearLayout) view.findViewById(R.id.layout_parent);
   	 	emojiBtn = (Button) view.findViewById(R.id.btn_emoji);
   	 	chartletBtn = (Button) view.findViewById(R.id.btn_chartlet);
   	 	emojiBtn.setOnClickListener(new TabSwitchClickListener());
   	 	chartletBtn.setOnClickListener(new TabSwitchClickListener());
   	 	emojiBtn.setSelected(false);
   	 	chartletBtn.setSelected(true);
   	 	parentView.removeAllViews();
   	 	chartletMenu = new StoreChartletMenu(parentView, activity, baseApp, R.layout.content_storetabhost, savedInstanceState);
	}
    
	private class TabSwitchClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_emoji:
				selectTabId = v.getId();
				emojiBtn.setSelected(true);
				chartletBtn.setSelected(false);
				parentView.removeAllViews();
				// Each new StoreEmojiMenu also sends a new banner query from its constructor.
				storeMenu = new StoreEmojiMenu(parentView, activity, baseApp, R.layout.content_storetabhost, savedInstanceState);
				break;

			case R.id.btn_chartlet:
				selectTabId = v.getId();
				emojiBtn.setSelected(false);
				chartletBtn.setSelected(true);
				parentView.removeAllViews();
				chartletMenu = new StoreChartletMenu(parentView, activity, baseApp, R.layout.content_storetabhost, savedInstanceState);
				
				break;
			default:
				break;
			}
		} 
	}
}
