/*
 * Launches the splash activity and waits for it to start the home screen by itself, with
 * guide_used already set to true in the app_common preferences. One test builds the home screen
 * from the recorded intent and checks the built-in packages in its menu and grid. The other first
 * plants a truncated emoji_directory.xml in the resource directory and only checks that the splash
 * still moves on. Both wait through waitForStartedActivity.
 */
package com.dalretra.dm.emoji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.model.HomeMenuBO;
import com.dalretra.dm.libaray.common.tool.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.dalretra.dm.emoji.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The emoji manager starts from its launcher and reaches its home screen. */
@RunWith(AppTestRunner.class)
public class EmojiSplashActivityTest {

	@Test
	public void launcherOpensHomeWithBuiltInPackages() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the flag is in place before the splash is built.
		app.getSharedPreferences("app_common", 0).edit().putBoolean("guide_used", true).commit();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, EmojiSplashActivity.class);
		Activity splash = Robolectric.buildActivity(EmojiSplashActivity.class, launch).setup().get();

		Intent next = waitForStartedActivity(splash, 10000);
		assertNotNull("the splash moves on by itself", next);
		assertEquals(EmojiHomeActivity.class.getName(), next.getComponent().getClassName());

		Activity home = Robolectric.buildActivity(EmojiHomeActivity.class, next).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.listview_menu);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			names.add(((HomeMenuBO) menu.getAdapter().getItem(i)).menuName);
		}
		// The collected names go into the failure message, so a miss shows what the menu listed
		// instead.
		assertTrue(names.toString(), names.contains("漫仔") && names.contains("纳尼兔"));
		// the selected built-in package fills the grid from its desc.xml in the assets
		assertEquals(4, ((GridView) home.findViewById(R.id.gridview_emoji)).getAdapter().getCount());
	}

	/** A stored package list cut off mid-write can't be read; the splash still moves on. */
	@Test
	public void unreadableStoredPackageListStillMovesOn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("app_common", 0).edit().putBoolean("guide_used", true).commit();
		File stored = new File(StorageUtils.DIR_RESOURCE + "emoji_directory.xml");
		stored.getParentFile().mkdirs();
		// The XML stops inside an open element, so no parser can read it to the end.
		Files.write(stored.toPath(), "<types><type id=\"3\"".getBytes("UTF-8"));
		try {
			Activity splash = Robolectric.buildActivity(EmojiSplashActivity.class).setup().get();
			Intent next = waitForStartedActivity(splash, 10000);
			assertNotNull("the splash moves on by itself", next);
			assertEquals(EmojiHomeActivity.class.getName(), next.getComponent().getClassName());
		} finally {
			// Deleting the file in finally keeps it from reaching later tests even when an
			// assertion fails.
			stored.delete();
		}
	}

	/**
	 * Returns the next activity the given activity started, idling the main looper every 100 ms so
	 * posted work runs. It returns null once timeoutMs has passed, leaving callers to assert
	 * non-null themselves.
	 */
	private static Intent waitForStartedActivity(Activity activity, long timeoutMs) throws InterruptedException {
		long deadline = System.currentTimeMillis() + timeoutMs;
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return next;
	}
}
