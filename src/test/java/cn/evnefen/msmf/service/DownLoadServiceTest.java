package cn.evnefen.msmf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.StartProgram;
import com.dalretra.dm.emoji.AppTestRunner;
import stubs.server.StandInServer;

/** A shop download whose package the server doesn't have fails and leaves nothing half-written. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35)
public class DownLoadServiceTest {
	private StandInServer server;
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain(msg) copies the message because the looper recycles the original
			// after handleMessage returns, which would reset its fields in the list.
			messages.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls up to 200 rounds, 50 ms apart (about ten seconds), idling the main looper each round
	 * so that messages posted from the download thread are delivered. It returns the first message
	 * matching what or DOWN_LOAD_FAIL, so a failure ends the wait early and the caller checks
	 * which one it got.
	 */
	private Message waitFor(int what) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Message m : messages) {
				if (m.what == what || m.what == DownLoadService.DOWN_LOAD_FAIL) {
					return m;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message " + what + " in " + messages);
	}

	@Test
	public void missingPackageReportsFailureAndFreesTheSlot() throws Exception {
		DownLoadService service = Robolectric.setupService(DownLoadService.class);
		// "m2" is the id that isStart and the .tmp file name are checked with below.
		service.startDownLoadMagic(RuntimeEnvironment.getApplication(), server.url() + "/pkg/none.zip", "0",
				"m2", "bg2", "小狗", "2", "介绍", "c2", "p2", handler);

		// It waits for success but expects failure, so a download that wrongly succeeded would
		// show up here as DOWN_LOAD_SUCCESS.
		assertEquals(DownLoadService.DOWN_LOAD_FAIL, waitFor(DownLoadService.DOWN_LOAD_SUCCESS).what);
		assertTrue(!service.isStart("m2"));
		assertTrue(!new File(Constants.FileOrDir.MAGIC_ANIMAL + "m2.zip.tmp").exists());
	}
}
