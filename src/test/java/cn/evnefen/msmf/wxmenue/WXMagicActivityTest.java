/*
 * Exercises the emoji picker opened from WeChat, after setUp has run a shop download of package
 * 101 through DownLoadService and waited for its database row. One test picks that package from
 * the menu and sends its first expression back through the WXAPIFactory recorder. One collects the
 * expressions of 101 across every page of the 精品 pager. One follows the last menu item into the
 * shop, downloads package 103 there, returns the result and expects the menu to contain it.
 * StartProgram.settle follows each action so looper and server work is done before asserting.
 */
package cn.evnefen.msmf.wxmenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.adapter.CommonListItem;
import cn.evnefen.msmf.database.AniamlDbHelper;
import cn.evnefen.msmf.database.LocationDbHelper;
import cn.evnefen.msmf.service.DownLoadService;
import cn.evnefen.msmf.wxfragment.WxFragActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import stubs.server.StandInServer;

/**
 * Picking an emoji from inside WeChat: a downloaded package's expression goes back to WeChat; 精品 lists the
 * downloaded packages' expressions; 更多魔法 opens the shop, whose download joins the menu.
 */
@RunWith(AppTestRunner.class)
public class WXMagicActivityTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
		// 萌兔拜年 (free) was downloaded from the shop
		Robolectric.setupService(DownLoadService.class).startDownLoadMagic(RuntimeEnvironment.getApplication(),
				server.url() + "/msmfci/res/pkg/MF0101.zip", "2", "101", "MF0101", "萌兔拜年", "0", "", "C0101", "P0101",
				new Handler(Looper.getMainLooper()));
		// Polls LocationDbHelper up to 50 times, 100 ms apart (about five seconds), and does not
		// fail on timeout; a download that never finishes shows up later as a missing menu entry.
		for (int i = 0; i < 50 && LocationDbHelper.queryByMagicId("101").isEmpty(); i++) {
			Thread.sleep(100);
		}
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void pickedExpressionGoesBackToWeChat() throws Exception {
		// putExtras with an empty Bundle makes getExtras() return a bundle rather than null.
		Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXMagicActivity.class).putExtras(new Bundle());
		WXMagicActivity screen = (WXMagicActivity) StartProgram.open(fromWeChat, server);
		assertEquals(1, server.received("/msmfci/getMyApperanceList").size());
		AdapterView<?> menu = (AdapterView<?>) screen.findViewById(R.id.listview_menu);
		assertEquals("萌兔拜年", ((WxMenueBo) menu.getAdapter().getItem(2)).menuName);
		menu.performItemClick(null, 2, 0);
		StartProgram.settle(server);

		GridView expressions = (GridView) screen.findViewById(R.id.gridview_magic);
		assertEquals(2, expressions.getAdapter().getCount());
		expressions.performItemClick(null, 0, 0);
		// SENT is a shared recorder, so only its newest entry is checked; responses left by
		// earlier tests don't matter.
		List<Object> sent = WXAPIFactory.SENT;
		assertEquals("拜年", ((GetMessageFromWX.Resp) sent.get(sent.size() - 1)).message.title);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void boutiqueListsDownloadedPackages() throws Exception {
		// 萌兔拜年 was downloaded and has not been opened in the menu
		AniamlDbHelper.deleteByMagic("101");
		Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXMagicActivity.class).putExtras(new Bundle());
		WXMagicActivity screen = (WXMagicActivity) StartProgram.open(fromWeChat, server);

		// its expressions are among the pages of 精品 (with those of packages that other tests downloaded)
		List<String> names = new ArrayList<String>();
		// Every child of the pager is visited, not just the current page, because the expressions
		// of 101 can fall on any page. Only items with magic id 101 are collected, in page order,
		// so the expected order is 拜年 then 红包.
		ViewGroup pages = (ViewGroup) screen.findViewById(R.id.viewpager_wx_magic);
		for (int i = 0; i < pages.getChildCount(); i++) {
			GridView page = (GridView) pages.getChildAt(i).findViewById(R.id.gridview_magic);
			for (int j = 0; j < page.getAdapter().getCount(); j++) {
				CommonListItem item = (CommonListItem) page.getAdapter().getItem(j);
				if ("101".equals(item.getMagicId())) {
					names.add(item.getAnimalName());
				}
			}
		}
		assertEquals("[拜年, 红包]", names.toString());
	}

	@Test
	public void moreMagicDownloadJoinsTheMenu() throws Exception {
		Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXMagicActivity.class).putExtras(new Bundle());
		WXMagicActivity screen = (WXMagicActivity) StartProgram.open(fromWeChat, server);
		AdapterView<?> menu = (AdapterView<?>) screen.findViewById(R.id.listview_menu);
		// The last menu item starts the shop for a result, which the shadow records instead of
		// launching.
		menu.performItemClick(null, menu.getAdapter().getCount() - 1, 0);
		IntentForResult more = shadowOf(screen).getNextStartedActivityForResult();
		// the activity gets its own copy, as on Android (the shop's list reuses it for its service)
		WxFragActivity shop = (WxFragActivity) StartProgram.open(new Intent(more.intent), server);

		// the shop list shows under the title
		View pane = shop.findViewById(R.id.frag_wx_detail);
		assertTrue(pane.getTop() > 0 && pane.getHeight() > pane.getTop());
		ViewPager tabs = (ViewPager) pane.findViewById(R.id.tab_pager);
		// Jumps to the third tab without animation, then settles so its list loads before a tagged
		// view is looked up.
		tabs.setCurrentItem(2, false);
		StartProgram.settle(server);
		// 小猫问候 (id 103) is free
		tabs.findViewWithTag("text103").performClick();
		// Waits up to 100 settle rounds for the download of 103 to be recorded before leaving the
		// shop.
		for (int i = 0; i < 100 && LocationDbHelper.queryByMagicId("103").isEmpty(); i++) {
			StartProgram.settle(server);
		}
		shop.onBackPressed();
		assertTrue(shop.isFinishing());
		// The shop's result is delivered by hand with the request's own intent, REQUEST_WXFRAG and
		// no data. The menu is expected to reload after this settle.
		shadowOf(screen).receiveResult(more.intent, WXMagicActivity.REQUEST_WXFRAG, null);
		StartProgram.settle(server);

		List<String> names = new ArrayList<String>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			names.add(((WxMenueBo) menu.getAdapter().getItem(i)).menuName);
		}
		// The full list of names is the failure message, so a failing run shows what the menu
		// held.
		assertTrue(names.toString(), names.contains("小猫问候"));
	}
}
