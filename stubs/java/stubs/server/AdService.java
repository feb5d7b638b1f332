/*
 * Stand-in for the splash-ad server the launcher asks (GET /qtt-advert/api/queryAds?jsonStr=...,
 * WelComingActivity.RequestImg). Ads are not rebuilt: it answers success with no ad; the request
 * stays in the server's record.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class AdService {

	public static void install(StandInServer server) {
		server.route("/qtt-advert/api/queryAds", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String answer = "{\"ROOT\":\"{\\\"RETURN_CODE\\\":\\\"0000\\\",\\\"AD_LIST\\\":[]}\"}";
				StandInServer.reply(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
			}
		});
	}
}
