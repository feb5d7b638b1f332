/*
 * Stand-in for the member part of the main program's content server (cn.evnefen.msmf, /msmfci/...):
 * the daily sign-in calendar (getMySignInInfo, signInRecord), feedback (saveIdeaFeedBack), the
 * account's nickname, sex and picture (changeUserInfo), the points for sharing the app
 * (shareSavePointsbalance) and the balances of the personal center (getPersonalCenter: the points,
 * and 漫币, which nothing here earns), kept in memory per phone number; and the FAQ page (/faq.xml, from
 * stubs/faq/faq.xml). Bodies the app encodes (URL-safe BASE64 of JSON, see
 * cn.evnefen.msmf.util.Encrypt) are decoded the same way, and the sign-in answers are encoded so.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class MemberService implements HttpHandler {

	/** Points a sign-in earns. */
	static final int SIGN_IN_POINTS = 5;

	/** Days signed in (yyyy-MM-dd) per phone. */
	public static final Map<String, TreeSet<String>> signIns = Collections.synchronizedMap(new HashMap<String, TreeSet<String>>());
	/** Feedback received: content, phone and idea type (all three sent in BASE64), decoded. */
	public static final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Account fields (nickName, sex, localImageFlag; headUrl: the uploaded picture in BASE64, as sent) per phone. */
	public static final Map<String, Map<String, String>> accounts = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
	/** Points per phone. */
	public static final Map<String, Integer> points = Collections.synchronizedMap(new HashMap<String, Integer>());

	public static void install(StandInServer server) {
		MemberService service = new MemberService();
		for (String path : new String[] { "getMySignInInfo", "signInRecord", "saveIdeaFeedBack", "changeUserInfo", "shareSavePointsbalance", "getPersonalCenter" }) {
			server.route("/msmfci/" + path, service);
		}
		server.route("/faq.xml", service);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(StandInServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		if (path.equals("/faq.xml")) {
			InputStream in = MemberService.class.getClassLoader().getResourceAsStream("stubs/faq/faq.xml");
			byte[] xml = StandInServer.readAll(in);
			in.close();
			StandInServer.reply(exchange, 200, "text/xml; charset=utf-8", xml);
			return;
		}
		String name = path.substring("/msmfci/".length());
		JsonObject request = ContentService.json(body);
		String phone = request.has("phone") && !request.get("phone").isJsonNull() ? request.get("phone").getAsString() : "";
		JsonObject answer = new JsonObject();
		if (name.equals("getMySignInInfo") || name.equals("signInRecord")) {
			TreeSet<String> days;
			synchronized (signIns) {
				days = signIns.get(phone);
				if (days == null) {
					days = new TreeSet<String>();
					signIns.put(phone, days);
				}
			}
			synchronized (days) {
				if (name.equals("signInRecord")) {
					// no phone, or signed in today already: "000002", sign-in failed
					boolean signed = !phone.isEmpty() && days.add(today);
					answer.addProperty("code", signed ? "000000" : "000002");
					if (signed) {
						addPoints(phone, SIGN_IN_POINTS);
					}
				} else {
					// the month asked for ("yyyy-MM-dd" or "yyyy-M"): its signed days
					String[] month = request.has("someMonth") ? request.get("someMonth").getAsString().split("-") : today.split("-");
					String prefix = month[0] + "-" + (month.length > 1 && month[1].length() == 1 ? "0" + month[1] : month.length > 1 ? month[1] : "");
					JsonArray list = new JsonArray();
					for (String d : days) {
						if (d.startsWith(prefix)) {
							JsonObject o = new JsonObject();
							o.addProperty("signDate", d);
							list.add(o);
						}
					}
					answer.addProperty("initDate", (days.isEmpty() ? today : days.first()).replace("-", ""));
					answer.addProperty("signInTime", String.valueOf(days.size()));
					answer.add("signDateList", list);
				}
				answer.addProperty("signInStatus", days.contains(today) ? "1" : "0");
				answer.addProperty("currDate", today);
			}
			String encoded = Base64.getUrlEncoder().withoutPadding().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8));
			StandInServer.reply(exchange, 200, "text/plain; charset=utf-8", encoded.getBytes(StandardCharsets.UTF_8));
			return;
		} else if (name.equals("saveIdeaFeedBack")) {
			Map<String, String> form = new TreeMap<String, String>();
			StandInServer.parseForm(body, form);
			Map<String, String> item = new TreeMap<String, String>();
			item.put("content", base64(form.get("content")));
			item.put("phone", base64(form.get("phone")));
			item.put("ideaType", base64(form.get("ideaType")));
			boolean saved = item.get("content") != null && !item.get("content").trim().isEmpty();
			if (saved) {
				feedback.add(item);
			}
			StandInServer.reply(exchange, 200, "text/plain; charset=utf-8", String.valueOf(saved).getBytes(StandardCharsets.UTF_8));
			return;
		} else if (name.equals("changeUserInfo")) {
			if (phone.isEmpty()) {
				answer.addProperty("code", "000001");
				answer.addProperty("message", "请先登录");
			} else {
				Map<String, String> account = new TreeMap<String, String>();
				for (String key : new String[] { "nickName", "sex", "localImageFlag" }) {
					account.put(key, request.has(key) ? decode(request.get(key).getAsString()) : "");
				}
				account.put("headUrl", request.has("headUrl") ? request.get("headUrl").getAsString() : "");
				accounts.put(phone, account);
				answer.addProperty("code", "000000");
				answer.addProperty("message", "修改成功");
			}
		} else if (name.equals("getPersonalCenter")) {
			Integer n = points.get(phone);
			answer.addProperty("code", phone.isEmpty() ? "000001" : "000000");
			answer.addProperty("points", String.valueOf(n == null ? 0 : n));
			answer.addProperty("manbi", "0");
		} else {
			// shareSavePointsbalance: points for sharing the app
			if (!phone.isEmpty()) {
				addPoints(phone, 1);
			}
			answer.addProperty("code", phone.isEmpty() ? "000001" : "000000");
		}
		StandInServer.reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void addPoints(String phone, int n) {
		synchronized (points) {
			Integer old = points.get(phone);
			points.put(phone, (old == null ? 0 : old) + n);
		}
	}

	/** A form field the app sends in standard BASE64 (feedback); null stays null. */
	private static String base64(String value) {
		if (value == null || value.isEmpty()) {
			return value;
		}
		try {
			// a '+' the app left unescaped arrives as a space
			return new String(Base64.getMimeDecoder().decode(value.replace(' ', '+')), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return value;
		}
	}

	/** A JSON field the app URL-encodes (nickName, sex). */
	private static String decode(String value) {
		try {
			return java.net.URLDecoder.decode(value, "UTF-8");
		} catch (IllegalArgumentException | IOException e) {
			return value;
		}
	}
}
