/*
 * Stand-in for Instagram's v1 API and sign-in, under /instagram/. Its data is the seed's "instagram" section:
 * "users" {id, username, full_name, profile_picture, follows [ids]}; "media" {id, user, type ("image" or "video"),
 * caption (absent for none), created_time (seconds), image, video (videos only), likes [user ids],
 * comments [{id, from (user id), text, created_time}]}; "self", the user that the sign-in page signs in;
 * "tokens" {access token: user id} and the counter "next_token".
 * GET oauth/authorize?client_id&redirect_uri&response_type=token signs "self" in and sends the browser to
 * redirect_uri#access_token=TOKEN. Every v1 call needs a known access_token and answers {"meta": {"code": 200}, ...}:
 * users/self/feed (the media of the user and of those they follow, newest first, `count` at a time, older than
 * `max_id`, with pagination.next_max_id while more remain), media/popular (all media, most liked first),
 * media/ID/likes (GET the likers, POST a like, DELETE it) and media/ID/comments (GET). Errors answer HTTP 400 with
 * meta.code 400, as Instagram did.
 */
package canword.stub;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

final class Instagram {
	static void register(StandInServer server, HttpServer http) {
		http.createContext("/instagram/", ex -> {
			try {
				synchronized (server) {
					handle(server.data.getJSONObject("instagram"), ex);
				}
			} catch (JSONException e) {
				error(ex, e.getMessage());
			}
		});
	}

