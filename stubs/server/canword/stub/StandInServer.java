/*
 * Stand-in for the servers that Canword talks to: its backend (under /api/) and, as later parts add them,
 * the Facebook Graph, Twitter and Instagram calls. One small HTTP server on 127.0.0.1 (the port of the app's
 * host_url setting), keeping its data in memory, seeded from stubs/seed.json. Not the real services.
 * Data: "interests", "blogs" (with INTEREST_ID) and "articles" (with BLOG_ID) as the app's records name their
 * fields; "users", each {USER_ID, TYPE (1 email, 2 Facebook), NAME, EMAIL, PASSWORD, FACEBOOK_ID,
 * REGISTRATION_LEVEL, PROFILE_THUMB_PIC, PROFILE_MAIN_PIC, INTERESTS [ids], BLOGS [followed blog ids], NOTICE,
 * JOURNALS [{JOURNAL_ID, JOURNAL_NAME, ARTICLES [ids]}]}; counters "next_user_id" and "next_journal_id";
 * "notice", the address of the notice card a new user sees until closing it.
 * Each area of endpoints lives in a class of its own that registers them here.
 * Run alone with: mvn -q test-compile exec:java -Dexec.mainClass=canword.stub.StandInServer -Dexec.classpathScope=test
 */
package canword.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {
	public static final int PORT = 8765;
	public static final String BASE = "http://127.0.0.1:" + PORT;

	/** One backend endpoint: takes the posted JSON, answers the value of "RESPONSE". */
	public interface Endpoint {
		Object answer(JSONObject body) throws JSONException;
	}

	private static StandInServer running;

	/** All stored data; endpoints read it afresh on each call, since reset() replaces it. */
	public JSONObject data;
	/** A Graph path (as "me/home") whose calls the network drops, unanswered, while set; reset() clears it. */
	public volatile String unreachable;
	final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final HttpServer http;

	StandInServer(JSONObject seed) throws IOException {
		data = seed;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/api/", this::backend);
		http.createContext("/img/", this::image);
		Accounts.register(this, http);
		Streams.register(this);
		Articles.register(this);
		Journals.register(this);
		Guest.register(this);
		Graph.register(this, http);
		Twitter.register(this, http);
		Instagram.register(this, http);
	}

	/** Starts the server once per process with fresh seed data; later calls return the same one. */
	public static synchronized StandInServer start() throws IOException, JSONException {
		if (running == null) {
			running = new StandInServer(seed());
			running.http.start();
		}
		return running;
	}

	/** The element of data's list whose field key holds id, or null. */
	public JSONObject find(String list, String key, long id) throws JSONException {
		JSONArray items = data.getJSONArray(list);
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getLong(key) == id) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	public JSONObject user(long id) throws JSONException {
		return find("users", "USER_ID", id);
	}

	/** Stores a new account (type 1 email, 2 Facebook) that has chosen no interests yet. */
	public JSONObject newUser(int type, String name, String email, String password) throws JSONException {
		long id = data.getLong("next_user_id");
		data.put("next_user_id", id + 1);
		JSONObject user = new JSONObject().put("USER_ID", id).put("TYPE", type).put("NAME", name).put("EMAIL", email)
				.put("PASSWORD", password).put("FACEBOOK_ID", "").put("REGISTRATION_LEVEL", 1).put("PROFILE_THUMB_PIC", "")
				.put("PROFILE_MAIN_PIC", "").put("INTERESTS", new JSONArray()).put("BLOGS", new JSONArray())
				.put("NOTICE", data.getString("notice")).put("JOURNALS", new JSONArray());
		data.getJSONArray("users").put(user);
		return user;
	}

	public static boolean contains(JSONArray ids, long id) throws JSONException {
		for (int i = 0; i < ids.length(); i++) {
			if (ids.getLong(i) == id) {
				return true;
			}
		}
		return false;
	}

	/** The app's article record: the article with its blog's fields and, for a user, follow and journal state. */
	public JSONObject articleRecord(JSONObject article, JSONObject user) throws JSONException {
		JSONObject blog = find("blogs", "BLOG_ID", article.getLong("BLOG_ID"));
		JSONObject record = new JSONObject(article.toString());
		for (String key : new String[] { "BLOG_TITLE", "BLOG_LOGO", "INTEREST_ID", "BLOG_NO_IMG", "BLOG_NO_IMG_URL" }) {
			record.put(key, blog.get(key));
		}
		record.put("ARTICLE_ACTUAL_DATE", article.getString("ARTICLE_DATE"));
		record.put("BLOG_FOLLOW_STATUS", user != null && contains(user.getJSONArray("BLOGS"), blog.getLong("BLOG_ID")) ? "1" : "0");
		record.put("ARTICLE_JOURNAL_STATUS", 0).put("JOURNAL_ID", 0).put("JOURNAL_NAME", "");
		JSONArray journals = user == null ? new JSONArray() : user.getJSONArray("JOURNALS");
		for (int i = 0; i < journals.length(); i++) {
			JSONObject journal = journals.getJSONObject(i);
			if (contains(journal.getJSONArray("ARTICLES"), article.getLong("ARTICLE_ID"))) {
				record.put("ARTICLE_JOURNAL_STATUS", 1).put("JOURNAL_ID", journal.getInt("JOURNAL_ID")).put("JOURNAL_NAME", journal.getString("JOURNAL_NAME"));
			}
		}
		return record;
	}

	/** Which articles a list holds. */
	public interface ArticleFilter {
		boolean holds(JSONObject article) throws JSONException;
	}

	/** The records of the articles that the filter holds, newest first. */
	public JSONArray records(ArticleFilter filter, JSONObject user) throws JSONException {
		List<JSONObject> chosen = new ArrayList<JSONObject>();
		JSONArray articles = data.getJSONArray("articles");
		for (int i = 0; i < articles.length(); i++) {
			if (filter.holds(articles.getJSONObject(i))) {
				chosen.add(articles.getJSONObject(i));
			}
		}
		Collections.sort(chosen, (a, b) -> Long.compare(time(b), time(a)));
		JSONArray records = new JSONArray();
		for (JSONObject article : chosen) {
			records.put(articleRecord(article, user));
		}
		return records;
	}

	private static long time(JSONObject article) {
		try {
			return new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.US).parse(article.getString("ARTICLE_DATE")).getTime();
		} catch (JSONException | ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Puts the data back to the seed, so that each test starts from the same state. */
	public synchronized void reset() throws IOException, JSONException {
		data = seed();
		unreachable = null;
	}

	static JSONObject seed() throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("canword.seed", "stubs/seed.json"))), StandardCharsets.UTF_8));
	}

	private void backend(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/api/".length());
		Endpoint endpoint = endpoints.get(name);
		try {
			if (endpoint == null) {
				send(ex, 404, "no such endpoint: " + name);
				return;
			}
			Object answer;
			synchronized (this) {
				answer = endpoint.answer(new JSONObject(body(ex)));
			}
			send(ex, 200, new JSONObject().put("RESPONSE", answer).toString());
		} catch (JSONException e) {
			send(ex, 400, e.getMessage());
		}
	}

	/** The pictures that the seed data and stored uploads point at. */
	private void image(HttpExchange ex) throws IOException {
		java.nio.file.Path file = Paths.get("stubs", ex.getRequestURI().getPath().substring(1));
		if (!Files.isRegularFile(file)) {
			send(ex, 404, "no such picture");
			return;
		}
		byte[] bytes = Files.readAllBytes(file);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static String body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	static void send(HttpExchange ex, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Stand-in server on " + BASE);
	}
}
