/*
 * Stand-in for the analytics server of the statistics SDK (com.zenvira.android MobileAgent;
 * MessageSendTask posts gzip'd JSON to /MobileAgentServer/Message/parse.action and error.action).
 * Analytics is not rebuilt: it accepts every message and records the events it carries.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class AnalyticsService {

	private static final List<JsonObject> events = Collections.synchronizedList(new ArrayList<JsonObject>());

	public static void install(StandInServer server) {
		server.route("/MobileAgentServer/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = StandInServer.readAll(exchange.getRequestBody());
				if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
					body = StandInServer.readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
				}
				JsonObject message = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
				JsonObject messageBody = message.getAsJsonObject("body");
				for (String kind : messageBody == null ? new ArrayList<String>() : messageBody.keySet()) {
					if (messageBody.get(kind).isJsonArray()) {
						for (JsonElement e : messageBody.getAsJsonArray(kind)) {
							JsonObject event = e.getAsJsonObject().deepCopy();
							event.addProperty("kind", kind);
							events.add(event);
						}
					}
				}
				StandInServer.reply(exchange, 200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	/** The events received so far (launch, terminate, event, error), each with its "kind". */
	public static List<JsonObject> events() {
		synchronized (events) {
			return new ArrayList<JsonObject>(events);
		}
	}
}