	private static void handle(JSONObject ig, HttpExchange ex) throws IOException, JSONException {
		String path = ex.getRequestURI().getPath().substring("/instagram/".length());
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		if (path.equals("oauth/authorize")) {
			String redirect = query.get("redirect_uri");
			// Only redirect_uri and response_type are checked; client_id is never read, so any
			// value or none gets a token, whereas Instagram answered a missing or unknown
			// client_id with an error instead of a redirect.
			if (redirect == null || !"token".equals(query.get("response_type"))) {
				error(ex, "redirect_uri and response_type=token are required");
				return;
			}
			String token = "igt-" + ig.getLong("self") + "-" + ig.getLong("next_token");
			ig.put("next_token", ig.getLong("next_token") + 1);
			ig.getJSONObject("tokens").put(token, ig.getLong("self"));
			ex.getResponseHeaders().set("Location", redirect + "#access_token=" + token);
			ex.sendResponseHeaders(302, -1);
			ex.close();
			return;
		}
		String token = query.get("access_token");
		if (token == null || !ig.getJSONObject("tokens").has(token)) {
			error(ex, "The access_token provided is invalid.");
			return;
		}
		long self = ig.getJSONObject("tokens").getLong(token);
		String[] parts = path.split("/");
		String method = ex.getRequestMethod();
		JSONObject answer = new JSONObject().put("meta", new JSONObject().put("code", 200));
		if (path.equals("v1/users/self/feed")) {
			JSONArray follows = user(ig, self).getJSONArray("follows");
			List<JSONObject> feed = new ArrayList<JSONObject>();
			for (JSONObject m : newestFirst(ig)) {
				if (m.getLong("user") == self || StandInServer.contains(follows, m.getLong("user"))) {
					feed.add(m);
				}
			}
			int from = 0;
			String maxId = query.get("max_id");
			if (maxId != null && !maxId.isEmpty()) {
				while (from < feed.size() && !feed.get(from).getString("id").equals(maxId)) {
					from++;
				}
				from++;
			}
			int to = Math.min(feed.size(), from + count(query));
			JSONObject pagination = new JSONObject();
			if (to < feed.size()) {
				pagination.put("next_max_id", feed.get(to - 1).getString("id"));
			}
			answer.put("pagination", pagination).put("data", records(ig, feed.subList(Math.min(from, to), to), self));
		} else if (path.equals("v1/media/popular")) {
			List<JSONObject> popular = newestFirst(ig);
			Collections.sort(popular, (a, b) -> b.optJSONArray("likes").length() - a.optJSONArray("likes").length());
			answer.put("data", records(ig, popular.subList(0, Math.min(popular.size(), count(query))), self));
		} else if (parts.length == 4 && parts[0].equals("v1") && parts[1].equals("media")
				&& (parts[3].equals("likes") || parts[3].equals("comments"))) {
			JSONObject media = null;
			JSONArray all = ig.getJSONArray("media");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getString("id").equals(parts[2])) {
					media = all.getJSONObject(i);
				}
			}
			if (media == null) {
				error(ex, "invalid media id");
				return;
			}
			JSONObject record = record(ig, media, self);
			if (parts[3].equals("comments") && method.equals("GET")) {
				answer.put("data", record.getJSONObject("comments").getJSONArray("data"));
			} else if (parts[3].equals("likes") && method.equals("GET")) {
				answer.put("data", record.getJSONObject("likes").getJSONArray("data"));
			} else if (parts[3].equals("likes") && method.equals("POST")) {
				if (!StandInServer.contains(media.getJSONArray("likes"), self)) {
					media.getJSONArray("likes").put(self);
				}
				answer.put("data", JSONObject.NULL);
			} else if (parts[3].equals("likes") && method.equals("DELETE")) {
				JSONArray likes = media.getJSONArray("likes");
				for (int i = likes.length() - 1; i >= 0; i--) {
					if (likes.getLong(i) == self) {
						likes.remove(i);
					}
				}
				answer.put("data", JSONObject.NULL);
			} else {
				error(ex, "no such call: " + method + " " + path);
				return;
			}
		} else {
			error(ex, "no such call: " + method + " " + path);
			return;
		}
		StandInServer.send(ex, 200, answer.toString());
	}

	private static void error(HttpExchange ex, String message) throws IOException {
		try {
			StandInServer.send(ex, 400, new JSONObject().put("meta",
					new JSONObject().put("error_type", "APIError").put("code", 400).put("error_message", message)).toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}

	private static int count(Map<String, String> query) {
		return query.containsKey("count") ? Integer.parseInt(query.get("count")) : 25;
	}

	private static List<JSONObject> newestFirst(JSONObject ig) throws JSONException {
		List<JSONObject> media = new ArrayList<JSONObject>();
		JSONArray all = ig.getJSONArray("media");
		for (int i = 0; i < all.length(); i++) {
			media.add(all.getJSONObject(i));
		}
		Collections.sort(media, (a, b) -> Long.compare(b.optLong("created_time"), a.optLong("created_time")));
		return media;
	}

	private static JSONObject user(JSONObject ig, long id) throws JSONException {
		JSONArray users = ig.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getLong("id") == id) {
				return users.getJSONObject(i);
			}
		}
		throw new JSONException("no Instagram user " + id);
	}

	/** A user as the API shows one. */
	private static JSONObject userRecord(JSONObject ig, long id) throws JSONException {
		JSONObject user = user(ig, id);
		return new JSONObject().put("id", "" + id).put("username", user.getString("username"))
				.put("full_name", user.getString("full_name")).put("profile_picture", user.getString("profile_picture"));
	}

	private static JSONArray records(JSONObject ig, List<JSONObject> media, long self) throws JSONException {
		JSONArray records = new JSONArray();
		for (JSONObject m : media) {
			records.put(record(ig, m, self));
		}
		return records;
	}

	/** A media item as the API shows one to the user self. */
	private static JSONObject record(JSONObject ig, JSONObject m, long self) throws JSONException {
		JSONArray likes = m.getJSONArray("likes"), likers = new JSONArray();
		for (int i = 0; i < likes.length(); i++) {
			likers.put(userRecord(ig, likes.getLong(i)));
		}
		JSONArray comments = m.getJSONArray("comments"), shown = new JSONArray();
		for (int i = 0; i < comments.length(); i++) {
			JSONObject c = comments.getJSONObject(i);
			shown.put(new JSONObject().put("id", "" + c.getLong("id")).put("created_time", "" + c.getLong("created_time"))
					.put("text", c.getString("text")).put("from", userRecord(ig, c.getLong("from"))));
		}
		// The link is built on this server from the media id, where Instagram's link led to the
		// post on its own site, and images holds only standard_resolution with a url, whereas
		// Instagram also gave low_resolution and thumbnail, each with width and height.
		JSONObject record = new JSONObject().put("id", m.getString("id")).put("type", m.getString("type"))
				.put("created_time", "" + m.getLong("created_time"))
				.put("link", StandInServer.BASE + "/instagram/p/" + m.getString("id") + "/")
				.put("user", userRecord(ig, m.getLong("user")))
				.put("caption", m.has("caption") ? new JSONObject().put("text", m.getString("caption")) : JSONObject.NULL)
				.put("user_has_liked", StandInServer.contains(likes, self))
				.put("likes", new JSONObject().put("count", likes.length()).put("data", likers))
				.put("comments", new JSONObject().put("count", comments.length()).put("data", shown))
				.put("images", new JSONObject().put("standard_resolution", new JSONObject().put("url", m.getString("image"))));
		if (m.getString("type").equals("video")) {
			record.put("videos", new JSONObject().put("standard_resolution", new JSONObject().put("url", m.getString("video"))));
		}
		return record;
	}
}
