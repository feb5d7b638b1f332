/*
 * Builds an emoji store screen with three swipeable pages, each the window of an embedded
 * activity, kept in step with a three-tab strip. The constructor first asks emojiRequestApi for
 * banners, passing bannerHandler, then builds the pages and tabs. When the handler gets a message
 * with what 1, it rebroadcasts the banner result under ACTION_INTENT_BANNER. Page index and tab
 * index must agree: a pager selection moves the tab, and a tab change moves the pager.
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
import com.dalretra.dm.emoji.activity.StoreFreeActivity;
import com.dalretra.dm.emoji.activity.StoreHotActivity;
import com.dalretra.dm.emoji.activity.StoreNewActivity;
import com.dalretra.dm.emoji.adapter.StorePageAdapter;
import com.dalretra.dm.emoji.model.EmojiBannerReturnBO;
import com.dalretra.dm.libaray.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class StoreEmojiMenu extends BaseMenu{
	/**
	 * Decor views of the three embedded activities in pager order (0 new, 1 hot, 2 free), filled
	 * once in initStoreView.
	 */
	public List<View> listViews;// Tab页面列表   
	/**
	 * Hosts the embedded store activities; single mode true keeps at most one of them resumed at a
	 * time.
	 */
	public LocalActivityManager manager = null;   
	public TabHost tabHost = null;
	public ViewPager pager = null;
	/**
	 * Action of the broadcast sent when banners arrive; the result rides under the extra key
	 * EmojiBannerReturnBO.
	 */
	public static String ACTION_INTENT_BANNER="com.dalretra.dm.emoji.Receiver.AddBanner";	

	public StoreEmojiMenu(ViewGroup view, Activity activity,BaseApplication baseApp, int contentId, Bundle savedInstanceState) {
		super(view, activity, baseApp, contentId,savedInstanceState);
		// bannerHandler is already set here, because field initializers run before the constructor
		// body.
		emojiRequestApi.doQueryBanner(bannerHandler);
		initStoreView(savedInstanceState);
	}
   
    private void initStoreView(Bundle savedInstanceState){
    	pager = (ViewPager) view.findViewById(R.id.viewpager_store); 
    	listViews = new ArrayList<View>();      
		manager = new LocalActivityManager(activity, true);   
		// Must run before the startActivity calls so the embedded activities are created against
		// the saved state, if any.
		manager.dispatchCreate(savedInstanceState);  
		Intent iNew = new Intent(activity, StoreNewActivity.class);     
		// The order of these adds fixes the page indices that the tab listener below relies on.
		listViews.add(getView("new", iNew));       
		Intent iHot = new Intent(activity, StoreHotActivity.class);   
		listViews.add(getView("hot", iHot));       
		Intent iFree = new Intent(activity, StoreFreeActivity.class);       
		listViews.add(getView("free", iFree));
		
		tabHost = (TabHost) view.findViewById(R.id.tabhost);
		// Setup with the manager; the tabs below only carry an empty placeholder as content,
		// since the pages themselves live in the pager.
		tabHost.setup(manager);
		RelativeLayout tab_New = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.tabwidget, null);
		((TextView) tab_New.findViewById(R.id.tv_title)).setText("最新");
		RelativeLayout tab_Hot  = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.tabwidget, null);
		((TextView) tab_Hot.findViewById(R.id.tv_title)).setText("最热");
		RelativeLayout tab_Free = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.tabwidget, null);
		((TextView) tab_Free.findViewById(R.id.tv_title)).setText("免费");
		
		// Tabs are added in the same new, hot, free order as the pages, so a tab index equals its
		// page index.
		tabHost.addTab(tabHost.newTabSpec("new").setIndicator(tab_New).setContent(emptyTabContent()));
		tabHost.addTab(tabHost.newTabSpec("hot").setIndicator(tab_Hot).setContent(emptyTabContent()));
		tabHost.addTab(tabHost.newTabSpec("free").setIndicator(tab_Free).setContent(emptyTabContent()));
		
		pager.setAdapter(new StorePageAdapter(listViews));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Example: swiping to page 1 selects the hot tab, whose listener then asks for
				// page 1, which is already shown.
				tabHost.setCurrentTab(arg0);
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
			public void onTabChanged(String arg0) {
				// Each tag maps to a fixed page; an unknown tag leaves the pager where it is.
				if ("new".equals(arg0)) {
					pager.setCurrentItem(0);
				}
				if ("hot".equals(arg0)) {
					pager.setCurrentItem(1);
				}
				if ("free".equals(arg0)) {
					pager.setCurrentItem(2);
				}
			}
		});
    }
    
    /**
     * Starts the activity under the given id and returns its window's top view for use as a pager
     * page.
     */
    private View getView(String id, Intent intent) {      
      	return manager.startActivity(id, intent).getDecorView();     
    }  
    
    /**
     * Runs on the looper of the thread that builds the menu. Only what 1 is acted on, and msg.obj
     * must then be an EmojiBannerReturnBO or the cast fails.
     */
    public Handler bannerHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
			case 1:
				EmojiBannerReturnBO bannerReturnBo = (EmojiBannerReturnBO) msg.obj;
				Intent bannerIntent = new Intent(ACTION_INTENT_BANNER);
				bannerIntent.putExtra("EmojiBannerReturnBO",bannerReturnBo);
				activity.sendBroadcast(bannerIntent);
				break;
			default:
				break;
			}
    	}
    };
}
