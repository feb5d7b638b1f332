/*
 * Builds a chartlet store page: onCreate inflates the shared store-list layout and passes its
 * parent RelativeLayout, this activity, the application and a content layout to StoreChartletList
 * with the string "1". The free and new pages differ only by passing "2" and "0".
 */
package com.dalretra.dm.emoji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.content.StoreChartletList;
import com.dalretra.dm.libaray.base.BaseApplication;

/**
 * 贴图热门列表
 *
 */
public class ChartletHotActivity extends Activity {
	private RelativeLayout storelistParentView;
	public StoreChartletList chartletListContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storelist);
	
		storelistParentView = (RelativeLayout) findViewById(R.id.layout_parent);
		chartletListContent = new StoreChartletList(storelistParentView, this, (BaseApplication) getApplication(), R.layout.content_storeemojilist,"1");
	}

}
