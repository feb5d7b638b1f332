/*
 * Stand-in for every server the app names (content, sign-in, prize, push, ads, analytics, pay ...).
 * One local HTTP server on 127.0.0.1 that routes by path prefix to the handlers the modules add
 * and records each request it was sent. Transports reach it through the system property
 * "app.server" (for example http://127.0.0.1:18080).
 *
 * Modules add routes in two ways: call route(prefix, handler) on a started server, or put a class
 * in package stubs.server with "public static void install(StandInServer)"; start() calls every
 * such method it finds in that package.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class StandInServer {

	/** One request as the server received it. */
	public static class Received {
		public final String method;
		public final String path;
		public final String query;
		public final byte[] body;

		Received(String method, String path, String query, byte[] body) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.body = body;
		}

		public String bodyText() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** The query string and a form body, decoded into name/value pairs. */
		public Map<String, String> params() {
			Map<String, String> map = new TreeMap<String, String>();
			parseForm(query, map);
			parseForm(bodyText(), map);
			return map;
		}

		@Override
		public String toString() {
			return method + " " + path + (query == null ? "" : "?" + query) + " (" + body.length + " bytes)";
		}
	}

	private final HttpServer server;
	private final Map<String, HttpHandler> routes = Collections.synchronizedMap(new TreeMap<String, HttpHandler>());
	private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
	private final List<Runnable> stopTasks = Collections.synchronizedList(new ArrayList<Runnable>());

	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			// Libraries such as Hessian look classes up through the context class loader, which
			// under Robolectric must be the loader of this class.
			t.setContextClassLoader(StandInServer.class.getClassLoader());
			return t;
		}
	});

	private StandInServer(HttpServer server) {
		this.server = server;
	}

	/** Starts on 127.0.0.1 at the port (0 = any free port) with every module's routes installed. */
	public static StandInServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final StandInServer s = new StandInServer(http);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				s.dispatch(exchange);
			}
		});
		http.setExecutor(s.executor);
		Thread current = Thread.currentThread();
		ClassLoader loader = current.getContextClassLoader();
		current.setContextClassLoader(StandInServer.class.getClassLoader());
		try {
			s.installModules();
		} finally {
			current.setContextClassLoader(loader);
		}
		http.start();
		return s;
	}

	/**
	 * Starts at the port the setting app.server names, or at a free port that it then names, so
	 * transports that read the setting once keep finding the server in later runs of one JVM.
	 */
	public static StandInServer startForSetting() throws IOException {
		String setting = System.getProperty("app.server");
		StandInServer s = start(setting == null ? 0 : URI.create(setting).getPort());
		System.setProperty("app.server", s.url());
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdown();
		for (Runnable task : stopTasks.toArray(new Runnable[0])) {
			task.run();
		}
	}

	/** Runs the task when the server stops (a module's own server, such as the push broker). */
	public void onStop(Runnable task) {
		stopTasks.add(task);
	}

	/** Adds a handler for every path that starts with the prefix; the longest prefix wins. */
	public StandInServer route(String pathPrefix, HttpHandler handler) {
		routes.put(pathPrefix, handler);
		return this;
	}

	/** Serves a Hessian service (the API's methods on the object) at the path. */
	public StandInServer hessian(String path, Object service, Class<?> api) {
		final com.caucho.hessian.server.HessianSkeleton skeleton = new com.caucho.hessian.server.HessianSkeleton(service, api);
		return route(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					skeleton.invoke(exchange.getRequestBody(), out);
				} catch (Exception e) {
					throw new IOException(e);
				}
				reply(exchange, 200, "x-application/hessian", out.toByteArray());
			}
		});
	}

	/** Every request received so far, oldest first. */
	public List<Received> received() {
		synchronized (received) {
			return new ArrayList<Received>(received);
		}
	}

	/** The requests received so far whose path starts with the prefix. */
	public List<Received> received(String pathPrefix) {
		List<Received> list = new ArrayList<Received>();
		for (Received r : received()) {
			if (r.path.startsWith(pathPrefix)) {
				list.add(r);
			}
		}
		return list;
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath();
		received.add(new Received(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body));
		exchange.setStreams(new ByteArrayInputStream(body), null);
		HttpHandler handler = null;
		String best = null;
		synchronized (routes) {
			for (Map.Entry<String, HttpHandler> e : routes.entrySet()) {
				if (path.startsWith(e.getKey()) && (best == null || e.getKey().length() > best.length())) {
					best = e.getKey();
					handler = e.getValue();
				}
			}
		}
		try {
			if (handler == null) {
				reply(exchange, 404, "text/plain; charset=utf-8", ("no stand-in for " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				handler.handle(exchange);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** Sends a complete answer. */
	public static void reply(HttpExchange exchange, int status, String contentType, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty() || text.indexOf('=') < 0) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			try {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (IllegalArgumentException | IOException e) {
				// not a form
			}
		}
	}

	/** Calls "public static void install(StandInServer)" on each class of this package. */
	private void installModules() throws IOException {
		String pkg = StandInServer.class.getPackage().getName().replace('.', '/');
		TreeSet<String> names = new TreeSet<String>();
		Enumeration<URL> dirs = StandInServer.class.getClassLoader().getResources(pkg);
		while (dirs.hasMoreElements()) {
			URL url = dirs.nextElement();
			if ("file".equals(url.getProtocol())) {
				String[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
				for (String f : files == null ? new String[0] : files) {
					names.add(f);
				}
			} else if ("jar".equals(url.getProtocol())) {
				JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
				for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements();) {
					String n = en.nextElement().getName();
					if (n.startsWith(pkg + "/") && n.indexOf('/', pkg.length() + 1) < 0) {
						names.add(n.substring(pkg.length() + 1));
					}
				}
			}
		}
		for (String f : names) {
			if (!f.endsWith(".class") || f.indexOf('$') >= 0) {
				continue;
			}
			try {
				Class<?> c = Class.forName(pkg.replace('/', '.') + "." + f.substring(0, f.length() - 6));
				Method m = c.getMethod("install", StandInServer.class);
				if (Modifier.isStatic(m.getModifiers())) {
					m.invoke(null, this);
				}
			} catch (NoSuchMethodException e) {
				// not a module
			} catch (ReflectiveOperationException e) {
				throw new IOException("installing " + f, e);
			}
		}
	}

	/** Runs the server until stopped: java stubs.server.StandInServer [port] (default 18080). */
	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("stand-in server at " + s.url());
		try {
			Thread.currentThread().join();
		} catch (InterruptedException e) {
			s.stop();
		}
	}
}
