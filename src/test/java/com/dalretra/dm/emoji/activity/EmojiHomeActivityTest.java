/*
 * Robolectric tests that drive the home and settings screens against a StandInServer, which is
 * started before each test and stopped after it. Activities are built and set up by hand. Each
 * intent the app starts is read back from the shadow, checked, and then used to build the next
 * screen or service. Asynchronous work is awaited by polling while idling the main looper, either
 * through StoreEmojiListTest.waitFor or through an inline loop.
 */
package com.dalretra.dm.emoji.activity;

import static com.dalretra.dm.emoji.content.StoreEmojiListTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.content.StoreEmojiListTest;
import com.dalretra.dm.emoji.model.EmojiResourceBO;
import com.dalretra.dm.emoji.model.EmojiSearchBO;
import com.dalretra.dm.libaray.actions.upgrade.UpgradeService;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.model.UpgradeVersionBO;
import com.dalretra.dm.libaray.service.download.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

import stubs.server.EmojiContentService;
import stubs.server.StandInServer;

/**
 * A tapped emoticon shows in the home screen's preview pane; the home screen's search panel finds
 * emoticons on the server by their description; its settings screen finds a newer version,
 * downloads it and hands it to the installer.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = StoreEmojiListTest.PlatformServiceIntents.class)
public class EmojiHomeActivityTest {

	/**
	 * Each test gets its own server, started in setUp and stopped in tearDown.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
	}

	@After
	public void tearDown() {
		// JUnit runs this even when a test fails, so the server is stopped either way.
		server.stop();
	}

	@Test
	public void checkForUpdateDownloadsNewerVersionAndHandsItToInstaller() throws Exception {
		// 300 KiB of bytes from a generator seeded with 7, so every run serves the same payload
		// and the final comparison covers the whole download.
		byte[] apk = new byte[300 * 1024];
		new Random(7).nextBytes(apk);
		// The version code is one above the app's own, so the settings screen should take it as
		// newer.
		EmojiContentService.setNewerVersion(BaseApplication.VERSION_CODE + 1, "3.0.4", apk);
		final Application app = RuntimeEnvironment.getApplication();
		Activity home = Robolectric.buildActivity(EmojiHomeActivity.class).setup().get();
		home.findViewById(R.id.imgbtn_right).performClick();
		// Robolectric records started activities without launching them, so the settings screen is
		// built from this intent.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(EmojiSettingActivity.class.getName(), next.getComponent().getClassName());
		final EmojiSettingActivity settings = Robolectric.buildActivity(EmojiSettingActivity.class, next).setup().get();

		settings.findViewById(R.id.layout_upgrade).performClick();
		// The version check runs asynchronously; waitFor polls every 50 ms, idling the main
		// looper, and fails after 10 s.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return settings.upgradeWindow != null && settings.upgradeWindow.isShowing();
			}
		});
		View popup = settings.upgradeWindow.getContentView();
		assertEquals("最新版本：3.0.4", ((TextView) popup.findViewById(R.id.textview_name)).getText().toString());
		popup.findViewById(R.id.textview_upgrade).performClick();

		Intent upgrade = null;
		// Keeps the last started service intent that carries an extra keyed by UpgradeVersionBO's
		// simple name; if none matches, upgrade stays null and the next line throws.
		for (Intent started : shadowOf(app).getAllStartedServices()) {
			upgrade = started.hasExtra(UpgradeVersionBO.class.getSimpleName()) ? started : upgrade;
		}
		assertEquals(UpgradeService.class.getName(), upgrade.getComponent().getClassName());
		// Started services are not run by Robolectric, so this one is created and handed the
		// intent (flags 0, start id 1) by hand.
		Robolectric.buildService(UpgradeService.class, upgrade).create().startCommand(0, 1);
		Intent download = null;
		for (Intent started : shadowOf(app).getAllStartedServices()) {
			// The service UpgradeService starts is recognised by its "url" extra.
			download = started.hasExtra("url") ? started : download;
		}
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		// A one-element array lets the anonymous Callable hand the found intent back out, since it
		// can only capture final locals.
		final Intent[] install = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (install[0] = shadowOf(app).getNextStartedActivity()) != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The file named by the installer intent's data path must equal the generated bytes
		// exactly.
		assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tappedEmoticonShowsInPreview() throws Exception {
		Activity home = Robolectric.buildActivity(EmojiHomeActivity.class).setup().get();
		// NATIVE graphics mode gives bitmaps real pixels, which sameAs below compares.
		GridView grid = (GridView) home.findViewById(R.id.gridview_emoji);
		// Clicks adapter position 1 with id 1, using the view the adapter builds for that
		// position.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

		GifView preview = (GifView) ((LinearLayout) home.findViewById(R.id.llayout_gifview)).getChildAt(0);
		// The expected picture is the asset under "emoji/" at the item's dynamicPath.
		String gif = "emoji/" + ((EmojiResourceBO) grid.getAdapter().getItem(1)).dynamicPath;
		assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap()
				.sameAs(BitmapFactory.decodeStream(home.getAssets().open(gif))));
	}

	/** Leaving a package's detail screen with back returns no result intent; the home screen stays. */
	@Test
	public void detailScreenLeftWithBackKeepsHome() throws Exception {
		EmojiHomeActivity home = Robolectric.buildActivity(EmojiHomeActivity.class).setup().get();
		// Request code 1, RESULT_CANCELED and no data, as the detail screen returns when left with
		// back.
		home.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertTrue(home.findViewById(R.id.listview_menu).isShown());
	}

	/** The page for a paid request (from the user's messages) lets go of its download receiver when it is left. */
	@Test
	public void paidRequestPageLeftReleasesItsReceiver() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The activity is driven through its whole lifecycle, so any receiver it registered should
		// be unregistered by the end.
		Robolectric.buildActivity(BlagSuccessActivity.class,
				new Intent(app, BlagSuccessActivity.class).putExtra("validCode", "1234")).setup().pause().stop().destroy();
		for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(registered.getBroadcastReceiver() instanceof BlagSuccessActivity.DetailDownloadReceiver);
		}
	}

	@Test
	public void searchShowsMatchingEmoticons() throws Exception {
		Activity home = Robolectric.buildActivity(EmojiHomeActivity.class).setup().get();
		((EditText) home.findViewById(R.id.edit_search)).setText("加油");
		home.findViewById(R.id.btn_search).performClick();

		GridView results = (GridView) home.findViewById(R.id.gridview_searchemoji);
		// Unlike waitFor, this loop does not fail on timeout; the count assertion below fails
		// instead if results never appear.
		long deadline = System.currentTimeMillis() + 10000;
		while (results.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, results.getAdapter().getCount());
		EmojiSearchBO hit = (EmojiSearchBO) results.getAdapter().getItem(0);
		assertEquals("加班狗", hit.packetName);
		// The hit's picture path must start with the server's URL, so it is served by the server.
		assertTrue(hit.dynamicImagePath.startsWith(server.url()));
	}
}
