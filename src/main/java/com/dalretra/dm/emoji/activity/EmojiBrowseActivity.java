/*
 * Shows the contents of one local emoji package directory. It takes the MenuDirectoryXmlBO passed
 * in the "itemObj" extra and uses its name as the title when non-empty, otherwise the app name. It
 * then hands the directory to EmojiBrowseMenu to build the content inside layout_parent. Page
 * start and end are reported to MobclickAgent analytics on resume and pause, and onDestroy has the
 * menu release its gif and drawable resources.
 */
package com.dalretra.dm.emoji.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.content.EmojiBrowseMenu;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

public class EmojiBrowseActivity extends BaseActivity  {
	public LinearLayout parentView;
	public EmojiBrowseMenu emojiMenu;
	@Override
    public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	     setContentView(R.layout.activity_emojibrowse);
	     parentView = (LinearLayout)findViewById(R.id.layout_parent);
	     String titleName = this.getString(R.string.app_name);
	     MenuDirectoryXmlBO directoryBo=(MenuDirectoryXmlBO)getIntent().getSerializableExtra("itemObj");
	     if(directoryBo!=null && !TextUtils.isEmpty(directoryBo.name)){
	    	 titleName = directoryBo.name;
	     }
	     initActionBar(titleName, R.drawable.title_bg, R.drawable.title_icon_back, 0);
         // directoryBo may be null here; it is passed on unchanged.
         emojiMenu = new EmojiBrowseMenu(parentView,this,(BaseApplication)getApplication(),R.layout.content_emojibrowse,directoryBo);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("表情包浏览");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("表情包浏览");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		emojiMenu.destroyGif();
		emojiMenu.destroyDrawable();
	}
	
	@Override
	public void doLeftClick() {
		finish();
	}

	@Override
	public void doRightClick() {
		
	}
}
