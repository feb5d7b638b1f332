/*
 * Tests the shop that head_shop_btn opens. The banner test runs on a fixed 360x640 dp screen with
 * native graphics and checks the banner's size and first poster. It then uses turn() to wait in
 * real time for the timer thread to advance the banner, with and without a finger held on it, and
 * finally taps the banner to open the shown package's detail. The download test goes to the free
 * tab, downloads package 101 through its list button, and checks the database, the unpacked files,
 * the server's download record and the button's new label. The paging test drags the newest list
 * up and checks that page 2 is requested and appended.
 */
package cn.evnefen.msmf.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.activity.FragActivity;
import cn.evnefen.msmf.activity.MfPackageDetialActivity;
import cn.evnefen.msmf.database.LocationDbHelper;
import cn.evnefen.msmf.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import stubs.server.StandInServer;

/** The shop: the newest list's banner turning by itself, a tap on its poster opening that package; its free list, and a free package downloaded from the list into the local packages; paging a list. */
@RunWith(AppTestRunner.class)
public class ShopTabFragmentTest {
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
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bannerShowsItsPosterAndATapOpensItsPackage() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		main.findViewById(R.id.head_shop_btn).performClick();
		StartProgram.settle(server);
		StartProgram.save(main, "ShopList");
		ViewPager banner = (ViewPager) main.findViewById(R.id.rank_img);
		// The banner must be 160 dp tall, converted to pixels with the screen density, allowing
		// half a pixel of rounding.
		assertEquals(160 * main.getResources().getDisplayMetrics().density, banner.getHeight(), 0.5f);
		// The first poster, tagged 0, must already have its image loaded.
		assertTrue(((ImageView) banner.findViewWithTag(0)).getDrawable() != null);

		// its three posters (newest first) turn every 4 s, not while a finger holds the banner: the pager's touch
		// listener marks the finger once the pager takes the drag over from the poster, past its slop (32 px here)
		int item = banner.getCurrentItem();
		// Waits up to 5 s, longer than one 4 s turn, and expects the next item.
		assertEquals(item + 1, turn(banner, 5000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		StartProgram.save(main, "ShopBannerTurned");
		// Pressing and moving 40 dp left takes the drag past the pager's slop, so the touch
		// listener marks the finger as down; the returned up event is kept to lift the finger
		// later.
		MotionEvent up = StartProgram.press(main, banner, -40 * main.getResources().getDisplayMetrics().density, 0);
		// While the finger is held the banner must not turn within 5 s, so the item stays at item
		// + 1 from the earlier turn.
		assertEquals(item + 1, turn(banner, 5000));
		StartProgram.lift(main, up);

		// a finger tap opens the poster that shows
		String shows = new String[] { "熊猫日常", "萌兔拜年", "熊猫过年" }[banner.getCurrentItem() % 3];
		// The expected name comes from the poster order, newest first, with the current item taken
		// modulo 3 because the pager's item can exceed 2; for example, item 4 gives 萌兔拜年.
		StartProgram.finger(main, banner, 0, 0);
		StartProgram.settle(server);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(MfPackageDetialActivity.class.getName(), detail.getComponent().getClassName());
		Activity opened = StartProgram.open(detail, server);
		assertEquals(shows, ((TextView) opened.findViewById(R.id.magic_detail_name)).getText().toString());
	}

	/** The banner's item once it turns, the main looper run in real time as the banner's timer thread runs (at most ms). */
	private static int turn(ViewPager banner, long ms) throws InterruptedException {
		int item = banner.getCurrentItem();
		long end = System.currentTimeMillis() + ms;
		// The timer thread posts each turn to the main looper, and Robolectric's paused main
		// looper only runs posted work when it is idled, so the loop sleeps 50 ms and then idles
		// it.
		while (banner.getCurrentItem() == item && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Returns the unchanged item if time runs out.
		return banner.getCurrentItem();
	}

	@Test
	public void freePackageDownloadsFromTheList() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		main.findViewById(R.id.head_shop_btn).performClick();
		StartProgram.settle(server);
		View shop = main.getSupportFragmentManager().findFragmentById(R.id.frag_detail).getView();
		ViewPager tabs = (ViewPager) shop.findViewById(R.id.tab_pager);
		// Tab 2 is the free list, and passing false skips the page animation.
		tabs.setCurrentItem(2, false);
		StartProgram.settle(server);

		// 萌兔拜年 (id 101) is free: its button reads 免费 and starts the download
		TextView button = (TextView) tabs.findViewWithTag("text101");
		assertEquals("免费", button.getText().toString());
		button.performClick();
		// Waits up to 100 settle rounds for the download to finish and store package 101.
		for (int i = 0; i < 100 && LocationDbHelper.queryByMagicId("101").isEmpty(); i++) {
			StartProgram.settle(server);
		}
		// One more settle lets the list update the button after the row is stored.
		StartProgram.settle(server);

		assertEquals("萌兔拜年", LocationDbHelper.queryByMagicId("101").get(0).getMagicName());
		// The package is unpacked under MAGIC_ANIMAL by its id, with its info.xml.
		assertTrue(new File(Constants.FileOrDir.MAGIC_ANIMAL + "101/info.xml").exists());
		// The server's download record uses the package number MF0101 for id 101.
		assertEquals("MF0101", server.received("/msmfci/saveApperanceDownloadRecord").get(0).params().get("apperanceNumber"));
		// Once the package is downloaded, the button's label changes to 使用.
		assertEquals("使用", button.getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void pullingUpOnAListThatFitsAsksForPageTwo() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		main.findViewById(R.id.head_shop_btn).performClick();
		StartProgram.settle(server);
		// the newest on the start command's screen: page 1 (4 of the 6 packages) fits, the 加载更多 footer shown
		View row = main.getSupportFragmentManager().findFragmentById(R.id.frag_detail).getView().findViewWithTag("text102");
		while (!(row instanceof PullToRefreshListView)) {
			row = (View) row.getParent();
		}
		PullToRefreshListView list = (PullToRefreshListView) row;
		// The last visible position is 5, so the whole list, footer included, is on screen.
		assertEquals(5, list.getRefreshableView().getLastVisiblePosition());
		// Dragging from y 300 up to y 100 does not start a refresh, because the list only pulls
		// down, but the list still reaches its end and asks for more.
		StartProgram.drag(list, 300, 100);
		StartProgram.settle(server);
		// the list only pulls down (the library's default), so the drag reaches its last item
		assertFalse(list.isRefreshing());
		List<StandInServer.Received> asked = server.received("/msmfci/getNewestApperanceList");
		// The latest request for the newest list must ask for page 2.
		assertEquals("2", asked.get(asked.size() - 1).params().get("page"));
		// With page 2 appended, the row count rises to 8.
		assertEquals(8, list.getRefreshableView().getCount());
	}
}
