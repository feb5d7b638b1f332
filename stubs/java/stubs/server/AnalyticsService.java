/*
 * Stand-in for the analytics SDK's collector (MobileAgentServer: Message/parse.action for usage
 * events, Message/error.action for crash reports), reached through the setting app.server. A plain
 * stand-in: it takes each (gzip) JSON message, keeps it in order and answers 200.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsService {

	public static final String PATH = "/MobileAgentServer/";

	/** The messages of the last installed server, oldest first. */
	public static final List<JSONObject> messages = Collections.synchronizedList(new ArrayList<JSONObject>());

	public static void install(StandInServer server) {
		messages.clear();
		server.route(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = exchange.getRequestBody();
				if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
					in = new GZIPInputStream(in);
				}
				String text = new String(StandInServer.readAll(in), StandardCharsets.UTF_8);
				try {
					messages.add(new JSONObject(text));
				} catch (JSONException e) {
					StandInServer.reply(exchange, 400, "text/plain; charset=utf-8", new byte[0]);
					return;
				}
				StandInServer.reply(exchange, 200, "text/plain; charset=utf-8", new byte[0]);
			}
		});
	}
}
