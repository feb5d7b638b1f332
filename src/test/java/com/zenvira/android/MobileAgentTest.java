package com.zenvira.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.dalretra.dm.emoji.AppTestRunner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.zenvira.android.util.Common;
import com.zenvira.android.util.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.AnalyticsService;
import stubs.server.StandInServer;

/** Usage statistics: sessions and events are stored and uploaded to the collector. */
@RunWith(AppTestRunner.class)
public class MobileAgentTest {
	private StandInServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		app = RuntimeEnvironment.getApplication();
		// each test has a fresh app, so a fresh database
		ReflectionHelpers.setStaticField(MobileAgentDBHelper.class, "instance", null);
		// on Wi-Fi, as the launcher's setUpdateOnlyWifi(true) needs for an upload
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Sets the name that NetworkInfo.getTypeName returns, which newInstance leaves unset.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// Registers the same Wi-Fi info as the active network too, so lookups by type and lookups
		// of the active network both see Wi-Fi.
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// the launcher's set-up (WelComingActivity.countStart)
		MobileAgent.setUpdateOnlyWifi(true);
		MobileAgent.setStatisticFunctionEnable(app, true);
		MobileAgent.setUploadDuration(300);
	}

	@After
	public void tearDown() {
		// Stops the server so the next test's startForSetting begins with a fresh one.
		server.stop();
	}

	@Test
	public void launchAndEventReachTheCollector() throws Exception {
		MobileAgent.onResume(app);
		JSONObject launch = await("launch");
		assertEquals("YOUR_APPKEY", launch.getJSONObject("header").getString("appkey"));

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("contentid", "42");
		MobileAgent.onEvent(app, "contentDownload", params);
		// Waits up to 100 × 50 ms = 5 s for the event row to appear before forcing an upload,
		// since the upload should find it stored.
		for (int i = 0; i < 100 && MobileAgentDBHelper.getInstance(app).getEvents().isEmpty(); i++)
			Thread.sleep(50);
		MobileAgent.sendTimely(app, false);
		JSONObject event = await("event").getJSONObject("body").getJSONArray("event").getJSONObject(0);
		assertEquals("contentDownload", event.getString("id"));
		// The map {contentid=42} arrives as a list of key-value pairs.
		assertEquals("[[\"contentid\",\"42\"]]", event.getJSONArray("params").toString());
		// uploaded events are cleared
		assertTrue(MobileAgentDBHelper.getInstance(app).getEvents().isEmpty());
	}

	@Test
	public void resumeSoonAfterPauseKeepsTheSession() throws Exception {
		String appkey = "YOUR_APPKEY";
		new StatisticsTask(app, appkey, "Channel", 1).run();
		String session = StorageUtil.getSP(app, "state").getString("session_id", "");
		new StatisticsTask(app, 0).run();
		new StatisticsTask(app, appkey, "Channel", 1).run();
		// A resume right after a pause keeps the session id stored by the first run.
		assertEquals(session, StorageUtil.getSP(app, "state").getString("session_id", ""));

		// more than 15 s after the pause: a new session
		StorageUtil.getSP(app, "state").edit().putLong("pause_time", System.currentTimeMillis() - 20000).commit();
		// Moving pause_time 20000 ms into the past makes this run start a new session id.
		new StatisticsTask(app, appkey, "Channel", 1).run();
		assertNotEquals(session, StorageUtil.getSP(app, "state").getString("session_id", ""));
	}

	@Test
	public void nothingIsRecordedWithStatisticsOff() throws Exception {
		MobileAgent.setStatisticFunctionEnable(app, false);
		MobileAgent.onEvent(app, "share", (HashMap<String, String>) null);
		// Gives any background write 300 ms to land, so an empty table shows the event was dropped
		// rather than still pending.
		Thread.sleep(300);
		assertTrue(MobileAgentDBHelper.getInstance(app).getEvents().isEmpty());
		// Turns statistics back on, matching the state setUp establishes.
		MobileAgent.setStatisticFunctionEnable(app, true);
	}

	@Test
	public void updateApkIsSavedInTheAppsOwnFolderAndOpened() throws Exception {
		// The served body, compared byte for byte with the saved file.
		final byte[] apk = "PK apk".getBytes("UTF-8");
		server.route(AnalyticsService.PATH + "app.apk", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StandInServer.reply(exchange, 200, "application/vnd.android.package-archive", apk);
			}
		});
		// the update dialog's screen, whose progress dialog the download shows
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		MessageSendTask owner = new MessageSendTask(screen);
		// The download thread shows this owner's progress dialog, so it must be set before the
		// run.
		owner.progressDialog = new ProgressDialog(screen);
		// run() is called directly, but the install activity is still polled for below, up to 5 s.
		new ApkDownloadThread(owner, Common.getURL() + "app.apk").run();
		Intent install = null;
		for (int i = 0; i < 100 && (install = shadowOf(screen).getNextStartedActivity()) == null; i++)
			Thread.sleep(50);
		// The install intent's data path is where the download wrote the file.
		File saved = new File(install.getData().getPath());
		assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), saved.getParentFile());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
	}

	/** The first message whose body has an entry under the key. */
	private static JSONObject await(String key) throws Exception {
		// Polls up to 200 × 50 ms = 10 s before failing.
		for (int i = 0; i < 200; i++) {
			// Holds the shared list's lock while iterating, so it is read consistently with code
			// that locks the same list.
			synchronized (AnalyticsService.messages) {
				for (JSONObject m : AnalyticsService.messages) {
					JSONArray list = m.getJSONObject("body").getJSONArray(key);
					// Messages whose array under the key is empty are skipped, and the first with
					// an entry is returned.
					if (list.length() > 0)
						return m;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + key + " message at the collector");
	}
}
