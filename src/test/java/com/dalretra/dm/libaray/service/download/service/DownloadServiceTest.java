/*
 * Starts DownloadService directly with a TYPE_START intent for a zip the StandInServer can't
 * serve. It then polls the application's broadcasts for ones on its own action and url. The loop
 * stops at the first fail or finish type it sees, or after 200 rounds of 50 ms. A fail must be the
 * outcome, with no file left in the download directory.
 */
package com.dalretra.dm.libaray.service.download.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.libaray.common.tool.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.server.StandInServer;

/** A download the server can't serve ends with a "failed" broadcast on the caller's action and no file. */
@RunWith(AppTestRunner.class)
public class DownloadServiceTest {

	private static final String ACTION = "com.dalretra.dm.emoji.Receiver.ResDownload";

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.startForSetting();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void missingFileReportsFailureAndLeavesNoFile() throws Exception {
		String url = server.url() + "/emoji/zip/gone.zip";
		Intent start = new Intent("com.dalretra.dm.libaray.service.download.service.IDownloadService");
		start.putExtra("type", DownloadService.TYPE_START);
		start.putExtra("broad_action", ACTION);
		start.putExtra("url", url);
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

		int last = -1;
		// Every round rescans all broadcasts and keeps the type of the last matching one, so a
		// later fail or finish overrides an earlier broadcast.
		for (int i = 0; i < 200 && last != DownloadService.TYPE_FAIL && last != DownloadService.TYPE_FINISH; i++) {
			Thread.sleep(50);
			for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
				if (ACTION.equals(sent.getAction()) && url.equals(sent.getStringExtra("url"))) {
					last = sent.getIntExtra("type", -1);
				}
			}
		}
		assertEquals(DownloadService.TYPE_FAIL, last);
		// No file named gone.zip may remain in DIR_DOWNLOAD after the failure.
		assertFalse(new File(StorageUtils.DIR_DOWNLOAD + "gone.zip").exists());
	}
}
