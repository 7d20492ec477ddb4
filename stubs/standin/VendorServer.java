package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's two vendor servers, the ad server and the game portal (ranking): a plain
 * HTTP server on 127.0.0.1 that answers at the root of its address. Each request carries its
 * parameters as URL-encoded Base64 of DES (the SDK's protocol encoding, crypto.DesCipher), and the
 * parameters tell the requests apart: the update check, the screen-ad and app lists, a score post,
 * a rank query and an install report. It serves the ad catalogue of catalogue.json and the APK and
 * image files it names from files/ (honouring Range), and computes ranks from the scores posted to
 * it. Not the vendor's server; nothing of it ships in the app.
 */
public final class VendorServer {
	/** The key the SDK encrypts its parameters with (crypto.DesCipher.HOST_KEY). */
	private static final String KEY = "PLACEHOLDER_DES_KEY";
	private static final File DIR = new File("stubs/standin");
	private static VendorServer instance;

	private final HttpServer http;
	private JSONObject catalogue;
	/** The version the update check offers; catalogue.json gives it at start. */
	public int version;
	/** mode id -> player id (imei) -> best score and nick */
	private final Map<Integer, Map<String, Object[]>> scores = new HashMap<>();
	private final Map<String, Integer> modes = new HashMap<>();
	/** While true the server answers every request with 503, as an overloaded server would. */
	public volatile boolean down;
	/** The ad ids that installs were reported for. */
	public final List<Integer> installs = new ArrayList<>();

	private VendorServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "vendor-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	/** Starts the server once, then hands it back with the catalogue's state and no scores. */
	public static synchronized VendorServer start() throws IOException, JSONException {
		if (instance == null) {
			instance = new VendorServer();
		}
		instance.reset();
		return instance;
	}

	public synchronized void reset() throws IOException, JSONException {
		catalogue = new JSONObject(new String(Files.readAllBytes(new File(DIR, "catalogue.json").toPath()),
				StandardCharsets.UTF_8));
		version = catalogue.getInt("version");
		scores.clear();
		installs.clear();
		modes.clear();
		down = false;
		JSONObject known = catalogue.getJSONObject("modes");
		for (Iterator<String> it = known.keys(); it.hasNext();) {
			String name = it.next();
			modes.put(name, known.getInt(name));
		}
	}

	/** http://127.0.0.1:port, with no trailing slash. */
	public String address() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if (down) {
				exchange.sendResponseHeaders(503, -1);
				return;
			}
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				serveFile(exchange, path.substring("/files/".length()));
				return;
			}
			Map<String, String> params = decrypt(exchange.getRequestURI().getRawQuery());
			JSONObject reply;
			synchronized (this) {
				reply = answer(params);
			}
			byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		} catch (Exception e) {
			exchange.sendResponseHeaders(400, -1);
		} finally {
			exchange.close();
		}
	}

	private JSONObject answer(Map<String, String> p) throws Exception {
		String imei = p.get("imei");
		if (p.containsKey("appModes")) {
			return status("reqStatus", update(imei, p.get("appModes")));
		} else if (p.containsKey("type")) {
			JSONObject list = new JSONObject().put("s", 100).put("version", catalogue.getInt("listVersion"));
			return list.put("r", apps());
		} else if (p.containsKey("score")) {
			return status("reqStatus", post(Integer.parseInt(p.get("appMode")), imei, p.get("nick"),
					Integer.parseInt(p.get("score"))));
		} else if (p.containsKey("appMode")) {
			return status("reqStatus", rank(Integer.parseInt(p.get("appMode")), imei));
		} else if (p.containsKey("advertId")) {
			installs.add(Integer.parseInt(p.get("advertId")));
			return new JSONObject().put("s", 100);
		}
		throw new IllegalArgumentException("unknown request " + p);
	}

	private static JSONObject status(String key, JSONObject r) throws JSONException {
		return new JSONObject().put(key, 100).put("r", r);
	}

	private JSONObject update(String imei, String appModes) throws JSONException {
		JSONObject r = new JSONObject();
		r.put("ver_id", version);
		r.put("apkUrl", fileUrl(catalogue.getString("apk")));
		r.put("verMsg", catalogue.getString("verMsg"));
		String nick = nickOf(imei);
		r.put("isPrefectNick", nick == null ? 0 : 1);
		r.put("nick", nick == null ? "" : nick);
		JSONObject switches = catalogue.getJSONObject("switches");
		for (Iterator<String> it = switches.keys(); it.hasNext();) {
			String key = it.next();
			r.put(key, switches.getInt(key));
		}
		JSONObject modeName = new JSONObject();
		for (String name : appModes.split(",")) {
			if (!name.isEmpty()) {
				if (!modes.containsKey(name)) {
					modes.put(name, modes.size() + 1);
				}
				modeName.put(encode(name), modes.get(name));
			}
		}
		return r.put("modeName", modeName);
	}

	private JSONArray apps() throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray apps = catalogue.getJSONArray("apps");
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = new JSONObject(apps.getJSONObject(i).toString());
			String pkg = app.getString("pkg");
			app.put("logo", encode(fileUrl(pkg + ".logo.png")));
			app.put("screenPic", encode(fileUrl(pkg + ".screen.png")));
			app.put("show1", encode(fileUrl(pkg + ".screen.png")));
			app.put("show2", encode(fileUrl(pkg + ".logo.png")));
			app.put("dnUrl", encode(fileUrl(pkg + ".apk")));
			list.put(app);
		}
		return list;
	}

	/** Keeps each player's best score for the mode; answers its rank among all players. */
	private JSONObject post(int mode, String imei, String nick, int score) throws JSONException {
		Map<String, Object[]> players = scores.computeIfAbsent(mode, m -> new HashMap<>());
		Object[] player = players.computeIfAbsent(imei, i -> new Object[] { nickOf(imei), -1 });
		if (nick != null && !nick.isEmpty()) {
			for (Map<String, Object[]> other : scores.values()) {
				if (other.containsKey(imei)) {
					other.get(imei)[0] = nick;
				}
			}
		}
		player[1] = Math.max((Integer) player[1], score);
		return rank(mode, imei);
	}

	private JSONObject rank(int mode, String imei) throws JSONException {
		List<Object[]> board = new ArrayList<>(scores.getOrDefault(mode, new HashMap<>()).values());
		board.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
		JSONObject r = new JSONObject().put("rank", 0).put("score", 0).put("nick", "");
		Object[] own = scores.getOrDefault(mode, new HashMap<>()).get(imei);
		if (own != null) {
			int rank = 1;
			for (Object[] other : board) {
				rank += (Integer) other[1] > (Integer) own[1] ? 1 : 0;
			}
			r.put("rank", rank).put("score", own[1]).put("nick", encode(own[0] == null ? "" : (String) own[0]));
		}
		JSONArray top = new JSONArray();
		for (int i = 0; i < board.size() && i < 10; i++) {
			Object[] entry = board.get(i);
			top.put(new JSONObject().put("rank", i + 1).put("score", entry[1])
					.put("nick", encode(entry[0] == null ? "" : (String) entry[0])));
		}
		return r.put("topTenList", top);
	}

	public synchronized String nickOf(String imei) {
		for (Map<String, Object[]> players : scores.values()) {
			if (players.containsKey(imei) && players.get(imei)[0] != null) {
				return (String) players.get(imei)[0];
			}
		}
		return null;
	}

	private void serveFile(HttpExchange exchange, String name) throws IOException {
		File file = new File(DIR, "files/" + name);
		if (name.contains("/") || name.contains("\\") || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		int from = 0;
		int status = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			from = Math.min(data.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
			status = 206;
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		}
		exchange.getResponseHeaders().set("Content-Type",
				name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png");
		exchange.sendResponseHeaders(status, data.length - from == 0 ? -1 : data.length - from);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data, from, data.length - from);
		}
	}

	private String fileUrl(String name) {
		return address() + "/files/" + name;
	}

	/** The query is URL-encoded Base64 of the DES-encrypted parameter string. */
	static Map<String, String> decrypt(String rawQuery) throws Exception {
		byte[] sealed = Base64.getDecoder().decode(URLDecoder.decode(rawQuery, "UTF-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes())));
		Map<String, String> params = new HashMap<>();
		for (String pair : new String(cipher.doFinal(sealed), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
