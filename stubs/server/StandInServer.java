package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Stands in for the app's backend server (web_url, web_wallet_url, UPLOAD_HOST, IMAGE_HOST and
 * PAY_SERVER of res/values/settings.xml), which can't be had. It listens on 127.0.0.1:18765 and
 * answers each action from an in-memory store loaded from stubs/server/data.json.
 * Every reply is {"result":{"code":0,"msg":"..."},"body":{...}}; a refusal has a nonzero code.
 * Each area of actions is a class of its own that registers its actions with on(path, action).
 */
public final class StandInServer {

	/** The port of the app's web_url setting, so that the app and its stand-in always meet. */
	public static final int PORT = settingsPort();
	public static final String DATA = "stubs/server/data.json";
	private static final String SETTINGS = "src/main/res/values/settings.xml";

	/** One action: computes the reply's body from the store and the request. */
	public interface Action {
		JsonNode answer(Req r) throws Refusal;
	}

	/** A refusal: the reply carries this code and message and no body. */
	public static class Refusal extends Exception {
		final int code;

		public Refusal(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private static final Map<String, Action> ACTIONS = new HashMap<String, Action>();
	private static HttpServer sServer;
	private static Store sStore;
	/** the port was taken: another class loader of this JVM (or another process) serves it */
	private static boolean sElsewhere;

	private StandInServer() {
	}

	/** Registers an action under its path as the app names it (a leading "/" does not count). */
	public static void on(String path, Action action) {
		ACTIONS.put(path.replaceAll("^/+", ""), action);
	}

	/** Starts the server once per JVM; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (sServer != null || sElsewhere) {
			return;
		}
		sStore = new Store(new File(DATA));
		CoreActions.register();
		Gateways.register();
		HomeActions.register();
		ProductActions.register();
		OrderActions.register();
		GuideActions.register();
		WalletActions.register();
		MessageActions.register();
		VenueActions.register();
		LegacyActions.register();
		SocialActions.register();
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (BindException e) {
			System.err.println("stand-in server: port " + PORT + " is already served");
			sElsewhere = true;
			return;
		}
		server.createContext("/", StandInServer::serve);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		sServer = server;
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	/** Reloads the data file, dropping what requests have stored since the start. */
	public static synchronized void reset() throws IOException {
		sStore = new Store(new File(DATA));
	}

	private static int settingsPort() {
		try {
			String settings = new String(java.nio.file.Files.readAllBytes(new File(SETTINGS).toPath()), "UTF-8");
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"web_url\">http://127\\.0\\.0\\.1:(\\d+)").matcher(settings);
			return m.find() ? Integer.parseInt(m.group(1)) : 18765;
		} catch (IOException e) {
			return 18765;
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		if (sElsewhere) {
			System.exit(1);
		}
		System.out.println("stand-in server on http://127.0.0.1:" + PORT + "/ (Ctrl-C stops it)");
	}

	private static void serve(HttpExchange ex) throws IOException {
		// the raw request target: a path like "//user/x.cmd" would read as an authority in URI
		String path = ex.getRequestURI().toString().replaceAll("[?#].*", "");
		path = URLDecoder.decode(path, "UTF-8").replaceAll("/{2,}", "/").replaceAll("^/", "");
		try {
			Store store = sStore;
			Req r = new Req(ex, path, store);
			synchronized (store) {
				if (Gateways.serve(r, ex)) {
					return;
				}
				Action action = ACTIONS.get(path);
				if (action == null) {
					reply(ex, 404, -404, "未知接口: " + path, null);
					return;
				}
				try {
					JsonNode body = action.answer(r);
					reply(ex, 200, 0, r.msg, body == null ? Store.JSON.createObjectNode() : body);
				} catch (Refusal refusal) {
					reply(ex, 200, refusal.code, refusal.getMessage(), null);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, -500, String.valueOf(e), null);
		}
	}

	private static void reply(HttpExchange ex, int status, int code, String msg, JsonNode body) throws IOException {
		ObjectNode reply = Store.JSON.createObjectNode();
		ObjectNode result = reply.putObject("result");
		result.put("code", code);
		result.put("msg", msg);
		if (body != null) {
			reply.put("body", body);
		}
		send(ex, status, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
	}

	static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
