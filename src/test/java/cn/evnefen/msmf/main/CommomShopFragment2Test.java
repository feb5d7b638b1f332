/*
 * Opens the main screen and finds the material library's ListView from its figure filter header.
 * It taps filters and checks both the request sent to getApperanceFiltrate and which package rows
 * remain. Rows are recognised by tags made of text plus the package id.
 */
package cn.evnefen.msmf.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.activity.FragActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Map;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

import stubs.server.StandInServer;

/** 素材库: a filter tap asks for the filtered list, and a second filter narrows it again. */
@RunWith(AppTestRunner.class)
public class CommomShopFragment2Test {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Clicks the first view whose text is filter inside the given header row, settles, and returns
	 * the parameters of the newest getApperanceFiltrate request. found.get(0) throws if no view
	 * has that text.
	 */
	private Map<String, String> tap(ListView list, int row, String filter) throws Exception {
		ArrayList<View> found = new ArrayList<View>();
		list.findViewById(row).findViewsWithText(found, filter, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		StartProgram.settle(server);
		return server.received("/msmfci/getApperanceFiltrate").get(server.received("/msmfci/getApperanceFiltrate").size() - 1).params();
	}

	@Test
	public void filtersNarrowTheList() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		// the material library is the first page of 更多表情, the screen the program opens on
		View header = main.getSupportFragmentManager().findFragmentById(R.id.frag_detail).getView().findViewById(R.id.figurelayout);
		// The figure header sits inside the ListView, so the loop climbs parents until it reaches
		// the list.
		while (!(header instanceof ListView)) {
			header = (View) header.getParent();
		}
		ListView list = (ListView) header;
		assertNotNull(list.findViewWithTag("text106"));

		// the newest, 小猫搞怪 (106), is a cat; 熊猫日常 (102) and 熊猫过年 (105) are pandas, and only 105 is for 春节
		assertEquals("熊猫", tap(list, R.id.figurelayout, "熊猫").get("apperanceName"));
		assertNull(list.findViewWithTag("text106"));
		assertNotNull(list.findViewWithTag("text102"));
		assertNotNull(list.findViewWithTag("text105"));

		// The second tap keeps apperanceName 熊猫 and adds season 春节, so the filters combine rather
		// than replace each other, leaving only 105.
		Map<String, String> asked = tap(list, R.id.festivallayout, "春节");
		assertEquals("熊猫", asked.get("apperanceName"));
		assertEquals("春节", asked.get("season"));
		assertNull(list.findViewWithTag("text102"));
		assertNotNull(list.findViewWithTag("text105"));
	}
}
