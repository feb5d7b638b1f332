/*
 * Stand-in for the emoji manager's content server, reached through the setting app.server:
 * /emoji/emojiTo.do (one form POST whose "method" parameter picks the call) and the push URL
 * /pushclient/push. It does the work on the packages, banners, hot words, version and start page
 * in stubs/data/emoji/: package lists with paging and new/hot/free order, detail images, search of
 * the emoticons by name or package name, orders, gifts (present) and requests (blag) with
 * validation codes, the user's messages, points and their conversion, user ids. Package files are
 * served under /emoji/res/ (plain placeholder images) and as zips under /emoji/zip/pkg<id>.zip,
 * laid out as the app unzips and reads them (pkg<id>/desc.xml, icon.png, static/<n>.png,
 * dynamic/<n>.gif); the audio samples' /emoji/audio/<id>.png|.mp3|.html are placeholders.
 * State is kept in memory; feedback and push messages are recorded. Ordering, giving or paying
 * for a paid package answers unpaid ("未支付") unless a test calls setPaid(true). The version check
 * answers with the version in the data, unless a test calls setNewerVersion, whose APK file is
 * then served at the version's filePath (/emoji/apk/).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class EmojiContentService {

	public static final String PATH = "/emoji/";
	public static final String PUSH_PATH = "/pushclient/push";

	/** The push messages and feedback the last installed server was sent, oldest first. */
	public static final List<Map<String, String>> pushes = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public static final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private static volatile boolean paid;
	private static volatile Map<String, Object> newerVersion;
	private static volatile byte[] newerApk;

	/** Lets a test's own call make payments go through. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	/** Lets a test's own call offer a newer version than the data's, with its APK file to download. */
	public static void setNewerVersion(int versionCode, String version, byte[] apk) {
		newerVersion = map("versionCode", versionCode, "version", version, "appSize", apk.length / 1024 + "KB");
		newerApk = apk;
	}

	static class Pkg {
		String id, parentId, name, emojiType, isFree, price, uploadTime, isNew, definition, summary;
		int downloadCount;
		boolean holiday;
		List<String> emoticons;
	}

	static class Store {
		List<Map<String, String>> banners;
		List<Map<String, Object>> springBanners;
		Map<String, String> springMenu;
		List<String> hotWords;
		Map<String, Object> version;
		Map<String, String> startPage;
		Map<String, Object> points;
	}

	/** A gift (present) or a request (blag), known by its validation code. */
	static class Gift {
		String validCode, packetId, from, to, fromImei;
		boolean blag, handled, valid;
		long time = System.currentTimeMillis();
	}

	static class Account {
		int score, coins;
	}

	private static final Gson gson = new Gson();

	private final String base;
	private final List<Pkg> packages;
	private final Store store;
	private final byte[] png, gif;
	private final Map<String, String> userIds = new HashMap<String, String>();
	private final Map<String, Set<String>> orders = new HashMap<String, Set<String>>();
	private final Map<String, Gift> gifts = new LinkedHashMap<String, Gift>();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Random random = new Random();

	EmojiContentService(String base) throws IOException {
		this.base = base;
		packages = gson.fromJson(text("packages.json"), new TypeToken<List<Pkg>>() {}.getType());
		store = gson.fromJson(text("store.json"), Store.class);
		png = data("placeholder.png");
		gif = data("placeholder.gif");
	}

	public static void install(StandInServer server) throws IOException {
		pushes.clear();
		feedback.clear();
		paid = false;
		newerVersion = null;
		newerApk = null;
		final EmojiContentService service = new EmojiContentService(server.url());
		server.route(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				service.serve(exchange);
			}
		});
		server.route(PUSH_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				pushes.add(params(exchange));
				json(exchange, ok());
			}
		});
	}

	void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.equals(PATH + "emojiTo.do")) {
			Map<String, Object> answer;
			synchronized (this) {
				answer = call(params(exchange));
			}
			json(exchange, answer);
		} else if (path.startsWith(PATH + "zip/") && name.startsWith("pkg") && name.endsWith(".zip")
				&& find(name.substring(3, name.length() - 4)) != null) {
			StandInServer.reply(exchange, 200, "application/zip", zip(find(name.substring(3, name.length() - 4))));
		} else if (path.startsWith(PATH + "apk/") && name.endsWith(".apk") && newerApk != null) {
			StandInServer.reply(exchange, 200, "application/vnd.android.package-archive", newerApk);
		} else if ((path.startsWith(PATH + "res/") || path.startsWith(PATH + "audio/")) && name.endsWith(".png")) {
			StandInServer.reply(exchange, 200, "image/png", png);
		} else if (path.startsWith(PATH + "res/") && name.endsWith(".gif")) {
			StandInServer.reply(exchange, 200, "image/gif", gif);
		} else if (path.startsWith(PATH + "audio/") && name.endsWith(".mp3")) {
			StandInServer.reply(exchange, 200, "audio/mpeg", mp3());
		} else if ((path.startsWith(PATH + "audio/") || path.startsWith(PATH + "page/")) && name.endsWith(".html")) {
			String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><p>" + name
					+ "</p></body></html>";
			StandInServer.reply(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		} else {
			StandInServer.reply(exchange, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
		}
	}

	Map<String, Object> call(Map<String, String> p) {
		String method = String.valueOf(p.get("method"));
		String user = user(p);
		if (method.equals("queryCEmojiList") || method.equals("queryChartletList") || method.equals("querySpringEmoji")) {
			List<Pkg> list = new ArrayList<Pkg>();
			for (Pkg pkg : packages) {
				boolean holiday = method.equals("querySpringEmoji");
				boolean type = holiday || pkg.emojiType.equals(method.equals("queryCEmojiList") ? "1" : "2");
				if (pkg.holiday == holiday && type && (!"2".equals(p.get("queryType")) || "1".equals(pkg.isFree))) {
					list.add(pkg);
				}
			}
			final boolean hot = "1".equals(p.get("queryType"));
			Collections.sort(list, new Comparator<Pkg>() {
				@Override
				public int compare(Pkg a, Pkg b) {
					return hot ? b.downloadCount - a.downloadCount : b.uploadTime.compareTo(a.uploadTime);
				}
			});
			List<Object> content = new ArrayList<Object>();
			for (Pkg pkg : page(list, p, 50)) {
				content.add(packageBO(pkg, user, p));
			}
			return ok("content", content);
		} else if (method.equals("queryCEmojiDetail")) {
			Pkg pkg = find(p.get("id"));
			if (pkg == null) {
				return fail("000002", "表情包不存在");
			}
			List<String> urls = new ArrayList<String>();
			for (int i = 1; i <= pkg.emoticons.size(); i++) {
				urls.add(res(pkg, "dynamic/" + i + ".gif"));
			}
			return ok("content", urls);
		} else if (method.equals("searchEmoticon")) {
			return search(p, user);
		} else if (method.equals("orderEmoji")) {
			Pkg pkg = find(p.get("packetId"));
			if (pkg == null) {
				return fail("000002", "表情包不存在");
			}
			if (!ordered(user, pkg) && !"1".equals(pkg.isFree) && !paid) {
				return fail("000003", "未支付");
			}
			order(user, pkg);
			return ok("content", orderBO(pkg));
		} else if (method.equals("present") || method.equals("blag")) {
			Pkg pkg = find(p.get("packetId"));
			String to = p.get(method.equals("present") ? "presenteeNumber" : "toBlagNumber");
			if (pkg == null || empty(to)) {
				return fail("000002", "参数错误");
			}
			if (method.equals("present") && !"1".equals(pkg.isFree) && !paid) {
				return fail("000003", "未支付");
			}
			Gift g = new Gift();
			do {
				g.validCode = String.valueOf(100000 + random.nextInt(900000));
			} while (gifts.containsKey(g.validCode));
			g.packetId = pkg.id;
			g.from = p.get("phoneNumber");
			g.fromImei = p.get("imei");
			g.to = to;
			g.blag = method.equals("blag");
			gifts.put(g.validCode, g);
			Map<String, Object> send = new LinkedHashMap<String, Object>();
			send.put("validateCode", g.validCode);
			send.put("introduction", (g.blag ? "请帮我支付一套“" : "赠送你一套“") + pkg.name + "”表情，验证码：" + g.validCode);
			send.put("appDownloadPath", base + PATH + "page/face.html");
			return ok("content", send);
		} else if (method.equals("validateValidCode")) {
			Gift g = gifts.get(p.get("validCode"));
			if (g == null) {
				return fail("000004", "验证码无效");
			}
			Pkg pkg = find(g.packetId);
			g.handled = true;
			Map<String, Object> v = ok();
			v.put("validType", g.blag ? 2 : 1);
			v.put(g.blag ? "blager" : "benefactor", g.from);
			v.put("packetInfo", packetInfo(pkg));
			v.put("validCode", g.validCode);
			if (!g.blag) {
				order(user, pkg);
				v.put("content", orderBO(pkg));
			}
			return ok("content", v);
		} else if (method.equals("acceptBlag")) {
			Gift g = gifts.get(p.get("validCode"));
			if (g == null || !g.blag) {
				return fail("000004", "验证码无效");
			}
			Pkg pkg = find(g.packetId);
			if (!g.valid && !"1".equals(pkg.isFree) && !paid) {
				return fail("000003", "未支付");
			}
			g.valid = true;
			order(g.from, pkg);
			Map<String, Object> push = new LinkedHashMap<String, Object>();
			push.put("alias", g.fromImei);
			push.put("msgTitle", "索要成功");
			push.put("msgContent", p.get("phoneNumber") + "已为你支付了一套“" + pkg.name + "”");
			push.put("validCode", g.validCode);
			return ok("content", push);
		} else if (method.equals("blagSuccess")) {
			Gift g = gifts.get(p.get("validCode"));
			if (g == null || !g.blag || !g.valid) {
				return fail("000005", "对方还未支付");
			}
			Pkg pkg = find(g.packetId);
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("toBloagNumber", g.to);
			b.put("downloadInfo", orderBO(pkg));
			b.put("packetInfo", packetInfo(pkg));
			return ok("content", b);
		} else if (method.equals("queryUserMessage")) {
			return ok("content", messages(p.get("phoneNumber"), "1".equals(p.get("queryType"))));
		} else if (method.equals("login") || method.equals("userStart")) {
			String key = method.equals("login") ? user : "imei:" + p.get("imei");
			boolean isNew = !userIds.containsKey(key);
			if (isNew) {
				userIds.put(key, String.valueOf(10001 + userIds.size()));
			}
			if (method.equals("userStart")) {
				return ok("content", userIds.get(key));
			}
			return ok("clientUserId", userIds.get(key), "isNew", isNew);
		} else if (method.equals("queryRelation")) {
			List<Object> content = new ArrayList<Object>();
			for (String id : String.valueOf(p.get("ids")).split(",")) {
				Pkg pkg = find(id.trim());
				if (pkg != null) {
					content.add(map("id", pkg.id, "emojiType", pkg.emojiType, "parentId", pkg.parentId));
				}
			}
			return ok("content", content);
		} else if (method.startsWith("check") || method.equals("convertScore") || store.points.containsKey(method)) {
			return points(method, p);
		} else if (method.equals("queryBanner")) {
			List<Object> content = new ArrayList<Object>();
			for (Map<String, String> b : store.banners) {
				Map<String, Object> banner = new LinkedHashMap<String, Object>(b);
				banner.put("bannerPath", base + b.get("bannerPath"));
				if (find(b.get("packetId")) != null) {
					banner.put("cEmojiList", packageBO(find(b.get("packetId")), user, p));
				}
				content.add(banner);
			}
			return ok("content", content);
		} else if (method.equals("querySpringBanner")) {
			List<Object> content = new ArrayList<Object>();
			for (Map<String, Object> b : store.springBanners) {
				Map<String, Object> banner = new LinkedHashMap<String, Object>(b);
				banner.put("canClick", ((Number) b.get("canClick")).intValue());
				banner.put("imagePath", base + b.get("imagePath"));
				banner.put("clickPath", empty((String) b.get("clickPath")) ? "" : base + b.get("clickPath"));
				content.add(banner);
			}
			return ok("content", content);
		} else if (method.equals("querySpringMenuImage")) {
			return ok("content", map("menuImagePath", base + store.springMenu.get("menuImagePath"), "rule", store.springMenu.get("rule")));
		} else if (method.equals("getHotWord")) {
			return ok("content", page(store.hotWords, p, 10));
		} else if (method.equals("getVersionInfo")) {
			Map<String, Object> version = new LinkedHashMap<String, Object>(store.version);
			if (newerVersion != null) {
				version.putAll(newerVersion);
			}
			if (number(p.get("versionCode"), 0) >= ((Number) version.get("versionCode")).intValue()) {
				return ok();
			}
			return ok("content", map("version", version.get("version"), "appSize", version.get("appSize"), "updateInfo",
					version.get("updateInfo"), "filePath", base + version.get("filePath")));
		} else if (method.equals("getStartPage")) {
			return ok("content", map("pageCode", store.startPage.get("pageCode"), "pagePath", base + store.startPage.get("pagePath")));
		} else if (method.equals("addUserFeedback")) {
			if (empty(p.get("content"))) {
				return fail("000002", "反馈内容不能为空");
			}
			feedback.add(p);
			Map<String, Object> thanks = ok();
			thanks.put("resultMessage", "感谢您的反馈");
			return thanks;
		} else if (method.equals("getNewEmojiCount")) {
			int n = 0;
			for (Pkg pkg : packages) {
				n += "1".equals(pkg.isNew) ? 1 : 0;
			}
			return ok("content", String.valueOf(n));
		} else if (method.equals("cancelEmojiNew")) {
			return ok();
		}
		return fail("999999", "unknown method " + method);
	}

	private Map<String, Object> search(Map<String, String> p, String user) {
		String text = String.valueOf(p.get("searchText")).trim();
		List<Object> emoji = new ArrayList<Object>();
		List<Object> chartlet = new ArrayList<Object>();
		for (Pkg pkg : packages) {
			for (int i = 1; i <= pkg.emoticons.size(); i++) {
				String desc = pkg.emoticons.get(i - 1);
				if (text.isEmpty() || !(desc.contains(text) || pkg.name.contains(text))) {
					continue;
				}
				Map<String, Object> bo = packageBO(pkg, user, p);
				bo.remove("id");
				bo.remove("iconPath");
				bo.put("packetId", pkg.id);
				bo.put("packetName", pkg.name);
				bo.put("id", String.valueOf(i));
				bo.put("name", desc);
				bo.put("description", desc);
				bo.put("uploadTime", pkg.uploadTime);
				bo.put("staticImagePath", res(pkg, "static/" + i + ".png"));
				bo.put("dynamicImagePath", res(pkg, "dynamic/" + i + ".gif"));
				bo.put("zipPath", bo.remove("packagePath"));
				("2".equals(pkg.emojiType) ? chartlet : emoji).add(bo);
			}
		}
		Map<String, Object> answer = emoji.isEmpty() && chartlet.isEmpty() ? fail("000006", "没有找到相关表情") : ok();
		answer.put("emojiList", page(emoji, p, 100));
		answer.put("chartletList", page(chartlet, p, 100));
		return answer;
	}

	private List<Object> messages(String phone, boolean week) {
		List<Object> list = new ArrayList<Object>();
		if (empty(phone)) {
			return list;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<Gift> all = new ArrayList<Gift>(gifts.values());
		Collections.reverse(all);
		for (Gift g : all) {
			int type = phone.equals(g.from) ? (g.blag ? 2 : 1) : phone.equals(g.to) ? (g.blag ? 4 : 3) : 0;
			if (type == 0 || (week && System.currentTimeMillis() - g.time > 7L * 24 * 3600 * 1000)) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("messageType", type);
			m.put("packetInfo", packetInfo(find(g.packetId)));
			m.put(g.blag ? "blagerNumber" : "benefactorNumber", g.from);
			m.put(g.blag ? "toBlagNumber" : "presenteeNumber", g.to);
			m.put("validateCode", g.validCode);
			m.put("messageTime", format.format(new Date(g.time)));
			m.put("handle", g.handled);
			m.put("valid", g.valid);
			m.put("introduction", "验证码：" + g.validCode);
			m.put("appDownloadPath", base + PATH + "page/face.html");
			list.add(m);
		}
		return list;
	}

	private Map<String, Object> points(String method, Map<String, String> p) {
		String userId = p.get("userId");
		if (empty(userId)) {
			return fail("000007", "请先登录");
		}
		Account a = accounts.get(userId);
		if (a == null) {
			accounts.put(userId, a = new Account());
		}
		int proportion = number((String) store.points.get("proportion"), 10);
		if (method.equals("convertScore")) {
			int n = number(p.get("feeAmount"), 0);
			if (n < proportion || n > a.score) {
				return fail("000008", n > a.score ? "积分不足" : "至少需要" + proportion + "积分");
			}
			a.score -= n / proportion * proportion;
			a.coins += n / proportion;
		} else if (store.points.containsKey(method)) {
			a.score += ((Number) store.points.get(method)).intValue();
		}
		return ok("scoreSum", String.valueOf(a.score), "remainAccount", String.valueOf(a.coins), "proportion", String.valueOf(proportion));
	}

	private Map<String, Object> packageBO(Pkg pkg, String user, Map<String, String> p) {
		Map<String, Object> bo = map("id", pkg.id, "name", pkg.name, "specialId", "", "specialName", "", "parentId", pkg.parentId,
				"iconPath", res(pkg, "icon.png"), "cpId", "1", "emojiType", pkg.emojiType, "downloadCount",
				String.valueOf(pkg.downloadCount), "way", "1", "definition", pkg.definition, "summary", pkg.summary, "isNew",
				pkg.isNew, "isOrder", ordered(user, pkg) ? "1" : "0", "isFree", pkg.isFree, "price", pkg.price);
		bo.putAll(map("packetSize", String.valueOf(zip(pkg).length), "detailImagePath", res(pkg, "static/1.png"),
				"labelImagePath", res(pkg, "icon.png"), "packagePath", ordered(user, pkg) ? zipUrl(pkg) : "", "xmlPath",
				"pkg" + pkg.id + "/desc.xml", "staticDirectory", "pkg" + pkg.id + "/static", "dynamicDirectory",
				"pkg" + pkg.id + "/dynamic", "resourceCount", String.valueOf(pkg.emoticons.size()), "contentType", "1",
				"contentCode", pkg.id, "seriesType", "1", "productId", pkg.id, "isLimitFree", "0", "pageNum",
				p.get("pageNum"), "pageSize", p.get("pageSize")));
		return bo;
	}

	private Map<String, Object> orderBO(Pkg pkg) {
		return map("id", pkg.id, "name", pkg.name, "emojiType", pkg.emojiType, "parentId", pkg.parentId, "packagePath",
				zipUrl(pkg), "xmlPath", "pkg" + pkg.id + "/desc.xml", "emoticonSuffix", "gif", "resourceCount",
				String.valueOf(pkg.emoticons.size()), "dynamicDirectory", "pkg" + pkg.id + "/dynamic", "staticDirectory",
				"pkg" + pkg.id + "/static", "iconPath", res(pkg, "icon.png"));
	}

	private Map<String, Object> packetInfo(Pkg pkg) {
		return map("packetId", pkg.id, "packetName", pkg.name, "price", pkg.price, "imagePath", res(pkg, "icon.png"));
	}

	/** The zip the app unzips into its resource folder: pkg<id>/desc.xml, icon.png, static/, dynamic/. */
	private byte[] zip(Pkg pkg) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			String dir = "pkg" + pkg.id + "/";
			StringBuilder desc = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<emoji>\n");
			for (int i = 1; i <= pkg.emoticons.size(); i++) {
				desc.append("\t<emoticon>\n\t\t<type_id>").append(pkg.id).append("</type_id>\n\t\t<id>").append(i)
						.append("</id>\n\t\t<description>").append(pkg.emoticons.get(i - 1))
						.append("</description>\n\t\t<static_path>").append(dir).append("static/").append(i)
						.append(".png</static_path>\n\t\t<dynamic_path>").append(dir).append("dynamic/").append(i)
						.append(".gif</dynamic_path>\n\t</emoticon>\n");
				entry(zip, dir + "static/" + i + ".png", png);
				entry(zip, dir + "dynamic/" + i + ".gif", gif);
			}
			entry(zip, dir + "desc.xml", desc.append("</emoji>\n").toString().getBytes(StandardCharsets.UTF_8));
			entry(zip, dir + "icon.png", png);
			zip.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
		zip.closeEntry();
	}

	/** A few frames of a silent MPEG-1 layer III stream (128 kbit/s, 44.1 kHz). */
	private static byte[] mp3() {
		byte[] data = new byte[417 * 4];
		for (int f = 0; f < 4; f++) {
			data[f * 417] = (byte) 0xFF;
			data[f * 417 + 1] = (byte) 0xFB;
			data[f * 417 + 2] = (byte) 0x90;
			data[f * 417 + 3] = (byte) 0x44;
		}
		return data;
	}

	private void order(String user, Pkg pkg) {
		Set<String> set = orders.get(user);
		if (set == null) {
			orders.put(user, set = new HashSet<String>());
		}
		if (set.add(pkg.id)) {
			pkg.downloadCount++;
		}
	}

	private boolean ordered(String user, Pkg pkg) {
		return orders.containsKey(user) && orders.get(user).contains(pkg.id);
	}

	/** The user an order belongs to: the phone number once logged in, else the device. */
	private static String user(Map<String, String> p) {
		return empty(p.get("phoneNumber")) ? "imei:" + p.get("imei") : p.get("phoneNumber");
	}

	private Pkg find(String id) {
		for (Pkg pkg : packages) {
			if (pkg.id.equals(id)) {
				return pkg;
			}
		}
		return null;
	}

	private String res(Pkg pkg, String file) {
		return base + PATH + "res/pkg" + pkg.id + "/" + file;
	}

	private String zipUrl(Pkg pkg) {
		return base + PATH + "zip/pkg" + pkg.id + ".zip";
	}

	private static <T> List<T> page(List<T> list, Map<String, String> p, int defaultSize) {
		int size = Math.max(1, number(p.get("pageSize"), defaultSize));
		int from = (Math.max(1, number(p.get("pageNum"), 1)) - 1) * size;
		return new ArrayList<T>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty() || s.equals("null");
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = fail("000000", "成功");
		m.putAll(map(kv));
		return m;
	}

	private static Map<String, Object> fail(String code, String message) {
		return map("resultCode", code, "resultMessage", message);
	}

	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> map = new TreeMap<String, String>();
		StandInServer.parseForm(exchange.getRequestURI().getRawQuery(), map);
		StandInServer.parseForm(new String(StandInServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), map);
		return map;
	}

	static void json(HttpExchange exchange, Map<String, Object> answer) throws IOException {
		StandInServer.reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static String text(String name) throws IOException {
		return new String(data(name), StandardCharsets.UTF_8);
	}

	private static byte[] data(String name) throws IOException {
		InputStream in = EmojiContentService.class.getClassLoader().getResourceAsStream("stubs/emoji/" + name);
		if (in == null) {
			throw new IOException("missing stubs/emoji/" + name);
		}
		try {
			return StandInServer.readAll(in);
		} finally {
			in.close();
		}
	}
}
