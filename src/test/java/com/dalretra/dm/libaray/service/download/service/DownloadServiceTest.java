package com.dalretra.dm.libaray.service.download.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.dalretra.dm.emoji.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The download service answers the store's start request with "started", progress and "done" (or
 * "failed") broadcasts on the caller's action, and saves the file under its URL file name.
 */
@RunWith(AppTestRunner.class)
public class DownloadServiceTest {

	private static final String ACTION = "com.dalretra.dm.emoji.Receiver.ResDownload";

	private final byte[] zip = new byte[200 * 1024];
	private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;
	private String setting;

	@Before
	public void startServer() throws IOException {
		for (int i = 0; i < zip.length; i++) {
			zip[i] = (byte) i;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				paths.add(exchange.getRequestURI().getPath());
				boolean found = exchange.getRequestURI().getPath().endsWith("/pkg.zip");
				exchange.sendResponseHeaders(found ? 200 : 404, found ? zip.length : -1);
				OutputStream out = exchange.getResponseBody();
				if (found) {
					out.write(zip);
				}
				out.close();
			}
		});
		server.start();
		setting = System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.setProperty("app.server", setting);
	}

	@Test
	public void startDownloadsThroughTheSettingAndReportsDone() throws Exception {
		List<Integer> types = download("http://203.0.113.10:8094/emoji/zip/pkg.zip");

		assertEquals(Integer.valueOf(DownloadService.TYPE_START), types.get(0));
		assertEquals(Integer.valueOf(DownloadService.TYPE_FINISH), types.get(types.size() - 1));
		assertTrue(paths.contains("/emoji/zip/pkg.zip"));
		assertArrayEquals(zip, Files.readAllBytes(new File(StorageUtils.DIR_DOWNLOAD + "pkg.zip").toPath()));
	}

	@Test
	public void missingFileReportsFailureAndLeavesNoFile() throws Exception {
		List<Integer> types = download("http://203.0.113.10:8094/emoji/zip/gone.zip");

		assertEquals(Integer.valueOf(DownloadService.TYPE_FAIL), types.get(types.size() - 1));
		assertFalse(new File(StorageUtils.DIR_DOWNLOAD + "gone.zip").exists());
	}

	/** Sends the store's start request and returns the types of the broadcasts until done or failed. */
	private List<Integer> download(String url) throws InterruptedException {
		Intent start = new Intent("com.dalretra.dm.libaray.service.download.service.IDownloadService");
		start.putExtra("type", DownloadService.TYPE_START);
		start.putExtra("broad_action", ACTION);
		start.putExtra("url", url);
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

		Application app = RuntimeEnvironment.getApplication();
		List<Integer> types = new ArrayList<Integer>();
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			types.clear();
			for (Intent sent : shadowOf(app).getBroadcastIntents()) {
				if (ACTION.equals(sent.getAction()) && url.equals(sent.getStringExtra("url"))) {
					types.add(sent.getIntExtra("type", -1));
				}
			}
			int last = types.isEmpty() ? -1 : types.get(types.size() - 1);
			if (last == DownloadService.TYPE_FINISH || last == DownloadService.TYPE_FAIL) {
				break;
			}
			Thread.sleep(50);
		}
		return types;
	}
}
