/*
 * Builds an audio store screen with three pages, each the root view of an activity hosted by a
 * LocalActivityManager, shown in a ViewPager and mirrored by a TabHost. Selecting a page sets the
 * current tab, and changing the tab moves the pager, so either control keeps the other in step.
 * All setup runs once from the constructor, after the base class has supplied the view and
 * activity.
 */
package com.dalretra.dm.emoji.content;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.activity.AudioFreeActivity;
import com.dalretra.dm.emoji.activity.AudioHotActivity;
import com.dalretra.dm.emoji.activity.AudioNewActivity;
import com.dalretra.dm.emoji.adapter.StorePageAdapter;
import com.dalretra.dm.libaray.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class StoreAudioMenu extends BaseMenu {
	
	/**
	 * Shared by getView and tabHost.setup; it must be created and have dispatchCreate called
	 * before any hosted activity is started.
	 */
	private LocalActivityManager manager = null;
	private TabHost tabHost = null;
	private ViewPager pager = null;
	private List<View> listViews;
	
	public StoreAudioMenu(ViewGroup parentView, Activity act,
			BaseApplication app, int viewId, Bundle savedInstanceState) {
		super(parentView, act, app, viewId, savedInstanceState);
		
		initStoreView(savedInstanceState);
	}
	
	private void initStoreView(Bundle savedInstanceState){
		pager = (ViewPager) view.findViewById(R.id.viewpager_store);
		listViews = new ArrayList<View>();
		manager = new LocalActivityManager(activity, true);
		// Passes the saved bundle to the hosted activities; this has to precede the startActivity
		// calls made through getView below.
		manager.dispatchCreate(savedInstanceState);

		Intent intent = new Intent(activity, AudioNewActivity.class);
		// The order of these adds fixes page positions: "new" is 0, "hot" is 1, "free" is 2, which
		// onTabChanged depends on.
		listViews.add(getView("new", intent));

		intent = new Intent(activity, AudioHotActivity.class);
		listViews.add(getView("hot", intent));

		intent = new Intent(activity, AudioFreeActivity.class);
		listViews.add(getView("free", intent));

		tabHost = (TabHost) view.findViewById(R.id.tabhost);
		// Setup with the manager; the tabs below only carry an empty placeholder as content,
		// since the pages themselves live in the pager.
		tabHost.setup(manager);

		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity)
				.inflate(R.layout.tabwidget, null);
		((TextView) layout.findViewById(R.id.tv_title)).setText("最新");

		RelativeLayout layout1 = (RelativeLayout) LayoutInflater
				.from(activity).inflate(R.layout.tabwidget, null);
		((TextView) layout1.findViewById(R.id.tv_title)).setText("最热");

		RelativeLayout layout2 = (RelativeLayout) LayoutInflater
				.from(activity).inflate(R.layout.tabwidget, null);
		((TextView) layout2.findViewById(R.id.tv_title)).setText("免费");

		// Tabs are added in the same order as the pages, so a tab index equals a pager position in
		// onPageSelected.
		tabHost.addTab(tabHost
				.newTabSpec("new")
				.setIndicator(layout)
				.setContent(emptyTabContent()));

		tabHost.addTab(tabHost
				.newTabSpec("hot")
				.setIndicator(layout1)
				.setContent(emptyTabContent()));

		tabHost.addTab(tabHost
				.newTabSpec("free")
				.setIndicator(layout2)
				.setContent(emptyTabContent()));

		pager.setAdapter(new StorePageAdapter(listViews));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tabHost.setCurrentTab(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// A tab id outside these three leaves the pager where it is; for example, tapping
				// "hot" sets item 1.
				if("new".equals(tabId)){
					pager.setCurrentItem(0);
				}
				if("hot".equals(tabId)){
					pager.setCurrentItem(1);
				}
				if("free".equals(tabId)){
					pager.setCurrentItem(2);
				}
			}
		});
	}
	
	/**
	 * Starts the activity under the given id and returns its window's decor view, which becomes a
	 * page in the pager.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

}
