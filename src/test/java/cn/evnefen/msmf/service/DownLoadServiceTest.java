package cn.evnefen.msmf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.evnefen.msmf.database.LocationDbHelper;
import cn.evnefen.msmf.util.Constants;
import com.dalretra.dm.emoji.AppTestRunner;
import stubs.server.StandInServer;

/** A shop download: the package comes from the server, is unpacked and recorded locally. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35)
public class DownLoadServiceTest {
	private StandInServer server;
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static byte[] zip() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("info.xml"));
		zip.write("<magic/>".getBytes("UTF-8"));
		zip.putNextEntry(new ZipEntry("a1/bq.gif"));
		zip.write(new byte[]{'G', 'I', 'F'});
		zip.close();
		return bytes.toByteArray();
	}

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
	public void downloadedPackageIsUnpackedAndRecorded() throws Exception {
		final byte[] zip = zip();
		server.route("/pkg/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StandInServer.reply(exchange, 200, "application/zip", zip);
			}
		});
		DownLoadService service = Robolectric.setupService(DownLoadService.class);
		service.startDownLoadMagic(RuntimeEnvironment.getApplication(), "http://203.0.113.27:8090/pkg/m1.zip", "0",
				"m1", "bg1", "小猫", "2", "介绍", "c1", "p1", handler);

		Message done = waitFor(DownLoadService.DOWN_LOAD_SUCCESS);
		assertEquals(DownLoadService.DOWN_LOAD_SUCCESS, done.what);
		assertEquals("m1", done.getData().getString("_magic_id"));
		assertTrue(new File(Constants.FileOrDir.MAGIC_ANIMAL + "m1/info.xml").exists());
		assertEquals(3, new File(Constants.FileOrDir.MAGIC_ANIMAL + "m1/a1/bq.gif").length());
		assertTrue(!new File(Constants.FileOrDir.MAGIC_ANIMAL + "m1.zip").exists());
		assertEquals("小猫", LocationDbHelper.queryByMagicId("m1").get(0).getMagicName());
		assertTrue(!service.isStart("m1"));
	}

	@Test
	public void missingPackageReportsFailureAndFreesTheSlot() throws Exception {
		DownLoadService service = Robolectric.setupService(DownLoadService.class);
		service.startDownLoadMagic(RuntimeEnvironment.getApplication(), "http://203.0.113.27:8090/pkg/none.zip", "0",
				"m2", "bg2", "小狗", "2", "介绍", "c2", "p2", handler);

		assertEquals(DownLoadService.DOWN_LOAD_FAIL, waitFor(DownLoadService.DOWN_LOAD_SUCCESS).what);
		assertTrue(!service.isStart("m2"));
		assertTrue(!new File(Constants.FileOrDir.MAGIC_ANIMAL + "m2.zip.tmp").exists());
	}
}
