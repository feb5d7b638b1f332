/*
 * Calls DownLoadService.startDownLoadMagic for paths where the server has no package, sends a
 * chunked body or sends an empty one, and collects the Messages the service posts to a main-looper
 * Handler. waitFor polls that list while idling the main looper and returns the first success or
 * failure message. The missing package must end in DOWN_LOAD_FAIL with the id's slot freed per
 * isStart, the length-less bodies in the error text, and no .tmp or .zip.txt file may remain under
 * Constants.FileOrDir.MAGIC_ANIMAL. @Config runs this class on SDK 35.
 */
package cn.evnefen.msmf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.StartProgram;
import com.dalretra.dm.emoji.AppTestRunner;
import stubs.server.StandInServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/** A shop download whose package the server doesn't have fails and leaves nothing half-written. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35)
public class DownLoadServiceTest {
	private StandInServer server;
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain(msg) keeps a copy, because the Looper recycles the original once
			// handleMessage returns.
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
	 * Up to 200 rounds of idling and 50 ms sleeps, about 10 s in all; DOWN_LOAD_FAIL is accepted
	 * as well as the awaited code, so a failure returns at once instead of running out the rounds.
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
		service.startDownLoadMagic(RuntimeEnvironment.getApplication(), server.url() + "/pkg/none.zip", "0",
				"m2", "bg2", "小狗", "2", "介绍", "c2", "p2", handler);

		assertEquals(DownLoadService.DOWN_LOAD_FAIL, waitFor(DownLoadService.DOWN_LOAD_SUCCESS).what);
		assertTrue(!service.isStart("m2"));
		assertTrue(!new File(Constants.FileOrDir.MAGIC_ANIMAL + "m2.zip.tmp").exists());
	}

	@Test
	public void packageWithoutLengthFailsEachTimeAndLeavesNothing() throws Exception {
		// no length (chunked), and a length of 0
		server.route("/pkg/chunked.zip", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// A length of 0 makes the JDK server send the body chunked, so the 2048 bytes
				// arrive with no Content-Length.
				exchange.sendResponseHeaders(200, 0);
				OutputStream out = exchange.getResponseBody();
				out.write(new byte[2048]);
				out.close();
			}
		});
		server.route("/pkg/empty.zip", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				StandInServer.reply(exchange, 200, "application/zip", new byte[0]);
			}
		});
		DownLoadService service = Robolectric.setupService(DownLoadService.class);
		// Each name is started twice, with the message list cleared between runs, so a second
		// start under the same id must also fail and leave nothing.
		for (String name : new String[] { "chunked", "empty", "chunked", "empty" }) {
			messages.clear();
			service.startDownLoadMagic(RuntimeEnvironment.getApplication(), server.url() + "/pkg/" + name + ".zip", "0",
					name, "bg3", "小猫", "2", "介绍", "c3", "p3", handler);
			assertEquals("下载文件出错！", waitFor(DownLoadService.DOWN_LOAD_SUCCESS).getData().getString("remind"));
			assertFalse(new File(Constants.FileOrDir.MAGIC_ANIMAL + name + ".zip.txt").exists());
			assertFalse(new File(Constants.FileOrDir.MAGIC_ANIMAL + name + ".zip.tmp").exists());
		}
	}
}
