package com.melvenia.pushSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalretra.dm.emoji.AppTestRunner;
import com.melvenia.help.PushPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PushHessianService;
import stubs.server.StandInServer;

/** Opening a push notification hands it to the host and reports the click to the push server. */
@RunWith(AppTestRunner.class)
public class PushManagerTest {

	private StandInServer server;

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void notificationClickIsHandledAndCounted() throws Exception {
		server = StandInServer.startForSetting();
		PushService.setContext(RuntimeEnvironment.getApplication());
		// the app id and key that starting push saved earlier
		PushPrefs.setAppId("emoji");
		PushPrefs.setAppKey("key");
		final Intent[] handled = new Intent[1];
		Intent intent = new Intent().putExtra("from_notification", true).putExtra("infoId", "42");

		assertTrue(PushManager.handlePushFromNotification(RuntimeEnvironment.getApplication(), new IHandlerPush() {
			@Override
			public void hanldePushCallBack(Intent i) {
				handled[0] = i;
			}
		}, intent));

		assertEquals(intent, handled[0]);
		String count = null;
		for (int i = 0; i < 100 && count == null; i++) {
			for (String call : PushHessianService.current.calls.toArray(new String[0])) {
				if (call.startsWith("pushCountSubmit")) {
					count = call;
				}
			}
			Thread.sleep(50);
		}
		assertTrue(String.valueOf(count), count != null && count.contains("info_id=42"));
	}
}
