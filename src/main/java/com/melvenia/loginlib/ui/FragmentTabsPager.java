/*
 * Tab screen with a title bar: onCreate sets up the FragmentTabHost on dm_tab_content and only
 * then calls setTabs, where subclasses add tabs with addTextTab.
 */
package com.melvenia.loginlib.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

/**
 * 带标题栏的标签页界面，子类在 setTabs 中添加标签
 */
public abstract class FragmentTabsPager extends BaseFragmentAcitvity {

	private FragmentTabHost mTabHost;

	protected abstract void setTabs();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("dm_tab_main");
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// Setup must come before any addTab, which is why setTabs runs after it.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.dm_tab_content);
		setTabs();
	}

	protected void addTextTab(String tag, String label, Class<? extends Fragment> clss, Bundle args) {
		// Inflated against the tab widget without attaching, so the widget's layout params apply
		// when addTab inserts it.
		View indicator = getLayoutInflater().inflate(R.layout.dm_tab_text, mTabHost.getTabWidget(), false);
		((TextView) indicator.findViewById(R.id.dm_tab_text)).setText(label);
		TabHost.TabSpec spec = mTabHost.newTabSpec(tag).setIndicator(indicator);
		mTabHost.addTab(spec, clss, args);
	}
}
