/*
 * Stand-in for the main program's content server (cn.evnefen.msmf, paths /msmfci/...): the emoji
 * package lists (newest, new, free, zones, the material library with its name/season/style/scene
 * filters, the image-show list), keyword search, single expressions, the DIY GIF templates, the
 * version check and the downloads those lists point at. It works on the data file
 * stubs/msmfci/packages.json and the placeholder images in stubs/msmfci/img/ (a package the
 * phone paid for through BillingService lists as ordered); package, expression and GIF template
 * zips are packed from them on request (a template's frames are img/<code>.gif, its head layout
 * img/<code>.xml). Form fields come as the app sends them; bodies
 * the app encodes (URL-safe BASE64 of JSON, see cn.evnefen.msmf.util.Encrypt) are decoded the same way.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentService {

	/** Packages per page of a list. */
	public static final int PAGE_SIZE = 4;
	/** Filter value that matches everything. */
	static final String ALL = "全部";

	private final JsonObject data;
	/** The phone of the request in hand (its paid packages count as ordered). */
	private final ThreadLocal<String> buyer = new ThreadLocal<String>();
	private final List<JsonObject> packages = new ArrayList<JsonObject>();

	ContentService(JsonObject data) {
		this.data = data;
		for (JsonElement e : data.getAsJsonArray("packages")) {
			packages.add(e.getAsJsonObject());
		}
	}

	public static void install(StandInServer server) throws IOException {
		final ContentService service = new ContentService(load("packages.json"));
		server.route("/msmfci/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				service.handle(exchange);
			}
		});
	}

	static JsonObject load(String name) throws IOException {
		InputStream in = ContentService.class.getClassLoader().getResourceAsStream("stubs/msmfci/" + name);
		if (in == null) {
			throw new IOException("missing data file stubs/msmfci/" + name);
		}
		try {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} finally {
			in.close();
		}
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/msmfci/".length());
		String body = new String(StandInServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		Map<String, String> form = new TreeMap<String, String>();
		StandInServer.parseForm(exchange.getRequestURI().getRawQuery(), form);
		StandInServer.parseForm(body, form);
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/msmfci/res/";
		int page = number(form.get("page"), 1);
		buyer.set(BillingService.decode(form.get("phone")));

		if (path.startsWith("res/")) {
			serveFile(exchange, path.substring(4));
			return;
		}
		JsonObject answer = new JsonObject();
		if (path.equals("getNewestApperanceList") || path.equals("newApperanceList") || path.equals("getFreeApperanceList")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject p : byDate()) {
				if (path.equals("getNewestApperanceList") || (path.equals("newApperanceList") ? isNewest(p) : isFree(p))) {
					list.add(p);
				}
			}
			// the posters come with the first page; a later page past the end is "" and [] (no more)
			JsonArray posters = new JsonArray();
			for (JsonObject p : list) {
				if (p.get("poster").getAsBoolean()) {
					posters.add(info(p, base));
				}
			}
			if (page == 1) {
				answer.add("postersInfo", posters);
			} else {
				answer.addProperty("postersInfo", "");
			}
			answer.add("listApperanceInfo", page(list, page, base));
		} else if (path.equals("getApperanceFiltrate")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject p : byDate()) {
				if (matches(p, "figure", form.get("apperanceName")) && matches(p, "season", form.get("season"))
						&& matches(p, "style", form.get("style")) && matches(p, "scene", form.get("scene"))) {
					list.add(p);
				}
			}
			if (page == 1) {
				JsonObject filters = data.getAsJsonObject("filters");
				JsonObject head = new JsonObject();
				for (String key : filters.keySet()) {
					List<String> values = new ArrayList<String>();
					for (JsonElement v : filters.getAsJsonArray(key)) {
						values.add(v.getAsString());
					}
					head.addProperty(key, String.join(",", values));
				}
				JsonArray heads = new JsonArray();
				heads.add(head);
				answer.add("listApperanceFiltrate", heads);
			} else {
				answer.addProperty("listApperanceFiltrate", "");
			}
			answer.add("listApperanceInfo", page(list, page, base));
		} else if (path.equals("getZoneApperance")) {
			boolean free = "1".equals(form.get("isFree"));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject p : byDate()) {
				if (isFree(p) == free) {
					list.add(p);
				}
			}
			answer.add("listApperanceInfo", page(list, page, base));
		} else if (path.equals("getApperanceImage")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject p : byDate()) {
				if (p.get("image").getAsBoolean()) {
					list.add(p);
				}
			}
			answer.add("listApperanceInfo", page(list, page, base));
		} else if (path.equals("getKeywordApperanceList")) {
			String keyword = form.containsKey("keyword") ? form.get("keyword").trim() : "";
			JsonArray found = new JsonArray();
			for (JsonObject p : packages) {
				for (JsonElement e : p.getAsJsonArray("expressions")) {
					JsonObject x = e.getAsJsonObject();
					if (!keyword.isEmpty() && (x.get("magicNmae").getAsString().contains(keyword)
							|| p.get("apperanceName").getAsString().contains(keyword))) {
						found.add(expression(p, x, base));
					}
				}
			}
			// nothing found: "0" and the expressions of the most downloaded package as suggestions
			answer.addProperty("resultType", found.size() > 0 ? "1" : "0");
			if (found.size() == 0) {
				JsonObject top = byDownloads().get(0);
				for (JsonElement e : top.getAsJsonArray("expressions")) {
					found.add(expression(top, e.getAsJsonObject(), base));
				}
			}
			answer.add("apperanceInfo", pageArray(found, page));
		} else if (path.equals("getExpression")) {
			JsonObject x = findExpression(form.get("apperanceId"), form.get("flag"));
			StandInServer.reply(exchange, 200, "text/plain; charset=utf-8",
					(x == null ? "" : base + "expr/" + x.get("magicNumber").getAsString() + ".zip").getBytes(StandardCharsets.UTF_8));
			return;
		} else if (path.equals("getResourcesGifInfoList")) {
			JsonObject request = json(body);
			int gifPage = request.has("page") ? request.get("page").getAsInt() : 1;
			int rows = request.has("rows") ? number(request.get("rows").getAsString(), 20) : 20;
			JsonArray all = data.getAsJsonArray("gifTemplates");
			JsonArray out = new JsonArray();
			for (int i = (gifPage - 1) * rows; i >= 0 && i < all.size() && i < gifPage * rows; i++) {
				JsonObject t = all.get(i).getAsJsonObject().deepCopy();
				String code = t.get("ResourcesGifCode").getAsString();
				t.addProperty("ScreenshotGifUrl", base + "img/" + code + ".gif");
				t.addProperty("GifUrl", base + "gif/" + code + ".zip");
				t.addProperty("LocalExampleGif", base + "img/" + code + ".gif");
				t.addProperty("PageView_RowNo", i + 1);
				out.add(t);
			}
			answer.add("Rows", out);
		} else if (path.equals("addResourcesGifHotValue")) {
			JsonObject request = json(body);
			for (JsonElement e : data.getAsJsonArray("gifTemplates")) {
				JsonObject t = e.getAsJsonObject();
				if (request.has("resourcesGifID") && t.get("ResourcesGifID").getAsString().equals(request.get("resourcesGifID").getAsString())) {
					synchronized (this) {
						t.addProperty("HotValue", t.get("HotValue").getAsInt() + 1);
					}
				}
			}
			answer.addProperty("code", "000000");
		} else if (path.equals("saveApperanceDownloadRecord")) {
			for (JsonObject p : packages) {
				if (p.get("apperanceNumber").getAsString().equals(form.get("apperanceNumber"))) {
					synchronized (this) {
						p.addProperty("downloadTime", String.valueOf(number(p.get("downloadTime").getAsString(), 0) + 1));
					}
				}
			}
			StandInServer.reply(exchange, 200, "text/plain; charset=utf-8", "true".getBytes(StandardCharsets.UTF_8));
			return;
		} else if (path.equals("mgbqUpdateVersion")) {
			answer = data.getAsJsonObject("version").deepCopy();
			answer.addProperty("code", "000000");
		} else {
			StandInServer.reply(exchange, 404, "text/plain; charset=utf-8", ("no stand-in for /msmfci/" + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		StandInServer.reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void serveFile(HttpExchange exchange, String file) throws IOException {
		byte[] bytes = null;
		String type = "application/zip";
		if (file.startsWith("img/")) {
			bytes = resource("img/" + file.substring(4));
			type = file.endsWith(".gif") ? "image/gif" : "image/png";
		} else if (file.startsWith("pkg/")) {
			JsonObject p = findPackage(stem(file));
			if (p != null) {
				bytes = packageZip(p);
			}
		} else if (file.startsWith("expr/")) {
			for (JsonObject p : packages) {
				for (JsonElement e : p.getAsJsonArray("expressions")) {
					if (e.getAsJsonObject().get("magicNumber").getAsString().equals(stem(file))) {
						bytes = zip(new String[] { "bq.gif" }, new byte[][] { resource("img/" + p.get("apperanceNumber").getAsString() + ".gif") });
					}
				}
			}
		} else if (file.startsWith("gif/")) {
			// A template as the app unpacks it under gifRes/: <code>/<code>.gif and its head layout <code>/<code>.xml
			String code = stem(file);
			byte[] gif = resource("img/" + code + ".gif");
			byte[] layout = resource("img/" + code + ".xml");
			if (gif != null && layout != null) {
				bytes = zip(new String[] { code + "/" + code + ".gif", code + "/" + code + ".xml" }, new byte[][] { gif, layout });
			}
		}
		if (bytes == null) {
			StandInServer.reply(exchange, 404, "text/plain; charset=utf-8", ("no file " + file).getBytes(StandardCharsets.UTF_8));
		} else {
			StandInServer.reply(exchange, 200, type, bytes);
		}
	}

	/** A package as the app unpacks it: info.xml (its expressions), local.png, and per expression a picture and bq.gif. */
	private byte[] packageZip(JsonObject p) throws IOException {
		String number = p.get("apperanceNumber").getAsString();
		byte[] png = resource("img/" + number + ".png");
		byte[] gif = resource("img/" + number + ".gif");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><apperance>");
		List<String> names = new ArrayList<String>();
		List<byte[]> contents = new ArrayList<byte[]>();
		for (JsonElement e : p.getAsJsonArray("expressions")) {
			JsonObject x = e.getAsJsonObject();
			String id = x.get("magicNumber").getAsString();
			xml.append("<expression><name>").append(x.get("magicNmae").getAsString()).append("</name><url>").append(id)
					.append("</url><star>").append(p.get("star").getAsString()).append("</star></expression>");
			names.add(id + ".png");
			contents.add(png);
			names.add(id + "/bq.gif");
			contents.add(gif);
		}
		names.add(0, "info.xml");
		contents.add(0, xml.append("</apperance>").toString().getBytes(StandardCharsets.UTF_8));
		names.add(1, "local.png");
		contents.add(1, png);
		return zip(names.toArray(new String[0]), contents.toArray(new byte[0][]));
	}

	/** The package fields the lists send. */
	private JsonObject info(JsonObject p, String base) {
		JsonObject o = new JsonObject();
		for (String key : new String[] { "apperanceId", "apperanceNumber", "apperanceName", "price", "star", "personSupport", "magicType",
				"size", "description", "cpName", "cpNumber", "contentCode", "productCode", "isStatement", "isFull", "downloadTime" }) {
			o.add(key, p.get(key));
		}
		String number = p.get("apperanceNumber").getAsString();
		String image = base + "img/" + number + ".png";
		o.addProperty("expressionUrl", base + "pkg/" + number + ".zip");
		o.addProperty("postersUrl", image);
		o.addProperty("smallPosterUrl", image);
		o.addProperty("thumbnailUrl", image);
		o.addProperty("magicCount", p.getAsJsonArray("expressions").size());
		o.addProperty("isOrder", isFree(p) || BillingService.bought.contains(buyer.get() + " " + p.get("apperanceId").getAsString()) ? "1" : "0");
		o.addProperty("isNewestFlag", isNewest(p) ? "1" : "0");
		return o;
	}

	private JsonObject expression(JsonObject p, JsonObject x, String base) {
		JsonObject o = info(p, base);
		String number = x.get("magicNumber").getAsString();
		o.addProperty("magicNumber", number);
		o.addProperty("magicNmae", x.get("magicNmae").getAsString());
		o.addProperty("magicSelfThumbnailUrl", base + "img/" + p.get("apperanceNumber").getAsString() + ".png");
		o.addProperty("magicExpressionUrl", base + "expr/" + number + ".zip");
		return o;
	}

	private JsonArray page(List<JsonObject> list, int page, String base) {
		JsonArray all = new JsonArray();
		for (JsonObject p : list) {
			all.add(info(p, base));
		}
		return pageArray(all, page);
	}

	private static JsonArray pageArray(JsonArray all, int page) {
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	private List<JsonObject> byDate() {
		List<JsonObject> list = new ArrayList<JsonObject>(packages);
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return b.get("upLoadDate").getAsString().compareTo(a.get("upLoadDate").getAsString());
			}
		});
		return list;
	}

	private List<JsonObject> byDownloads() {
		List<JsonObject> list = new ArrayList<JsonObject>(packages);
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return number(b.get("downloadTime").getAsString(), 0) - number(a.get("downloadTime").getAsString(), 0);
			}
		});
		return list;
	}

	/** Uploaded in the same month as the latest package. */
	private boolean isNewest(JsonObject p) {
		return p.get("upLoadDate").getAsString().substring(0, 7).equals(byDate().get(0).get("upLoadDate").getAsString().substring(0, 7));
	}

	private static boolean isFree(JsonObject p) {
		return Double.parseDouble(p.get("price").getAsString()) == 0;
	}

	private static boolean matches(JsonObject p, String key, String wanted) {
		return wanted == null || wanted.isEmpty() || ALL.equals(wanted) || wanted.equals(p.get(key).getAsString());
	}

	private JsonObject findPackage(String number) {
		for (JsonObject p : packages) {
			if (p.get("apperanceNumber").getAsString().equals(number)) {
				return p;
			}
		}
		return null;
	}

	private JsonObject findExpression(String apperanceId, String magicNumber) {
		for (JsonObject p : packages) {
			if (p.get("apperanceId").getAsString().equals(apperanceId)) {
				for (JsonElement e : p.getAsJsonArray("expressions")) {
					if (e.getAsJsonObject().get("magicNumber").getAsString().equals(magicNumber)) {
						return e.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	/** A JSON body, sent plain or encoded as the app's Encrypt/EncryptDataJNI encode it. */
	static JsonObject json(String body) {
		String text = body.trim();
		if (!text.startsWith("{")) {
			try {
				text = new String(Base64.getUrlDecoder().decode(text.replace('+', '-').replace('/', '_').replace("=", "")), StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				return new JsonObject();
			}
		}
		try {
			return JsonParser.parseString(text).getAsJsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	private static byte[] resource(String name) throws IOException {
		InputStream in = ContentService.class.getClassLoader().getResourceAsStream("stubs/msmfci/" + name);
		if (in == null) {
			return null;
		}
		try {
			return StandInServer.readAll(in);
		} finally {
			in.close();
		}
	}

	private static byte[] zip(String[] names, byte[][] contents) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (int i = 0; i < names.length; i++) {
			zip.putNextEntry(new ZipEntry(names[i]));
			zip.write(contents[i]);
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	private static String stem(String file) {
		String name = file.substring(file.lastIndexOf('/') + 1);
		return name.indexOf('.') < 0 ? name : name.substring(0, name.indexOf('.'));
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}
}
