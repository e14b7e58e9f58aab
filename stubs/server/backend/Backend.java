/*
 * Stand-in for the app's backend (HttpUtil.Url + action), which cannot be had: a small HTTP
 * server on 127.0.0.1 that reads the form fields the app posts and answers in the envelope the
 * app reads ({"code":0,"object":...}, {"code":-1,"errorMsg":...}, {"code":-2} without a login).
 * State lives in memory, seeded from stubs/seed.json. Actions under "standin/" are its own calls
 * for what another party does (the SMS that was sent, a driver's answer, an order moving on, a
 * system notice, a push); tests and runs use them, the app never does.
 * In-process: new Backend().start(0); alone: java backend.Backend <port>.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {
	/** One action: reads the request, answers an envelope or throws Refused. */
	public interface Action {
		JsonObject run(Req r) throws Refused;
	}

	/** A refused request: code -1 with a message, or -2 for a missing login. */
	public static class Refused extends Exception {
		final int code;

		Refused(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** The form fields of one request. */
	public class Req {
		public final Map<String, String> p;

		Req(Map<String, String> p) {
			this.p = p;
		}

		public String get(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}

		public int getInt(String key, int def) {
			try {
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The account of the accessToken, or Refused(-2). */
		public Accounts.Account account() throws Refused {
			Accounts.Account a = accounts.byToken(get("accessToken"));
			if (a == null) {
				throw new Refused(-2, "登录失效");
			}
			return a;
		}
	}

	public static final Gson GSON = new Gson();
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final AtomicInteger inFlight = new AtomicInteger();
	private HttpServer server;
	public JsonObject seed;
	public Accounts accounts;
	public Regions regions;
	public Cars cars;
	public Personal personal;
	public Addresses addresses;
	public Orders orders;
	public Goods goods;

	public Backend() {
		reset();
	}

	/** Back to the seeded state. */
	public synchronized void reset() {
		try {
			String path = System.getProperty("backend.seed", "stubs/seed.json");
			seed = JsonParser.parseString(new String(Files.readAllBytes(new File(path).toPath()),
					StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		actions.clear();
		accounts = new Accounts(this);
		regions = new Regions(this);
		cars = new Cars(this);
		personal = new Personal(this);
		addresses = new Addresses(this);
		orders = new Orders(this);
		goods = new Goods(this);
	}

	public void on(String action, Action a) {
		actions.put(action, a);
	}

	public Backend start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The base URL to put in HttpUtil.Url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Requests being answered right now. */
	public int inFlight() {
		return inFlight.get();
	}

	/** Runs an action in-process, as a request with these fields would. */
	public synchronized JsonObject call(String action, Map<String, String> params) {
		Action a = actions.get(action);
		if (a == null) {
			return error(-1, "no such action: " + action);
		}
		try {
			return a.run(new Req(params));
		} catch (Refused e) {
			return error(e.code, e.getMessage());
		}
	}

	/** The same, with fields given as key, value, key, value... */
	public JsonObject call(String action, String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return call(action, m);
	}

	private void handle(HttpExchange ex) throws IOException {
		inFlight.incrementAndGet();
		try {
			String action = ex.getRequestURI().getPath().substring(1);
			Map<String, String> params = new LinkedHashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), params);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			byte[] body = call(action, params).toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		} finally {
			inFlight.decrementAndGet();
		}
	}

	private static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	public static JsonObject ok(JsonElement object) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		if (object != null) {
			o.add("object", object);
		}
		return o;
	}

	public static JsonObject ok(Object object) {
		return ok(GSON.toJsonTree(object));
	}

	public static JsonObject error(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		if (msg != null && code == -1) {
			o.addProperty("errorMsg", msg);
		}
		return o;
	}

	public static Refused refuse(String msg) {
		return new Refused(-1, msg);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
		Backend b = new Backend().start(port);
		System.out.println("backend stand-in at " + b.url());
	}
}
