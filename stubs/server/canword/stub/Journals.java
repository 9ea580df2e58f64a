/*
 * Stand-in backend endpoints for journals (the user's folders of saved articles) and their articles. Each journal is
 * one of the user's JOURNALS, its ARTICLES the saved ids, oldest first; an article sits in one journal at a time. Two
 * journals of a user never share a name (compared trimmed, ignoring case): a clash is answered JOURNAL_EXISTS.
 */
package canword.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Journals {
	static final String EXISTS = "JOURNAL_EXISTS";

	static void register(StandInServer server) {
		// The user's journals with their article counts.
		server.endpoints.put("journal_floder_data", body -> {
			JSONObject user = server.user(body.optLong("USER_ID"));
			if (user == null) {
				return status("FAILED");
			}
			JSONArray journals = user.getJSONArray("JOURNALS");
			JSONArray records = new JSONArray();
			for (int i = 0; i < journals.length(); i++) {
				JSONObject journal = journals.getJSONObject(i);
				records.put(new JSONObject().put("JOURNAL_ID", journal.getInt("JOURNAL_ID")).put("JOURNAL_NAME", journal.getString("JOURNAL_NAME"))
						.put("JOURNAL_ARTICLE_COUNT", journal.getJSONArray("ARTICLES").length()));
			}
			return status("SUCCEED").put("RECORDS", records);
		});

		server.endpoints.put("new_journal", body -> {
			JSONObject user = server.user(body.optLong("USER_ID"));
			return user == null ? status("FAILED") : create(server, user, body.optString("JOURNAL_NAME"));
		});

		server.endpoints.put("rename_journal", body -> {
			JSONObject user = server.user(body.optLong("USER_ID"));
			JSONObject journal = journal(user, body.optInt("JOURNAL_ID"));
			String name = body.optString("JOURNAL_NAME").trim();
			if (journal == null || name.isEmpty()) {
				return status("FAILED");
			}
			JSONObject named = named(user, name);
			if (named != null && named != journal) {
				return status(EXISTS);
			}
			journal.put("JOURNAL_NAME", name);
			return status("SUCCEED");
		});

		server.endpoints.put("delete_journal", body -> {
			JSONObject user = server.user(body.optLong("USER_ID"));
			JSONObject journal = journal(user, body.optInt("JOURNAL_ID"));
			if (journal == null) {
				return status("FAILED");
			}
			JSONArray journals = user.getJSONArray("JOURNALS");
			for (int i = 0; i < journals.length(); i++) {
				if (journals.getJSONObject(i) == journal) {
					journals.remove(i);
				}
			}
			return status("DELETED");
		});

		// Saves an article into a journal; JOURNAL_ID 0 creates the journal named JOURNAL_NAME.
		server.endpoints.put("add_journal", body -> {
			JSONObject user = server.user(body.optLong("USER_ID"));
			JSONObject article = server.find("articles", "ARTICLE_ID", body.optLong("ARTICLES_ID"));
			if (user == null || article == null) {
				return status("FAILED");
			}
			return save(server, user, body.optInt("JOURNAL_ID"), body.optString("JOURNAL_NAME"), article.getLong("ARTICLE_ID"));
		});

		// Moves an article out of CURRENT_JOURNAL_ID into NEW_JOURNAL_ID (0 creates the journal named JOURNAL_NAME).
		server.endpoints.put("article_journal_folder_change", body -> {
			JSONObject user = server.user(body.optLong("USER_ID"));
			JSONObject current = journal(user, body.optInt("CURRENT_JOURNAL_ID"));
			long article = body.optLong("ARTICLES_ID");
			if (current == null || !StandInServer.contains(current.getJSONArray("ARTICLES"), article)) {
				return status("FAILED");
			}
			return save(server, user, body.optInt("NEW_JOURNAL_ID"), body.optString("JOURNAL_NAME"), article);
		});

		// A journal's articles, the last saved first; NO_DATA when it holds none.
		server.endpoints.put("journal_articles_list", body -> {
			JSONObject user = server.user(body.optLong("USER_ID"));
			JSONObject journal = journal(user, body.optInt("JOURNAL_ID"));
			if (journal == null) {
				return status("FAILED");
			}
			JSONArray ids = journal.getJSONArray("ARTICLES");
			if (ids.length() == 0) {
				return status("NO_DATA");
			}
			JSONArray records = new JSONArray();
			for (int i = ids.length() - 1; i >= 0; i--) {
				records.put(server.articleRecord(server.find("articles", "ARTICLE_ID", ids.getLong(i)), user));
			}
			return status("SUCCEED").put("RECORDS", records);
		});

		server.endpoints.put("delete_article_from_journal_folder", body -> {
			JSONObject user = server.user(body.optLong("USER_ID"));
			JSONObject journal = journal(user, body.optInt("JOURNAL_ID"));
			long article = body.optLong("ARTICLES_ID");
			if (journal == null || !StandInServer.contains(journal.getJSONArray("ARTICLES"), article)) {
				return status("FAILED");
			}
			remove(user, article);
			return status("DELETED");
		});
	}

	private static JSONObject status(String status) throws JSONException {
		return new JSONObject().put("STATUS", status);
	}

	/** A new journal of the user, answered with its JOURNAL_ID. */
	private static JSONObject create(StandInServer server, JSONObject user, String name) throws JSONException {
		name = name.trim();
		if (name.isEmpty()) {
			return status("FAILED");
		}
		if (named(user, name) != null) {
			return status(EXISTS);
		}
		int id = server.data.getInt("next_journal_id");
		server.data.put("next_journal_id", id + 1);
		user.getJSONArray("JOURNALS").put(new JSONObject().put("JOURNAL_ID", id).put("JOURNAL_NAME", name).put("ARTICLES", new JSONArray()));
		return status("SUCCEED").put("JOURNAL_ID", id);
	}

	/** Puts the article into the journal (0: a new one named name), out of any other. */
	private static JSONObject save(StandInServer server, JSONObject user, int id, String name, long article) throws JSONException {
		if (id == 0) {
			JSONObject created = create(server, user, name);
			if (!created.has("JOURNAL_ID")) {
				return created;
			}
			id = created.getInt("JOURNAL_ID");
		}
		JSONObject journal = journal(user, id);
		if (journal == null) {
			return status("FAILED");
		}
		remove(user, article);
		journal.getJSONArray("ARTICLES").put(article);
		return status("SUCCEED").put("JOURNAL_ID", id);
	}

	private static void remove(JSONObject user, long article) throws JSONException {
		JSONArray journals = user.getJSONArray("JOURNALS");
		for (int i = 0; i < journals.length(); i++) {
			JSONArray ids = journals.getJSONObject(i).getJSONArray("ARTICLES");
			for (int j = ids.length() - 1; j >= 0; j--) {
				if (ids.getLong(j) == article) {
					ids.remove(j);
				}
			}
		}
	}

	private static JSONObject journal(JSONObject user, int id) throws JSONException {
		JSONArray journals = user == null ? new JSONArray() : user.getJSONArray("JOURNALS");
		for (int i = 0; i < journals.length(); i++) {
			if (journals.getJSONObject(i).getInt("JOURNAL_ID") == id) {
				return journals.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject named(JSONObject user, String name) throws JSONException {
		JSONArray journals = user.getJSONArray("JOURNALS");
		for (int i = 0; i < journals.length(); i++) {
			if (journals.getJSONObject(i).getString("JOURNAL_NAME").trim().equalsIgnoreCase(name.trim())) {
				return journals.getJSONObject(i);
			}
		}
		return null;
	}
}
