/*
 * Stand-in backend endpoints for accounts: sign-up, log-in, password and email changes, profile pictures, the choice
 * of interests. Uploaded pictures are kept with the data (under "pictures", name -> base64) and served under /pictures/.
 */
package canword.stub;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

final class Accounts {
	static void register(StandInServer server, HttpServer http) {
		http.createContext("/pictures/", ex -> picture(server, ex));

		server.endpoints.put("email_sign_up", body -> {
			String name = body.optString("NAME").trim(), email = body.optString("EMAIL").trim(), password = body.optString("PASSWORD");
			if (name.isEmpty() || email.isEmpty() || password.isEmpty()) {
				return new JSONObject().put("STATUS", "FAILED");
			}
			if (byEmail(server, email) != null) {
				return new JSONObject().put("STATUS", "EMAIL_ALREADY_EXISTS");
			}
			return new JSONObject().put("STATUS", "INSERTED").put("USER_DATA", userData(server.newUser(1, name, email, password)));
		});

		// a Facebook sign-in: a new account for a new FACEBOOK_ID, unless another account holds the email; else the known one, refreshed
		server.endpoints.put("facebook_sign_up", body -> {
			String facebookId = body.optString("FACEBOOK_ID").trim(), email = body.optString("EMAIL").trim();
			JSONObject user = null;
			JSONArray users = server.data.getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				if (users.getJSONObject(i).getInt("TYPE") == 2 && users.getJSONObject(i).getString("FACEBOOK_ID").equals(facebookId)) {
					user = users.getJSONObject(i);
				}
			}
			if (facebookId.isEmpty() || user == null && !email.isEmpty() && byEmail(server, email) != null) {
				return new JSONObject().put("STATUS", "FAILED");
			}
			String status = user == null ? "INSERTED" : "UPDATED";
			if (user == null) {
				user = server.newUser(2, body.optString("NAME"), email, "").put("FACEBOOK_ID", facebookId);
			}
			user.put("NAME", body.optString("NAME")).put("EMAIL", email).put("PROFILE_THUMB_PIC", body.optString("PROFILE_PIC_THUMB"))
					.put("PROFILE_MAIN_PIC", body.optString("PROFILE_PIC_REGULAR"));
			return new JSONObject().put("STATUS", status).put("USER_DATA", userData(user));
		});

		server.endpoints.put("email_log_in", body -> {
			JSONObject user = byEmail(server, body.optString("EMAIL"));
			if (user == null) {
				return new JSONObject().put("STATUS", "WRONG_EMAIL_ID");
			}
			if (!user.optString("PASSWORD").equals(body.optString("PASSWORD"))) {
				return new JSONObject().put("STATUS", "WRONG_PASSWORD");
			}
			return new JSONObject().put("STATUS", "SUCCEED").put("USER_DATA", userData(user));
		});

		// the saved log-in's re-check answers as a log-in does
		server.endpoints.put("email_log_in_check_background", server.endpoints.get("email_log_in"));

		server.endpoints.put("forgot_password", body ->
				new JSONObject().put("STATUS", byEmail(server, body.optString("EMAIL")) != null ? "SUCCEED" : "NOT_FOUND"));

		server.endpoints.put("change_email", body -> {
			JSONObject user = server.user(body.optLong("USER_ID"));
			String newEmail = body.optString("NEW_EMAIL").trim();
			String message;
			if (newEmail.isEmpty() || body.optString("PASSWORD").isEmpty()) {
				message = "FIELD_BLANK";
			} else if (user == null || !user.getString("EMAIL").equalsIgnoreCase(body.optString("EMAIL"))) {
				message = "WRONG_OLD_EMAIL";
			} else if (!user.optString("PASSWORD").equals(body.optString("PASSWORD"))) {
				message = "WRONG_PASSWORD";
			} else if (byEmail(server, newEmail) != null) {
				message = "EMAIL_ALREADY_EXIST";
			} else {
				user.put("EMAIL", newEmail);
				return new JSONObject().put("STATUS", "SUCCEED").put("MESSAGE", "EMAIL_CHANGED").put("USER_DATA", userData(user));
			}
			return new JSONObject().put("STATUS", "FAILED").put("MESSAGE", message);
		});

		server.endpoints.put("change_password", body -> {
			JSONObject user = server.user(body.optLong("USER_ID"));
			if (user == null || body.optString("NEW_PASSWORD").isEmpty()) {
				return new JSONObject().put("STATUS", "FAILED");
			}
			if (!user.optString("PASSWORD").equals(body.optString("PASSWORD"))) {
				return new JSONObject().put("STATUS", "PASSWORD_NOT_MATCH");
			}
			user.put("PASSWORD", body.getString("NEW_PASSWORD"));
			return new JSONObject().put("STATUS", "SUCCEED").put("USER_DATA", userData(user));
		});

