/*
 * Starts the app from its launcher intent and follows it to the main screen, once as a first run
 * and once with isFirst_time already false. The first run must reach the guide's last page and
 * press its start button, which clears isFirst_time; the main screen then lists the server's
 * packages and opens GuideActivity. A later run skips the pager, finishes the welcome screen and
 * opens nothing over the main screen.
 */
package cn.evnefen.msmf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.evnefen.msmf.StartProgram;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import stubs.server.StandInServer;

@RunWith(AppTestRunner.class)
public class WelComingActivityTest {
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

	@Test
	public void firstStartShowsTheGuideThenTheMainScreenWithTheDefaultSectionsList() throws Exception {
		Activity welcome = StartProgram.open(StartProgram.launcherIntent(), server);
		ViewPager guide = (ViewPager) welcome.findViewById(R.id.welPager);
		// The guide waits for its last page's button
		assertNull(StartProgram.next(welcome, server));
		// Jumps to the last page without animation so guide_start, which sits on that page, can be
		// clicked.
		guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
		welcome.findViewById(R.id.guide_start).performClick();
		assertFalse(MyApplication.getUserInfoShared().getBoolean("isFirst_time", true));

		Activity main = StartProgram.followToMainScreen(welcome, server);
		// More emoji, the default section, lists the stand-in server's packages, newest first
		assertEquals(1, server.received("/msmfci/getApperanceFiltrate").size());
		assertTrue(StartProgram.visibleTexts(main.getWindow().getDecorView()).contains("1.小猫搞怪"));
		// and the first run's usage guide comes over it
		assertEquals(GuideActivity.class.getName(), StartProgram.next(main, server).getComponent().getClassName());
	}

	@Test
	public void laterStartGoesStraightToTheMainScreen() throws Exception {
		// commit writes the flag synchronously, before the welcome screen reads it.
		MyApplication.getUserInfoShared().edit().putBoolean("isFirst_time", false).commit();
		Activity welcome = StartProgram.open(StartProgram.launcherIntent(), server);
		assertNull(welcome.findViewById(R.id.welPager));
		assertTrue(welcome.isFinishing());

		Activity main = StartProgram.followToMainScreen(welcome, server);
		assertTrue(StartProgram.visibleTexts(main.getWindow().getDecorView()).contains("素材库"));
		assertNull(StartProgram.next(main, server));
	}
}
