/*
 * Stand-in for the Migu pay server of the pay and wallet SDK (com.cmcc.migupaysdk), whose address
 * the SDK's caller app hands in (InvokeMyMigu's urlHost). It answers the SDK's signed XML requests
 * ("xml=<xml>...</xml>" form bodies) for real, with the SDK's own stand-in keys (KeyProvider): token
 * check against the tokens issueToken gave out, wallet balance and records per pass id in memory
 * (demo wallet in stubs/data/migupay/wallets.json: pass id 10086001, payment password 123456), SMS codes (kept, not sent: smsCode reads them),
 * payment password set and check, password-free payment and its limit, recharge orders.
 * Billing is not rebuilt: every payment and recharge answers unpaid ("9105" 未支付), unless a
 * test's own call to setPaid(true) makes the next ones paid.
 */
package stubs.server;

import com.cmcc.util.ByteCipher;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.PasswordHasher;
import com.cmcc.util.PayRequestSerializer;
import com.cmcc.util.RandomStringUtil;
import com.cmcc.util.XmlBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MiguPayService implements HttpHandler {

	static final String[] PATHS = { "/user/checkToken.do", "/user/sendNewSMS.do", "/user/validateNewSMS.do", "/user/setPayPassword.do",
			"/user/verifyPayPassword.do", "/user/setFreePay.do", "/query/queryFreeLimit.do", "/query/queryBalance.do",
			"/query/queryPasswordStatus.do", "/query/queryRecords.do", "/pay/ask-for.html", "/pay/miguMoneyPay.do",
			"/pay/channelPay.do", "/recharge/pay.do", "/recharge/cmpay.html", "/recharge/success.html" };

	/** One account's Migu coins, payment password (its digest) and password-free setting. */
	static class Wallet {
		long charged;
		long donated;
		long expiring;
		String password;
		boolean freePay;
		int freeLimit = 500;
		/** type, time (yyyyMMddHHmmss), amount, description; newest last */
		final List<String[]> records = new ArrayList<String[]>();
	}

	private static volatile boolean paid;
	private static final Map<String, Wallet> wallets = Collections.synchronizedMap(new HashMap<String, Wallet>());
	private static final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<String, String>());
	private static final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<String, String>());
	private static final Map<String, String> rechargeOrders = Collections.synchronizedMap(new HashMap<String, String>());

	/** Only a test sets this: payments and recharges from now on are paid (true) or unpaid (false, the start). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** The passport's part: a sign-in token for the pass id, which the token check then accepts. */
	public static String issueToken(String passId) {
		String token = "ST-" + RandomStringUtil.generate(24);
		tokens.put(token, passId);
		return token;
	}

	/** The last SMS code sent to the phone, as the user would read it. */
	public static String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	public static void install(StandInServer server) throws IOException {
		paid = false;
		wallets.clear();
		tokens.clear();
		smsCodes.clear();
		rechargeOrders.clear();
		JsonObject data = JsonParser.parseReader(new InputStreamReader(
				MiguPayService.class.getClassLoader().getResourceAsStream("stubs/migupay/wallets.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("wallets")) {
			JsonObject o = e.getAsJsonObject();
			Wallet w = wallet(o.get("passId").getAsString());
			w.charged = o.get("charged").getAsLong();
			w.donated = o.get("donated").getAsLong();
			w.expiring = o.get("expiring").getAsLong();
			w.password = o.has("password") ? o.get("password").getAsString() : null;
			for (JsonElement r : o.getAsJsonArray("records")) {
				JsonObject ro = r.getAsJsonObject();
				w.records.add(new String[] { ro.get("type").getAsString(), ro.get("time").getAsString(), ro.get("amount").getAsString(),
						ro.get("desc").getAsString() });
			}
		}
		MiguPayService service = new MiguPayService();
		for (String path : PATHS) {
			server.route(path, service);
		}
	}

	static Wallet wallet(String passId) {
		synchronized (wallets) {
			Wallet w = wallets.get(passId);
			if (w == null) {
				w = new Wallet();
				wallets.put(passId, w);
			}
			return w;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith(".html") && !path.equals("/pay/ask-for.html")) {
			page(exchange, path);
			return;
		}
		String body = new String(StandInServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		String xml = "";
		for (String pair : body.split("&")) {
			if (pair.startsWith("xml=")) {
				xml = pair.substring(4);
			}
		}
		// The SMS requests are signed with the SDK key, the others with the sign key.
		String key = path.contains("SMS") ? KeyProvider.getKey() : KeyProvider.getSignKey();
		Map<String, String> answer = new TreeMap<String, String>();
		try {
			Map<String, String> request = PasswordHasher.parseResponse(xml);
			if (request.get("nonce") != null) {
				answer.put("nonce", request.get("nonce"));
			}
			if (!PasswordHasher.verify(request, key)) {
				fail(answer, "9104", "验签失败");
			} else {
				answer(path, request, answer);
			}
		} catch (Exception e) {
			fail(answer, "9007", "报文错误：" + e);
		}
		if (!answer.containsKey("code")) {
			answer.put("code", "200");
			answer.put("message", "成功");
		}
		answer.put("sign", PasswordHasher.sign(PayRequestSerializer.serialize(answer), key));
		StandInServer.reply(exchange, 200, "text/xml; charset=utf-8", XmlBuilder.toXml(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void fail(Map<String, String> answer, String code, String message) {
		answer.put("code", code);
		answer.put("message", message);
	}

	private void answer(String path, Map<String, String> request, Map<String, String> answer) throws Exception {
		if (path.equals("/user/sendNewSMS.do")) {
			smsCodes.put(request.get("phoneNo"), String.format("%06d", (int) (Math.random() * 1000000)));
			return;
		}
		if (path.equals("/user/validateNewSMS.do")) {
			String code = smsCodes.get(request.get("phoneNo"));
			if (code == null || !code.equals(request.get("verifyCode"))) {
				fail(answer, "9106", "验证码错误");
			}
			return;
		}
		if (path.equals("/pay/channelPay.do")) {
			if (!paid) {
				fail(answer, "9105", "未支付");
			}
			return;
		}
		if (path.equals("/pay/ask-for.html")) {
			String orderId = "R" + RandomStringUtil.generate(12);
			rechargeOrders.put(orderId, ByteCipher.decrypt(request.get("passid"), KeyProvider.getCipherKey()));
			answer.put("orderId", orderId);
			return;
		}
		if (path.equals("/pay/miguMoneyPay.do")) {
			payByMiguMoney(wallet(ByteCipher.decrypt(request.get("passid"), KeyProvider.getKey())), request, answer);
			return;
		}
		String passId = ByteCipher.decrypt(request.get("IDValue"), KeyProvider.getCipherKey());
		Wallet w = wallet(passId);
		synchronized (w) {
			if (path.equals("/user/checkToken.do")) {
				if (!passId.equals(tokens.get(request.get("token")))) {
					fail(answer, "9103", "登录已失效，请重新登录");
				}
			} else if (path.equals("/query/queryBalance.do")) {
				answer.put("total", String.valueOf(w.charged + w.donated));
				answer.put("charged", String.valueOf(w.charged));
				answer.put("donated", String.valueOf(w.donated));
				answer.put("expiring", String.valueOf(w.expiring));
			} else if (path.equals("/query/queryPasswordStatus.do")) {
				answer.put("isPasswdExsit", String.valueOf(w.password != null));
			} else if (path.equals("/query/queryRecords.do")) {
				int count = 0;
				for (int i = w.records.size() - 1; i >= 0; i--) {
					String[] r = w.records.get(i);
					if (r[0].equals(request.get("type")) && r[1].compareTo(request.get("startTime")) >= 0
							&& r[1].compareTo(request.get("endTime")) <= 0) {
						answer.put("time" + count, r[1]);
						answer.put("amount" + count, r[2]);
						answer.put("desc" + count, r[3]);
						count++;
					}
				}
				answer.put("count", String.valueOf(count));
			} else if (path.equals("/user/setPayPassword.do")) {
				w.password = request.get("password");
			} else if (path.equals("/user/verifyPayPassword.do")) {
				if (w.password == null) {
					fail(answer, "9101", "尚未设置支付密码");
				} else if (!w.password.equals(request.get("password"))) {
					fail(answer, "9102", "支付密码错误");
				}
			} else if (path.equals("/user/setFreePay.do")) {
				if ("1".equals(request.get("type"))) {
					w.freePay = true;
					w.freeLimit = Integer.parseInt(request.get("limitAmount"));
				} else if ("2".equals(request.get("type"))) {
					w.freePay = false;
				} else {
					fail(answer, "9001", "参数错误");
				}
			} else if (path.equals("/query/queryFreeLimit.do")) {
				answer.put("type", w.freePay ? "1" : "2");
				answer.put("isInfinite", String.valueOf(w.freeLimit == -1));
				answer.put("limitAmount", String.valueOf(w.freeLimit));
			} else if (path.equals("/recharge/pay.do")) {
				if (!passId.equals(rechargeOrders.get(request.get("orderId")))) {
					fail(answer, "9108", "充值订单不存在");
				} else if (!paid) {
					fail(answer, "9105", "未支付");
				} else {
					credit(w, request.get("chargeAmount"), request.get("payType"));
				}
			}
		}
	}

	private static void payByMiguMoney(Wallet w, Map<String, String> request, Map<String, String> answer) {
		synchronized (w) {
			long price = Long.parseLong(request.get("totalPrice"));
			boolean free = w.freePay && (w.freeLimit == -1 || price <= w.freeLimit);
			boolean marketing = "1".equals(request.get("isMarketing"));
			if (w.password == null || !free && !w.password.equals(request.get("password"))) {
				fail(answer, "9102", "支付密码错误");
			} else if ((marketing ? w.donated : w.charged + w.donated) < price) {
				fail(answer, "9107", "咪咕币余额不足");
			} else if (!paid) {
				fail(answer, "9105", "未支付");
			} else {
				long fromDonated = Math.min(w.donated, price);
				w.donated -= fromDonated;
				w.charged -= price - fromDonated;
				w.records.add(new String[] { "consume", now(), String.valueOf(price), "订单" + request.get("orderId") });
			}
		}
	}

	/** A paid recharge: 100 coins a yuan, and 10 a yuan given on top. */
	private static void credit(Wallet w, String yuan, String payType) {
		long coins = Math.round(Double.parseDouble(yuan) * 100);
		w.charged += coins;
		w.donated += coins / 10;
		w.records.add(new String[] { "charge", now(), String.valueOf(coins), payType + "充值" });
		w.records.add(new String[] { "gift", now(), String.valueOf(coins / 10), "充值赠送" });
	}

	private static String now() {
		return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
	}

	/** The CMPay page of a recharge, and the page it goes to once paid. */
	private void page(HttpExchange exchange, String path) throws IOException {
		Map<String, String> query = new TreeMap<String, String>();
		StandInServer.parseForm(exchange.getRequestURI().getRawQuery(), query);
		String passId = rechargeOrders.get(query.get("orderId"));
		String html = "<html><body><h3>充值成功</h3></body></html>";
		if (path.equals("/recharge/cmpay.html")) {
			if (passId != null && paid) {
				Wallet w = wallet(passId);
				synchronized (w) {
					credit(w, query.get("amount"), "cmpay");
				}
				exchange.getResponseHeaders().set("Location", "/recharge/success.html");
				StandInServer.reply(exchange, 302, "text/html; charset=utf-8", new byte[0]);
				return;
			}
			html = "<html><body><h3>和包支付</h3><p>订单 " + query.get("orderId") + "：" + (passId == null ? "订单不存在" : "未支付")
					+ "</p></body></html>";
		}
		StandInServer.reply(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
