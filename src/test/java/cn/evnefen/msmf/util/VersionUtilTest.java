package cn.evnefen.msmf.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import cn.evnefen.petspeech.jnative.EncryptDataJNI;
import com.dalretra.dm.emoji.AppTestRunner;
import stubs.server.StandInServer;

/** The update check: an encoded body goes to the version service, its answer to the handler. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35)
public class VersionUtilTest {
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
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Sleeps 50 ms and idles the main looper, up to 200 rounds, until a message arrives. If none
	 * arrives, messages.get(0) throws IndexOutOfBoundsException.
	 */
	private Message result() throws InterruptedException {
		for (int i = 0; i < 200 && messages.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return messages.get(0);
	}

	@Test
	public void encodedRequestReachesTheServerAndItsAnswerTheHandler() throws Exception {
		final String answer = "{\"code\":\"000000\",\"versionNumber\":\"400\",\"mandatoryUpdateFlag\":\"0\"}";
		// The route is registered before the call, so the first request already meets it.
		server.route("/msmfci/mgbqUpdateVersion", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StandInServer.reply(exchange, 200, "application/json", answer.getBytes("UTF-8"));
			}
		});
		// The phone is encoded on its own inside the JSON, and mcEncodeData encodes the whole body
		// again, so the check below must undo both layers.
		String body = "{\"token\":\"1101\",\"phone\":\"" + Encrypt.encodeData("13812345678") + "\",\"channelId\":\"渠道\"}";
		VersionUtil.ForcedUpdate(EncryptDataJNI.mcEncodeData(body), handler, RuntimeEnvironment.getApplication());

		Message msg = result();
		assertEquals(VersionUtil.CHECK_RESULT, msg.what);
		assertEquals(answer, msg.obj);
		// The server decodes the body and the phone in it the same way.
		String sent = server.received("/msmfci/mgbqUpdateVersion").get(0).bodyText();
		JSONObject json = new JSONObject(new String(Base64.getUrlDecoder().decode(sent), "UTF-8"));
		assertEquals("渠道", json.getString("channelId"));
		assertEquals("13812345678", Encrypt.decodeData(json.getString("phone")));
	}

	@Test
	public void noAnswerIsANetworkError() throws Exception {
		// With the server stopped, the request finds nothing to answer it. A new server is started
		// afterwards so that tearDown has a running one to stop.
		server.stop();
		VersionUtil.ForcedUpdate(EncryptDataJNI.mcEncodeData("{}"), handler, RuntimeEnvironment.getApplication());
		assertEquals(VersionUtil.CHECK_FAIL, result().what);
		server = StandInServer.startForSetting();
	}
}
