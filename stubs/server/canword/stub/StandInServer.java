/*
 * Stand-in for the servers that Canword talks to: its backend (under /api/) and, as later parts add them,
 * the Facebook Graph, Twitter and Instagram calls. One small HTTP server on 127.0.0.1 (the port of the app's
 * host_url setting), keeping its data in memory, seeded from stubs/seed.json. Not the real services.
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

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
	final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final HttpServer http;

	StandInServer(JSONObject seed) throws IOException {
		data = seed;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/api/", this::backend);
		http.createContext("/img/", this::image);
	}

	/** Starts the server once per process with fresh seed data; later calls return the same one. */
	public static synchronized StandInServer start() throws IOException, JSONException {
		if (running == null) {
			running = new StandInServer(seed());
			running.http.start();
		}
		return running;
	}

	/** Puts the data back to the seed, so that each test starts from the same state. */
	public synchronized void reset() throws IOException, JSONException {
		data = seed();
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
