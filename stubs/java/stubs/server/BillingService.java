/*
 * Stand-in for the main program's billing (cn.evnefen.msmf: /msmfci/apperanceOrderAndroid, the
 * order of a paid emoji package) and for the list of packages a user may use
 * (/msmfci/getMyApperanceList: the free packages of stubs/msmfci/packages.json and the ones paid
 * for). Billing is not rebuilt: every order is recorded and answers unpaid ("未支付"), unless a
 * test's own call to setPaid(true) makes the next orders paid.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BillingService implements HttpHandler {

	private static volatile boolean paid;
	/** Orders received, as decoded form fields. */
	public static final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** "phone apperanceId" of each paid order. */
	public static final Set<String> bought = Collections.synchronizedSet(new LinkedHashSet<String>());

	private final JsonObject data;

	BillingService(JsonObject data) {
		this.data = data;
	}

	/** Only a test sets this: orders from now on are paid (true) or unpaid (false, the start). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void install(StandInServer server) throws IOException {
		paid = false;
		orders.clear();
		bought.clear();
		BillingService service = new BillingService(ContentService.load("packages.json"));
		server.route("/msmfci/apperanceOrderAndroid", service);
		server.route("/msmfci/getMyApperanceList", service);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(StandInServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		JsonObject answer = new JsonObject();
		if (exchange.getRequestURI().getPath().endsWith("/apperanceOrderAndroid")) {
			Map<String, String> form = new TreeMap<String, String>();
			StandInServer.parseForm(body, form);
			form.put("phone", decode(form.get("phone")));
			orders.add(form);
			if (paid) {
				bought.add(form.get("phone") + " " + form.get("apperanceNumber"));
				answer.addProperty("code", "000000");
				answer.addProperty("massage", "支付成功");
			} else {
				answer.addProperty("code", "000001");
				answer.addProperty("massage", "未支付");
			}
			StandInServer.reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		JsonObject request = ContentService.json(body);
		String phone = request.has("phone") && !request.get("phone").isJsonNull() ? request.get("phone").getAsString() : "";
		JsonArray mine = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("packages")) {
			String id = e.getAsJsonObject().get("apperanceId").getAsString();
			if (Double.parseDouble(e.getAsJsonObject().get("price").getAsString()) == 0 || bought.contains(phone + " " + id)) {
				JsonObject o = new JsonObject();
				o.addProperty("apperanceId", id);
				mine.add(o);
			}
		}
		StandInServer.reply(exchange, 200, "application/json; charset=utf-8", mine.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A field the app encodes (Encrypt.encodeData). */
	static String decode(String value) {
		if (value == null || value.isEmpty()) {
			return "";
		}
		try {
			return new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return value;
		}
	}
}
