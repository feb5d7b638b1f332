/*
 * Checks that the free and paid zone pages each show their own package list. zones() opens a fresh
 * main screen and collects the magic names from every PrefectureFreePage, then every
 * PrefecturePayPage, among the detail fragment's children, closing each page's list with "|". The
 * test compares the joined string twice; the second start comes while the answers are still
 * cached, so it shows both lists come through the cache unchanged.
 */
package cn.evnefen.msmf.main;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.activity.FragActivity;
import cn.evnefen.msmf.adapter.PrefectureInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

import stubs.server.StandInServer;

/** The free and paid zones keep their own lists, also when their answers come from the cache. */
@RunWith(AppTestRunner.class)
public class PrefecturePayPageTest {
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

	/** The free zone's packages, then the paid zone's, on a newly started main screen. */
	private String zones() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.frag_detail);
		List<String> names = new ArrayList<String>();
		// The order of this array sets the order of the output, with the free zone first.
		for (Class<?> zone : new Class<?>[] { PrefectureFreePage.class, PrefecturePayPage.class }) {
			for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
				if (zone.isInstance(page)) {
					ListView list = (ListView) page.getView().findViewById(R.id.prefecture_list);
					for (int i = 0; i < list.getAdapter().getCount(); i++) {
						names.add(((PrefectureInfo) list.getAdapter().getItem(i)).getItem().getMagicName());
					}
					// The separator marks where one zone's list ends, so a package that moved
					// between zones changes the string.
					names.add("|");
				}
			}
		}
		return String.join(" ", names);
	}

	@Test
	public void zonesKeepTheirOwnLists() throws Exception {
		// Four free packages, then two paid ones.
		String zones = "小猫搞怪 夏日萌兔 小猫问候 萌兔拜年 | 熊猫日常 熊猫过年 |";
		assertEquals(zones, zones());
		// a later start, within the cache's time
		assertEquals(zones, zones());
	}
}
