package com.dalretra.dm.emoji.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.activity.AudioNewActivity;
import com.dalretra.dm.emoji.activity.EmojiDetailActivity;
import com.dalretra.dm.emoji.activity.EmojiHomeActivity;
import com.dalretra.dm.emoji.activity.SearchActivity;
import com.dalretra.dm.emoji.activity.SendBrowseActivtiy;
import com.dalretra.dm.emoji.activity.StoreFreeActivity;
import com.dalretra.dm.emoji.activity.StoreNewActivity;
import com.dalretra.dm.emoji.adapter.StoreEmojiViewHolder;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.emoji.model.HomeMenuBO;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.dalretra.dm.libaray.service.download.service.DownloadService;
import com.ant.liao.GifView;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.evnefen.msmf.StartProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import stubs.server.StandInServer;

/**
 * The store's tab pages as the store menu hosts them (the menu's LocalActivityManager cannot start
 * activities under Robolectric): the list shows the server's packages, a free package is
 * ordered, downloaded, unzipped and listed in the home menu, and a paid one given without payment
 * shows the server's answer on the give screen. The audio tabs' lists and samples come from the
 * content server too.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = StoreEmojiListTest.PlatformServiceIntents.class)
public class StoreEmojiListTest {

	/**
	 * Robolectric refuses every implicit service intent; the platform refuses them only from
	 * targetSdkVersion 21 (the app targets 19), so the store's start of the download service stands.
	 */
	@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
	public static class PlatformServiceIntents extends ShadowContextImpl {
		@Override
		protected void validateServiceIntent(Intent service) {
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21) {
				super.validateServiceIntent(service);
			}
		}
	}

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void newTabListsEmojiPackagesNewestFirst() throws Exception {
		final StoreEmojiList list = Robolectric.buildActivity(StoreNewActivity.class).setup().get().storeListContent;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !list.emojiPackageList.isEmpty();
			}
		});
		assertEquals(2, list.emojiPackageList.size());
		assertEquals("加班狗", list.emojiPackageList.get(0).name);
		assertEquals("萌兔日常", list.emojiPackageList.get(1).name);
		assertEquals(ListView.VISIBLE, list.emojiListView.getVisibility());
	}

	/** A tap on the list's header row (the banner area) opens no package and leaves the list as it is. */
	@Test
	public void tapOnHeaderRowOpensNothing() throws Exception {
		StoreNewActivity tab = Robolectric.buildActivity(StoreNewActivity.class).setup().get();
		final StoreEmojiList list = tab.storeListContent;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !list.emojiPackageList.isEmpty();
			}
		});
		list.emojiListView.performItemClick(list.emojiListView.getChildAt(0), 0, 0);
		assertEquals(null, shadowOf(tab).getNextStartedActivity());
		assertEquals(2, list.emojiPackageList.size());
	}

	@Test
	public void freePackageIsDownloadedUnzippedAndListedInHome() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final StoreEmojiList list = Robolectric.buildActivity(StoreFreeActivity.class).setup().get().storeListContent;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !list.emojiPackageList.isEmpty();
			}
		});
		final EmojiPackageBO free = list.emojiPackageList.get(0);
		new StoreEmojiViewHolder(list.storeAdapter.getView(0, null, list.emojiListView)).operateLayout.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return free.isDownloading;
			}
		});
		Intent download = null;
		for (Intent started : shadowOf(app).getAllStartedServices()) {
			download = started.hasExtra("url") ? started : download;
		}
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(free.isOrder);
			}
		});
		assertTrue(new File(StorageUtils.DIR_RESOURCE + "pkg101/dynamic/3.gif").exists());

		Activity home = Robolectric.buildActivity(EmojiHomeActivity.class).setup().get();
		ListView menu = (ListView) home.findViewById(R.id.listview_menu);
		int position = -1;
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if ("萌兔日常".equals(((HomeMenuBO) menu.getAdapter().getItem(i)).menuName)) {
				position = i;
			}
		}
		assertTrue("listed in the home menu", position > 0);
		menu.performItemClick(null, position, 0);
		assertEquals(3, ((GridView) home.findViewById(R.id.gridview_emoji)).getAdapter().getCount());
	}

	@Test
	public void givingUnpaidPackageShowsServerMessage() throws Exception {
		// a user who has signed in before: the detail screen's 赠送 goes straight to the server login
		((BaseApplication) RuntimeEnvironment.getApplication()).setUserPhoneNum("13800138000");
		final StoreEmojiList list = Robolectric.buildActivity(StoreNewActivity.class).setup().get().storeListContent;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !list.emojiPackageList.isEmpty();
			}
		});
		assertEquals("0", list.emojiPackageList.get(0).isFree);
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), EmojiDetailActivity.class)
				.putExtra("itemObj", list.emojiPackageList.get(0));
		final Activity detailScreen = Robolectric.buildActivity(EmojiDetailActivity.class, detail).setup().get();
		detailScreen.findViewById(R.id.btn_give).performClick();
		final Intent[] give = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (give[0] = shadowOf(detailScreen).getNextStartedActivity()) != null;
			}
		});
		Activity screen = Robolectric.buildActivity(SendBrowseActivtiy.class, give[0]).setup().get();
		((EditText) screen.findViewById(R.id.edit_search)).setText("13900139000");
		screen.findViewById(R.id.btn_send).performClick();

		final TextView message = (TextView) screen.findViewById(R.id.textview_emoji);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.getText().toString().equals("未支付");
			}
		});
		assertTrue(message.isShown());
		// 再来一次 brings the package and the send button back; 返回 leaves
		screen.findViewById(R.id.btn_again).performClick();
		assertTrue(screen.findViewById(R.id.btn_send).isShown());
		assertEquals(list.emojiPackageList.get(0).name, message.getText().toString());
		screen.findViewById(R.id.btn_send).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.getText().toString().equals("未支付");
			}
		});
		screen.findViewById(R.id.btn_back).performClick();
		assertTrue(screen.isFinishing());
	}

	/**
	 * The search screen that the store's keyword banner opens (兔): the results show in the grid with
	 * their pictures, a tapped second one plays in the preview; a word with no hit shows the no-result message.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp")
	public void bannerSearchShowsResultsAndTappedOnePlays() throws Exception {
		Activity screen = StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("keyword", "兔"), server);
		StartProgram.save(screen, "SearchActivity");
		GridView results = (GridView) screen.findViewById(R.id.gridview_searchemoji);
		assertEquals(3, results.getAdapter().getCount());
		assertFalse(server.received("/emoji/res/pkg101/dynamic/2.gif").isEmpty());

		StartProgram.finger(screen, results.getChildAt(1), 0, 0);
		assertEquals("大笑", ((TextView) screen.findViewById(R.id.textview_emojidesc)).getText().toString());
		GifView preview = (GifView) ((LinearLayout) screen.findViewById(R.id.llayout_gifview)).getChildAt(0);
		assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() > 0);

		((EditText) screen.findViewById(R.id.edit_search)).setText("没有的词");
		screen.findViewById(R.id.btn_search).performClick();
		StartProgram.settle(server);
		assertTrue(screen.findViewById(R.id.layout_noresult_msg).isShown());
	}

	/** The audio store's newest tab: the list shows with its pictures, and a tapped row plays its sample. */
	@Test
	public void audioTabShowsPicturesAndPlaysSampleFromServer() throws Exception {
		// the device's player knows the sample the content server serves
		String sample = server.url() + "/emoji/audio/1.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sample), new ShadowMediaPlayer.MediaInfo(1000, 0));
		StoreAudioList list = Robolectric.buildActivity(AudioNewActivity.class).setup().get().audioStoreList;

		assertFalse("the loading overlay is gone", list.view.findViewById(R.id.layout_load).isShown());
		assertTrue(list.emojiListView.isShown());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !server.received("/emoji/audio/1.png").isEmpty();
			}
		});

		list.emojiListView.getAdapter().getView(0, null, list.emojiListView).findViewById(R.id.rl_play_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer player = ReflectionHelpers.getField(list.audioStoreAdapter, "mediaPlayer");
		assertEquals(DataSource.toDataSource(sample), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
	}

	/** A sample the player can't open shows the play button again and a message; the screen stays. */
	@Test
	public void audioSampleThatCannotOpenShowsPlayAgain() throws Exception {
		String sample = server.url() + "/emoji/audio/1.mp3";
		ShadowMediaPlayer.addException(DataSource.toDataSource(sample), new IOException("unreachable"));
		StoreAudioList list = Robolectric.buildActivity(AudioNewActivity.class).setup().get().audioStoreList;

		try {
			View row = list.emojiListView.getAdapter().getView(0, null, list.emojiListView);
			row.findViewById(R.id.rl_play_layout).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, row.findViewById(R.id.btn_play).getVisibility());
			assertEquals("播放失败，再试试看~", ShadowToast.getTextOfLatestToast());
		} finally {
			// the other audio test waits for the pictures' requests: this one's stay out of the caches
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
		}
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
