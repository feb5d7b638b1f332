/*
 * Drives the app's start under Robolectric: JoinGJDYActivity, after two seconds of main-looper
 * time, starts FragActivity, and the test then reads which fragment fills the detail pane as the
 * top bar and the left menu are clicked. Each test gets a server from
 * StandInServer.startForSetting in setUp and stops it in tearDown. The second test presses back
 * before the two seconds pass and expects no activity start to be queued.
 */
package cn.evnefen.msmf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import cn.evnefen.msmf.main.EmojiTabFragment;
import cn.evnefen.msmf.main.HeadFragment;
import cn.evnefen.msmf.main.NewSearchFragment;
import cn.evnefen.msmf.service.DownLoadApkService;
import cn.evnefen.msmf.service.DownLoadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

import stubs.server.StandInServer;

@RunWith(AppTestRunner.class)
public class FragActivityTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Registers the binder of a freshly created instance of the service as the answer to
	 * bindService for an Intent naming that class, so screens that bind it during the test receive
	 * a connection.
	 */
	private static void handOverBinder(Class<? extends Service> service) {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent(app, service);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, service),
				Robolectric.buildService(service).create().get().onBind(bind));
	}

	@Test
	public void leftMenuSwitchesTheDetailPane() {
		// The system hands the bound services' binders over, as Android would
		handOverBinder(DownLoadApkService.class);
		handOverBinder(DownLoadService.class);
		// JoinGJDYActivity opens the main screen by itself after 2 s
		JoinGJDYActivity join = Robolectric.buildActivity(JoinGJDYActivity.class).setup().get();
		// idleFor moves the paused main looper's clock on by 2 s and runs what falls due, so the
		// delayed start fires without real waiting; getNextStartedActivity then takes that Intent
		// off the queue.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent started = shadowOf(join).getNextStartedActivity();
		FragActivity main = Robolectric.buildActivity(FragActivity.class, started).setup().get();

		FragmentManager fm = main.getSupportFragmentManager();
		assertTrue(fm.findFragmentById(R.id.frag_head) instanceof HeadFragment);
		assertNotNull(main.findViewById(R.id.head_shop_btn));
		Fragment first = fm.findFragmentById(R.id.frag_detail);
		assertTrue(first instanceof EmojiTabFragment);
		ListView menu = (ListView) main.findViewById(R.id.left_list_view);
		// Seven rows; this test clicks position 3, the row the pane opened on, and position 0,
		// search.
		assertEquals(7, menu.getAdapter().getCount());

		// the top bar's 商店, then the menu's 更多表情 (the row it opened on) again
		main.findViewById(R.id.head_shop_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first fragment stays added and is only hidden, which is why the same object reports
		// visible again after row 3 is clicked.
		assertTrue(first.isHidden());
		menu.performItemClick(null, 3, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(first.isVisible());

		// 搜索
		menu.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The search fragment now answers findFragmentById while the first one is still hidden in
		// the same container.
		Fragment shown = fm.findFragmentById(R.id.frag_detail);
		assertTrue(shown instanceof NewSearchFragment);
		assertTrue(shown.isVisible());
		assertTrue(first.isHidden());
	}

	@Test
	public void backOnTheJoinScreenOpensNothingLater() {
		JoinGJDYActivity join = Robolectric.buildActivity(JoinGJDYActivity.class).setup().get();
		// Back comes before the 2 s delay ends, so advancing the full 2 s afterwards must find no
		// started Intent.
		join.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(join).getNextStartedActivity());
	}
}
