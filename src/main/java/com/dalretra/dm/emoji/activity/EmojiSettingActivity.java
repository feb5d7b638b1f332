/*
 * The emoji app's settings screen: clicks go to the base settings activity first, and the
 * share-app row additionally opens a share popup anchored at the bottom of the settings layout.
 */
package com.dalretra.dm.emoji.activity;

import android.view.Gravity;
import android.view.View;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.libaray.actions.setting.BaseSettingActivity;
import com.dalretra.dm.share.widget.SharePopupWindow;

/**
 * 表情管家的设置界面；“分享应用”打开分享面板
 */
public class EmojiSettingActivity extends BaseSettingActivity {

	private SharePopupWindow sharePopupWindow;

	@Override
	public void onClick(View v) {
		// The base class handles its rows first, so this only adds the share row's behavior.
		super.onClick(v);
		if (v.getId() == R.id.layout_shareapp) {
			// Builds a new popup on every click; settingLayout comes from the base class and
			// serves as the anchor view.
			sharePopupWindow = new SharePopupWindow(this, null, false);
			sharePopupWindow.showAtLocation(settingLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
}
