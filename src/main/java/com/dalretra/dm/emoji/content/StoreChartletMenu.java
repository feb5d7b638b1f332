/*
 * Builds a sticker store menu with three pages, each the window of an activity hosted by a local
 * activity manager, shown in a view pager and mirrored by a tab host. The constructor first asks
 * for banner data, then builds the pages. The pager and the tabs keep each other in step through
 * listeners, so both must use the same page order. Banner results arrive in bannerHandler, which
 * passes them on as a broadcast to receivers of ACTION_INTENT_BANNER.
 */
package com.dalretra.dm.emoji.content;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.activity.ChartletFreeActivity;
import com.dalretra.dm.emoji.activity.ChartletHotActivity;
import com.dalretra.dm.emoji.activity.ChartletNewActivity;
import com.dalretra.dm.emoji.adapter.StorePageAdapter;
import com.dalretra.dm.emoji.model.EmojiBannerReturnBO;
import com.dalretra.dm.libaray.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class StoreChartletMenu extends BaseMenu {
	/**
	 * Action of the banner broadcast; receivers read the payload under the extra key
	 * "EmojiBannerReturnBO".
	 */
	public static String ACTION_INTENT_BANNER = "com.dalretra.dm.emoji.Receiver.AddBanner";
	public LocalActivityManager manager = null;
	public TabHost tabHost = null;
	public ViewPager pager = null;
	public List<View> listViews;
	
	/**
	 * bannerHandler is a field initializer, so it already exists when the body hands it to the
	 * banner query, ahead of building the views.
	 */
	public StoreChartletMenu(ViewGroup container, Activity activity, BaseApplication applicaion, int itemId, Bundle savedInstanceState) {
		super(container, activity, applicaion, itemId, savedInstanceState);	
		emojiRequestApi.doQueryBanner(bannerHandler);
		initStoreView(savedInstanceState);
	}
	
	private void initStoreView(Bundle savedInstanceState){
		pager = (ViewPager) view.findViewById(R.id.viewpager_store);
		listViews = new ArrayList<View>();
		// Passing true selects single mode, where the manager keeps at most one embedded activity
		// resumed. dispatchCreate has to run before any startActivity call so the manager can
		// restore saved state.
		manager = new LocalActivityManager(activity, true);
		manager.dispatchCreate(savedInstanceState);
		// The order of these additions fixes the page indices: new is 0, hot is 1, free is 2. The
		// tab additions and onTabChanged rely on that same order.
		Intent firstIntent = new Intent(activity, ChartletNewActivity.class);
		View view1 = getView("new", firstIntent);
		listViews.add(view1);
		Intent secondIntent = new Intent(activity, ChartletHotActivity.class);
		View view2 = getView("hot", secondIntent);
		listViews.add(view2);
		Intent thirdIntent = new Intent(activity,ChartletFreeActivity.class);
		View view3 = getView("free", thirdIntent);
		listViews.add(view3);
		tabHost = (TabHost) view.findViewById(R.id.tabhost);
		// Setup with the manager; the tabs below only carry an empty placeholder as content,
		// since the pages themselves live in the pager.
		tabHost.setup(manager);
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.tabwidget, null);
		TextView textView = (TextView) relativeLayout.findViewById(R.id.tv_title);
		textView.setText("最新");
		RelativeLayout relativeLayout2 = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.tabwidget, null);
		TextView textView2 = (TextView) relativeLayout2.findViewById(R.id.tv_title);
		textView2.setText("最热");
		RelativeLayout relativeLayout3 = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.tabwidget, null);
		TextView textView3 = (TextView) relativeLayout3.findViewById(R.id.tv_title);
		textView3.setText("免费");
		// Tag strings match the ids passed to getView and tested in onTabChanged.
		tabHost.addTab(tabHost.newTabSpec("new").setIndicator(relativeLayout).setContent(emptyTabContent()));
		tabHost.addTab(tabHost.newTabSpec("hot").setIndicator(relativeLayout2).setContent(emptyTabContent()));
		tabHost.addTab(tabHost.newTabSpec("free").setIndicator(relativeLayout3).setContent(emptyTabContent()));
		StorePageAdapter storePageAdapter = new StorePageAdapter(listViews);
		pager.setAdapter(storePageAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				// Swiping to a page selects the tab at the same index, which in turn fires
				// onTabChanged.
				tabHost.setCurrentTab(index);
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
				// A tab id other than these three leaves the pager where it is.
				if ("new".equals(tabId)) {       
					pager.setCurrentItem(0); 
				}          
				if ("hot".equals(tabId)) {       
					pager.setCurrentItem(1); 
				}          
				if ("free".equals(tabId)) {          
					pager.setCurrentItem(2); 
				}  
				
			}
		});
	}
	
	/**
	 * The string is the id under which the manager keeps the embedded activity; the returned decor
	 * view becomes one page.
	 */
	private View getView(String string, Intent intent) {
		return manager.startActivity(string, intent).getDecorView();
	}
	
	/**
	 * Created without a looper, so it runs on the thread that builds this menu. Only what equal to
	 * 1 is handled, and msg.obj must then be an EmojiBannerReturnBO or the cast fails. Other codes
	 * are ignored.
	 */
	public Handler bannerHandler = new Handler(){  
        public void handleMessage(Message msg) {   
        	super.handleMessage(msg);
	        switch(msg.what){
	        	case 1:{
	        		EmojiBannerReturnBO emojiBannerReturnBO = (EmojiBannerReturnBO) msg.obj;
	                Intent _intent = new Intent(ACTION_INTENT_BANNER);
	                _intent.putExtra("EmojiBannerReturnBO", emojiBannerReturnBO);
                    activity.sendBroadcast(_intent);
	        	}
	        	break;
	        }  
        }    
    };
	
}
