/*
 * Stands in for the app's own server (not to be had): every endpoint that network/PokeApiClient and
 * its callers use, on this machine only (http on 80, https on 443 of 127.0.0.1), with the catalogue
 * from catalogue.json and its own state (users, tokens, purchases) kept in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

	public static final String DIR = "stubs/server/";
	static final String STORE_PASSWORD = "stubpass";

	final JsonObject catalogue;
	final Map<String, User> users = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	static final class User {
		String uuid;
		String password;
		String token;
		String deviceToken;
		final List<JsonObject> purchases = new ArrayList<>();
	}

	/** A reply with an error in result.code. */
	static final class Fail extends Exception {
		final int code;
		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private StubServer(JsonObject catalogue) {
		this.catalogue = catalogue;
	}

	/**
	 * Starts the stand-in once per JVM; a later call, also from another class loader (a Robolectric
	 * sandbox), does nothing.
	 */
	public static synchronized void start() {
		if (System.getProperty("server.StubServer.started") != null) {
			return;
		}
		try (FileReader reader = new FileReader(DIR + "catalogue.json", StandardCharsets.UTF_8)) {
			StubServer server = new StubServer(JsonParser.parseReader(reader).getAsJsonObject());
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", server::handle);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stub-server");
					t.setDaemon(true);
					return t;
				}));
				s.start();
			}
			System.setProperty("server.StubServer.started", "true");
		} catch (Exception e) {
			throw new IllegalStateException("server stand-in did not start", e);
		}
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(DIR + "stub.jks")) {
			keyStore.load(in, STORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, STORE_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	// ---- transport

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			String base = (exchange instanceof HttpsExchange ? "https://" : "http://")
					+ exchange.getRequestHeaders().getFirst("Host") + "/";
			Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
			p.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			if (path.startsWith("audio/") || path.startsWith("trial/")) {
				send(exchange, 200, "audio/wav", audio(path, seconds(path)));
			} else if (path.startsWith("thumb/")) {
				send(exchange, 200, "image/png", thumbnail(path));
			} else if (path.startsWith("page/")) {
				String title = catalogue.getAsJsonObject("web_pages").get(path.substring(5)).getAsString();
				send(exchange, 200, "text/html; charset=UTF-8",
						("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
			} else {
				JsonObject reply;
				try {
					synchronized (this) {
						reply = api(path, p, base);
					}
					reply.add("result", result(200, "OK"));
				} catch (Fail f) {
					reply = new JsonObject();
					reply.add("result", result(f.code, f.getMessage()));
				} catch (RuntimeException e) {
					reply = new JsonObject();
					reply.add("result", result(500, e.toString()));
				}
				send(exchange, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private static JsonObject result(int code, String message) {
		JsonObject result = new JsonObject();
		result.addProperty("code", code);
		result.addProperty("message", message);
		return result;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> map = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	// ---- endpoints (each path is the value of the app's url_* string of the same name)

	private JsonObject api(String path, Map<String, String> p, String base) throws Fail {
		JsonObject r = new JsonObject();
		switch (path) {
			case "get_app_version": {
				JsonObject version = catalogue.getAsJsonObject("app_version");
				r.addProperty("force", version.get("force").getAsString());
				r.addProperty("optional", version.get("current").getAsString());
				return r;
			}
			case "register_user": {
				String uuid = required(p, "uuid");
				User user = new User();
				user.uuid = uuid;
				String id = newId(12);
				users.put(id, user);
				r.addProperty("id", id);
				return r;
			}
			case "generate_access_token": {
				User user = user(p);
				user.token = newId(16);
				r.addProperty("access_token", user.token);
				return r;
			}
			case "is_available_user": {
				User user = authorized(p);
				r.addProperty("is_available", user.uuid.equals(p.get("uuid")));
				return r;
			}
			case "register_password": {
				authorized(p).password = required(p, "password");
				return r;
			}
			case "update_user": {
				// Takeover: the typed id and password bind that account to this device's uuid.
				authorized(p);
				User account = users.get(p.get("customize_id"));
				if (account == null || account.password == null || !account.password.equals(p.get("password"))) {
					throw new Fail(400, "The ID or password is not correct.");
				}
				account.uuid = required(p, "uuid");
				r.add("purchase_history", history(account));
				return r;
			}
			case "register_device_token": {
				authorized(p).deviceToken = required(p, "device_token");
				return r;
			}
			case "get_info": {
				JsonArray info = new JsonArray();
				String now = format("yyyy/MM/dd HH:mm:ss", new Date());
				List<JsonObject> items = list("information");
				items.sort(Comparator.comparing((JsonObject o) -> o.get("distribute_date").getAsString()).reversed());
				for (JsonObject item : items) {
					if (item.get("distribute_date").getAsString().compareTo(now) <= 0) {
						info.add(item);
					}
				}
				r.add("info", info);
				return r;
			}
			case "get_shop_top": {
				language(p);
				List<JsonObject> music = list("music");
				music.sort(Comparator.comparing((JsonObject o) -> o.get("release_date").getAsString()).reversed());
				r.add("music", musicArray(music.subList(0, Math.min(5, music.size())), null, base));
				r.add("tag", tagArray(list("tags")));
				r.add("title", titleArray(base));
				return r;
			}
			case "get_shop_list_music": {
				List<JsonObject> music = new ArrayList<>();
				for (JsonObject m : list("music")) {
					if ((!p.containsKey("extract_category") || m.get("category").getAsString().equals(p.get("extract_category")))
							&& (!p.containsKey("extract_title_id") || m.get("title_id").getAsString().equals(p.get("extract_title_id")))) {
						music.add(m);
					}
				}
				if ("name".equals(p.get("sort"))) {
					music.sort(Comparator.comparing((JsonObject o) -> o.get("furigana").getAsString()));
				} else if ("distribution".equals(p.get("sort"))) {
					music.sort(Comparator.comparing((JsonObject o) -> o.get("release_date").getAsString()).reversed());
				}
				return page(r, "music", music, p, m -> musicJson(m, null, base));
			}
			case "get_special_music": {
				language(p);
				String today = format("yyyy/MM/dd", new Date());
				List<JsonObject> specials = new ArrayList<>();
				for (JsonObject m : list("specials")) {
					if (m.get("distribute_end_at").getAsString().compareTo(today) >= 0
							&& (!p.containsKey("extract_category") || m.get("category").getAsString().equals(p.get("extract_category")))) {
						specials.add(m);
					}
				}
				return page(r, "music", specials, p, m -> musicJson(m, null, base));
			}
			case "get_shop_list_tag":
				return page(r, "tag", list("tags"), p, this::tagJson);
			case "get_shop_list_title":
				r.add("title", titleArray(base));
				return r;
			case "get_shop_list_music_tag": {
				String tagId = required(p, "extract_tag_id");
				List<JsonObject> music = new ArrayList<>();
				for (JsonObject m : list("music")) {
					if (m.getAsJsonArray("tags").contains(JsonParser.parseString(tagId))) {
						music.add(m);
					}
				}
				r.add("music", musicArray(music, null, base));
				// The tags the listed tracks carry, the requested one first: the screen filters by them.
				JsonArray ids = new JsonArray();
				ids.add(JsonParser.parseString(tagId));
				for (JsonObject m : music) {
					for (JsonElement id : m.getAsJsonArray("tags")) {
						if (!ids.contains(id)) {
							ids.add(id);
						}
					}
				}
				JsonArray tag = new JsonArray();
				for (JsonElement id : ids) {
					tag.add(tagJson(find("tags", id.getAsString())));
				}
				r.add("tag", tag);
				return r;
			}
			case "get_shop_music_detail": {
				// The shop sells the specials too: a special's id answers with the special.
				String id = required(p, "music_id");
				return musicJson(find(byIds("music", id).isEmpty() ? "specials" : "music", id), null, base);
			}
			case "get_shop_purchase_history": {
				User user = authorized(p);
				List<JsonObject> bought = new ArrayList<>();
				for (int i = user.purchases.size() - 1; i >= 0; i--) {
					bought.add(user.purchases.get(i));
				}
				return page(r, "music", bought, p, purchase -> {
					JsonObject m = musicJson(find("music", purchase.get("music_id").getAsString()), user, base);
					m.addProperty("purchase_date", purchase.get("purchase_at").getAsString());
					return m;
				});
			}
			case "get_music": {
				// Verifies a store purchase: the purchase data must name this track's product and order.
				User user = authorized(p);
				JsonObject music = find("music", required(p, "music_id"));
				JsonObject data = null;
				try {
					data = JsonParser.parseString(new String(Base64.getDecoder().decode(required(p, "purchase_data")),
							StandardCharsets.UTF_8)).getAsJsonObject();
				} catch (RuntimeException e) {
					// unreadable purchase data: refused below
				}
				if (data == null || !music.get("product_id").getAsString().equals(string(data, "productId"))
						|| !required(p, "order_id").equals(string(data, "orderId"))
						|| required(p, "purchase_signature").isEmpty()) {
					// Refused: the track comes back unverified, without its files.
					return musicJson(music, null, base);
				}
				if (purchase(user, music) == null) {
					JsonObject purchase = new JsonObject();
					purchase.addProperty("id", user.purchases.size() + 1);
					purchase.addProperty("music_id", music.get("id").getAsLong());
					purchase.addProperty("product_id", music.get("product_id").getAsString());
					purchase.addProperty("purchase_at", format("yyyy/MM/dd HH:mm:ss", new Date()));
					purchase.addProperty("purchase_data", p.get("purchase_data"));
					purchase.addProperty("signature", p.get("purchase_signature"));
					purchase.addProperty("is_verified", true);
					user.purchases.add(purchase);
				}
				return musicJson(music, user, base);
			}
			case "re_get_music": {
				User user = authorized(p);
				JsonObject music = find("music", required(p, "music_id"));
				if (!user.uuid.equals(p.get("uuid"))) {
					throw new Fail(400, "This account is used on another device.");
				}
				if (purchase(user, music) == null) {
					throw new Fail(400, "This track has not been purchased.");
				}
				return musicJson(music, user, base);
			}
			case "update_master": {
				User user = authorized(p);
				r.add("music", musicArray(byIds("music", p.get("music_ids")), user, base));
				r.add("tag", tagArray(byIds("tags", p.get("tag_ids"))));
				JsonArray titles = new JsonArray();
				for (JsonObject title : byIds("titles", p.get("title_ids"))) {
					titles.add(titleJson(title, base));
				}
				r.add("title", titles);
				r.add("purchase_history", history(user));
				return r;
			}
			case "get_webview": {
				String type = required(p, "type");
				if (!catalogue.getAsJsonObject("web_pages").has(type)) {
					throw new Fail(400, "Unknown page.");
				}
				r.addProperty("url", base + "page/" + type);
				return r;
			}
			default:
				throw new Fail(404, "No such endpoint: " + path);
		}
	}

	// ---- users

	private String newId(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x));
		}
		return sb.toString();
	}

	private User user(Map<String, String> p) throws Fail {
		User user = users.get(p.get("user_id"));
		if (user == null) {
			throw new Fail(400, "Unknown user.");
		}
		return user;
	}

	/** The user of user_id, when token is that user's current access token; else 401. */
	private User authorized(Map<String, String> p) throws Fail {
		User user = user(p);
		if (user.token == null || !user.token.equals(p.get("token"))) {
			throw new Fail(401, "The access token is not valid.");
		}
		return user;
	}

	private static JsonObject purchase(User user, JsonObject music) {
		for (JsonObject purchase : user.purchases) {
			if (purchase.get("music_id").getAsLong() == music.get("id").getAsLong()) {
				return purchase;
			}
		}
		return null;
	}

	private static JsonArray history(User user) {
		JsonArray history = new JsonArray();
		for (JsonObject purchase : user.purchases) {
			JsonObject h = purchase.deepCopy();
			h.remove("music_id");
			history.add(h);
		}
		return history;
	}

	private static String required(Map<String, String> p, String key) throws Fail {
		String value = p.get(key);
		if (value == null) {
			throw new Fail(400, "Missing parameter: " + key);
		}
		return value;
	}

	private void language(Map<String, String> p) throws Fail {
		if (!catalogue.getAsJsonArray("languages").contains(new JsonPrimitive(String.valueOf(p.get("lang"))))) {
			throw new Fail(403, "This service is not available in your language.");
		}
	}

	// ---- catalogue

	private List<JsonObject> list(String key) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : catalogue.getAsJsonArray(key)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private JsonObject find(String key, String id) throws Fail {
		for (JsonObject o : list(key)) {
			if (o.get("id").getAsString().equals(id)) {
				return o;
			}
		}
		throw new Fail(400, "Unknown id: " + id);
	}

	private List<JsonObject> byIds(String key, String ids) throws Fail {
		List<JsonObject> list = new ArrayList<>();
		if (ids != null) {
			for (String id : ids.split(",")) {
				for (JsonObject o : list(key)) {
					if (o.get("id").getAsString().equals(id)) {
						list.add(o);
					}
				}
			}
		}
		return list;
	}

	interface Item {
		JsonObject json(JsonObject o) throws Fail;
	}

	private JsonObject page(JsonObject r, String key, List<JsonObject> all, Map<String, String> p, Item item) throws Fail {
		int size = catalogue.get("page_size").getAsInt();
		int page = Math.max(1, Integer.parseInt(required(p, "page")));
		JsonArray array = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			array.add(item.json(all.get(i)));
		}
		r.add(key, array);
		r.addProperty("is_next_page_exist", page * size < all.size());
		return r;
	}

	private int count(String field, long id) {
		int n = 0;
		for (JsonObject m : list("music")) {
			JsonElement value = m.get(field);
			if (value.isJsonArray() ? value.getAsJsonArray().contains(JsonParser.parseString(Long.toString(id)))
					: value.getAsLong() == id) {
				n++;
			}
		}
		return n;
	}

	private JsonObject tagJson(JsonObject tag) {
		JsonObject t = tag.deepCopy();
		t.addProperty("have_music_count", count("tags", tag.get("id").getAsLong()));
		return t;
	}

	private JsonArray tagArray(List<JsonObject> tags) {
		JsonArray array = new JsonArray();
		for (JsonObject tag : tags) {
			array.add(tagJson(tag));
		}
		return array;
	}

	private JsonObject titleJson(JsonObject title, String base) {
		JsonObject t = title.deepCopy();
		t.addProperty("thumbnail", base + "thumb/title_" + title.get("id").getAsLong() + ".png");
		t.addProperty("have_music_count", count("title_id", title.get("id").getAsLong()));
		return t;
	}

	private JsonArray titleArray(String base) {
		JsonArray array = new JsonArray();
		for (JsonObject title : list("titles")) {
			array.add(titleJson(title, base));
		}
		return array;
	}

	private JsonArray musicArray(List<JsonObject> music, User user, String base) throws Fail {
		JsonArray array = new JsonArray();
		for (JsonObject m : music) {
			array.add(musicJson(m, user, base));
		}
		return array;
	}

	/**
	 * A track as MusicModel reads it. Download URLs go with a purchased track (of user) or a
	 * special; one file, or three for a loopable track.
	 */
	private JsonObject musicJson(JsonObject m, User user, String base) throws Fail {
		JsonObject r = new JsonObject();
		long id = m.get("id").getAsLong();
		for (String key : new String[] { "id", "product_id", "name", "furigana", "title_id", "category", "composer",
				"arranger", "play_time", "release_date", "price", "additional_info", "distribute_end_at" }) {
			if (m.has(key)) {
				r.add(key, m.get(key));
			}
		}
		JsonObject title = find("titles", m.get("title_id").getAsString());
		r.addProperty("title", title.get("name").getAsString());
		r.addProperty("series", title.get("series").getAsInt());
		r.addProperty("thumbnail", base + "thumb/music_" + id + ".png");
		r.addProperty("trial_url", base + "trial/" + id + ".wav");
		boolean loop = m.get("loop").getAsBoolean();
		r.addProperty("is_available_loop", loop);
		r.addProperty("loop_count", loop ? m.get("loop_count").getAsInt() : 0);
		boolean special = m.has("special_id");
		r.addProperty("is_available_purchase", !special);
		if (special) {
			r.addProperty("specialId", m.get("special_id").getAsLong());
		}
		boolean bought = user != null && purchase(user, m) != null;
		r.addProperty("is_verify_purchase", bought);
		if (bought || special) {
			for (int i = 1; i <= (loop ? 3 : 1); i++) {
				r.addProperty("download_url_" + i, base + "audio/" + id + "_" + i + ".wav");
			}
		}
		JsonArray tags = new JsonArray();
		for (JsonElement tag : m.getAsJsonArray("tags")) {
			tags.add(tagJson(find("tags", tag.getAsString())));
		}
		r.add("tag", tags);
		JsonArray tracks = new JsonArray();
		if (m.has("tracks")) {
			for (JsonElement track : m.getAsJsonArray("tracks")) {
				tracks.add(musicJson(find("music", track.getAsString()), null, base));
			}
		}
		r.add("have_music", tracks);
		r.addProperty("have_music_count", tracks.size());
		return r;
	}

	private static String string(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : null;
	}

	private static String format(String pattern, Date date) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		return format.format(date);
	}

	// ---- files

	/** A track's play time ("mm:ss" in the catalogue) for its audio or trial file. */
	private int seconds(String path) {
		String id = path.substring(path.indexOf('/') + 1).split("[_.]")[0];
		for (String key : new String[] { "music", "specials" }) {
			for (JsonObject o : list(key)) {
				if (o.get("id").getAsString().equals(id)) {
					String[] time = o.get("play_time").getAsString().split(":");
					return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
				}
			}
		}
		return 1;
	}

	/**
	 * A tone of the given length as a 2 kHz mono WAV file, stored the way the app's files are: the
	 * app swaps the first and last fifth of a file after decrypting (util/AesCipher), so the served
	 * bytes carry that swap and the app ends with the plain WAV.
	 */
	static byte[] audio(String path, int seconds) {
		int seed = Math.abs(path.hashCode());
		int rate = 2000;
		int samples = rate * seconds;
		byte[] wav = new byte[44 + samples];
		java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
		b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
		b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
		double frequency = 110 + seed % 770;
		for (int i = 0; i < samples; i++) {
			b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * frequency * i / rate)));
		}
		return swapFifths(wav);
	}

	static byte[] swapFifths(byte[] bytes) {
		if (bytes.length >= 200) {
			for (int i = 0, j = bytes.length - 1; i < bytes.length / 5; i++, j--) {
				byte e = bytes[i];
				bytes[i] = bytes[j];
				bytes[j] = e;
			}
		}
		return bytes;
	}

	/** A 64x64 PNG of one colour taken from the path, so each title and track has its own. */
	static byte[] thumbnail(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((Math.abs(path.hashCode()) % 360) / 360f, 0.5f, 0.8f);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