		server.endpoints.put("profile_cover_pic_upload", body -> {
			JSONObject user = server.user(body.optLong("USER_ID"));
			if (user == null) {
				return new JSONObject().put("STATUS", "FAILED");
			}
			long id = user.getLong("USER_ID");
			String main = store(server, "user" + id + ".jpg", body.getString("FULL_IMAGE"));
			String thumb = store(server, "user" + id + "_thumb.jpg", body.getString("THUMB_IMAGE"));
			user.put("PROFILE_MAIN_PIC", main).put("PROFILE_THUMB_PIC", thumb);
			return new JSONObject().put("STATUS", "SUCCEED").put("IMAGE_URL", main).put("IMAGE_URL_THUMB", thumb);
		});

		server.endpoints.put("registration_interest_list", body -> {
			JSONArray interests = server.data.getJSONArray("interests"), list = new JSONArray();
			for (int i = 0; i < interests.length(); i++) {
				JSONObject interest = interests.getJSONObject(i);
				list.put(new JSONObject().put("INTEREST_ID", interest.getInt("INTEREST_ID"))
						.put("INTEREST_NAME", interest.getString("INTEREST_NAME")).put("INTEREST_PIC", interest.getString("INTEREST_PIC")));
			}
			return list;
		});

		server.endpoints.put("registration_interest_insert", body -> {
			JSONObject user = server.user(body.optLong("USER_ID"));
			if (user == null) {
				return "FAILED";
			}
			JSONArray old = user.getJSONArray("INTERESTS"), chosen = body.getJSONArray("SELECTED_INTEREST_IDS");
			JSONArray blogs = server.data.getJSONArray("blogs"), followed = new JSONArray();
			// keeps the follows of blogs outside the removed interests, then adds the blogs of the new ones
			JSONArray current = user.getJSONArray("BLOGS");
			for (int i = 0; i < current.length(); i++) {
				JSONObject blog = server.find("blogs", "BLOG_ID", current.getLong(i));
				if (blog == null || !StandInServer.contains(old, blog.getLong("INTEREST_ID")) || StandInServer.contains(chosen, blog.getLong("INTEREST_ID"))) {
					followed.put(current.getLong(i));
				}
			}
			for (int i = 0; i < blogs.length(); i++) {
				JSONObject blog = blogs.getJSONObject(i);
				if (StandInServer.contains(chosen, blog.getLong("INTEREST_ID")) && !StandInServer.contains(old, blog.getLong("INTEREST_ID"))
						&& !StandInServer.contains(followed, blog.getLong("BLOG_ID"))) {
					followed.put(blog.getLong("BLOG_ID"));
				}
			}
			user.put("INTERESTS", chosen).put("BLOGS", followed).put("REGISTRATION_LEVEL", 2);
			return "INSERTED";
		});
	}

	/** The stored account with this email (any letter case), or null. */
	static JSONObject byEmail(StandInServer server, String email) throws JSONException {
		JSONArray users = server.data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).optString("EMAIL").equalsIgnoreCase(email.trim())) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	/** The USER_DATA the app stores in its login row after a sign-up or log-in. */
	static JSONObject userData(JSONObject user) throws JSONException {
		JSONObject data = new JSONObject();
		for (String key : new String[] { "USER_ID", "NAME", "EMAIL", "PASSWORD", "FACEBOOK_ID", "REGISTRATION_LEVEL", "PROFILE_THUMB_PIC", "PROFILE_MAIN_PIC" }) {
			data.put(key, user.get(key));
		}
		return data;
	}

	/** Keeps an uploaded picture (base64, with or without line breaks) and answers its address. */
	private static String store(StandInServer server, String name, String base64) throws JSONException {
		if (!server.data.has("pictures")) {
			server.data.put("pictures", new JSONObject());
		}
		server.data.getJSONObject("pictures").put(name, base64.replaceAll("\\s", ""));
		return StandInServer.BASE + "/pictures/" + name;
	}

	private static void picture(StandInServer server, HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/pictures/".length());
		String base64;
		synchronized (server) {
			JSONObject pictures = server.data.optJSONObject("pictures");
			base64 = pictures == null ? null : pictures.optString(name, null);
		}
		if (base64 == null) {
			StandInServer.send(ex, 404, "no such picture");
			return;
		}
		byte[] bytes = Base64.getDecoder().decode(base64);
		ex.getResponseHeaders().set("Content-Type", "image/jpeg");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
