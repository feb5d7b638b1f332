/*
 * Stand-in for the push server (Hessian IUserAuthHandler at /ClientPushws_sdk/hessian/PushService)
 * and its MQTT broker. Push is not rebuilt: the first push configuration asked for starts a real
 * broker (Moquette, in memory, on a free loopback port, stopped with the stand-in server) and
 * answers with its address; every client is given the topics TOPICS. It takes delivery and click
 * reports and records each call and each subscription at the broker.
 */
package stubs.server;

import com.hisun.op.ws.auth.IUserAuthHandler;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class PushHessianService implements IUserAuthHandler {

	public static final String PATH = "/ClientPushws_sdk/hessian/PushService";

	/** The topics every client subscribes to (besides its own phone number): system messages, package updates. */
	public static final String[] TOPICS = { "emoji/system", "emoji/update" };

	/** The service of the last installed server. */
	public static PushHessianService current;

	/** Each call as "method params", oldest first. */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/** The topics that clients subscribed to at the broker, oldest first. */
	public final List<String> subscriptions = Collections.synchronizedList(new ArrayList<String>());

	private Server broker;

	public static void install(StandInServer server) {
		final PushHessianService service = new PushHessianService();
		current = service;
		server.hessian(PATH, service, IUserAuthHandler.class);
		server.onStop(new Runnable() {
			@Override
			public void run() {
				service.stopBroker();
			}
		});
	}

	/** The broker's address (host:port), started on the first call. */
	public synchronized String brokerAddress() throws IOException {
		if (broker == null) {
			Properties config = new Properties();
			config.setProperty("host", "127.0.0.1");
			config.setProperty("port", "0");
			config.setProperty("persistence_enabled", "false");
			config.setProperty("telemetry_enabled", "false");
			config.setProperty("allow_anonymous", "true");
			broker = new Server();
			broker.startServer(new MemoryConfig(config), Collections.singletonList(new AbstractInterceptHandler() {
				@Override
				public String getID() {
					return "stand-in";
				}

				@Override
				public void onSubscribe(InterceptSubscribeMessage message) {
					subscriptions.add(message.getTopicFilter());
				}

				@Override
				public void onSessionLoopError(Throwable error) {
				}
			}));
		}
		// the port it was given is read just after binding
		for (int i = 0; i < 100 && broker.getPort() == 0; i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
		return "127.0.0.1:" + broker.getPort();
	}

	synchronized void stopBroker() {
		if (broker != null) {
			broker.stopServer();
			broker = null;
		}
	}

	@Override
	public String execute(String method, HashMap params) {
		calls.add(method + " " + params);
		if ("getSystemTimeMillis".equals(method)) {
			return "{\"code\":0,\"systemTimeMillis\":" + System.currentTimeMillis() + "}";
		} else if ("queryPushConfig".equals(method)) {
			try {
				return "{\"code\":0,\"push_address\":\"" + brokerAddress() + "\",\"username\":\"push\",\"password\":\"push\","
						+ "\"connect_able\":1,\"keep_alive\":60,\"push_qos\":1,\"is_subscribe\":1}";
			} catch (IOException e) {
				return "{\"code\":1,\"msg\":\"" + e + "\"}";
			}
		} else if ("queryTopicList".equals(method)) {
			return "{\"code\":0,\"list\":[{\"topic_name\":\"系统消息\",\"topic_id\":\"" + TOPICS[0] + "\",\"topic_type\":1},"
					+ "{\"topic_name\":\"表情更新\",\"topic_id\":\"" + TOPICS[1] + "\",\"topic_type\":2}]}";
		}
		return "{\"code\":0,\"msg\":\"\"}";
	}
}
