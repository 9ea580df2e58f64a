/* Stand-in backend endpoints for an article's page, following blogs, reports, a stream's articles and blogs, a blog's articles. */
package canword.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Articles {
	static void register(StandInServer server) {
		// An article's body and the user's journal of it; an article no longer stored is FAILED.
		server.endpoints.put("articles_detail_page", body -> {
			JSONObject article = server.find("articles", "ARTICLE_ID", body.optLong("ARTICLES_ID"));
			if (article == null) {
				return new JSONObject().put("STATUS", "FAILED");
			}
			return new JSONObject().put("STATUS", "SUCCEED").put("RECORDS", server.articleRecord(article, server.user(body.optLong("USER_ID"))));
		});

		// FOLLOW_TYPE 1 follows, 0 unfollows; the user's last followed blog is kept (LAST_BLOG).
		server.endpoints.put("specific_blog_follow_unfollow", body -> {
			JSONObject user = server.user(body.optLong("USER_ID"));
			JSONObject blog = server.find("blogs", "BLOG_ID", body.optLong("BLOG_ID"));
			if (user == null || blog == null) {
				return new JSONObject().put("STATUS", "FAILED");
			}
			JSONArray blogs = user.getJSONArray("BLOGS");
			long id = blog.getLong("BLOG_ID");
			if (body.getInt("FOLLOW_TYPE") == 1) {
				if (!StandInServer.contains(blogs, id)) {
					blogs.put(id);
				}
			} else if (StandInServer.contains(blogs, id)) {
				if (blogs.length() == 1) {
					return new JSONObject().put("STATUS", "LAST_BLOG");
				}
				user.put("BLOGS", without(blogs, id));
			}
			return new JSONObject().put("STATUS", "INSERTED");
		});

		server.endpoints.put("report_article", body -> {
			JSONObject user = server.user(body.optLong("USER_ID"));
			JSONObject article = server.find("articles", "ARTICLE_ID", body.optLong("ARTICLES_ID"));
			if (user == null || article == null) {
				return new JSONObject().put("STATUS", "FAILED");
			}
			if (!server.data.has("reports")) {
				server.data.put("reports", new JSONArray());
			}
			server.data.getJSONArray("reports").put(new JSONObject().put("USER_ID", user.getLong("USER_ID"))
					.put("ARTICLES_ID", article.getLong("ARTICLE_ID")).put("BLOG_ID", article.getLong("BLOG_ID")));
			return new JSONObject().put("STATUS", "SUCCEED");
		});

		server.endpoints.put("interest_articles_list", body -> {
			long interest = body.optLong("INTEREST_ID");
			if (server.find("interests", "INTEREST_ID", interest) == null) {
				return new JSONObject().put("STATUS", "FAILED");
			}
			JSONArray records = server.records(article -> server.find("blogs", "BLOG_ID", article.getLong("BLOG_ID")).getLong("INTEREST_ID") == interest,
					server.user(body.optLong("USER_ID")));
			return new JSONObject().put("STATUS", "SUCCEED").put("RECORDS", records);
		});

		// The interest's blogs, each with whether the user follows it (1) or not (0).
		server.endpoints.put("interest_blogs_list", body -> {
			long interest = body.optLong("INTEREST_ID");
			if (server.find("interests", "INTEREST_ID", interest) == null) {
				return new JSONObject().put("STATUS", "FAILED");
			}
			JSONObject user = server.user(body.optLong("USER_ID"));
			JSONArray records = new JSONArray();
			JSONArray blogs = server.data.getJSONArray("blogs");
			for (int i = 0; i < blogs.length(); i++) {
				JSONObject blog = blogs.getJSONObject(i);
				if (blog.getLong("INTEREST_ID") == interest) {
					boolean followed = user != null && StandInServer.contains(user.getJSONArray("BLOGS"), blog.getLong("BLOG_ID"));
					records.put(new JSONObject().put("BLOG_ID", blog.getLong("BLOG_ID")).put("BLOG_TITLE", blog.getString("BLOG_TITLE"))
							.put("BLOG_PIC_LINK", blog.getString("BLOG_LOGO")).put("BLOG_FOLLOW_STATUS", followed ? 1 : 0));
				}
			}
			return new JSONObject().put("STATUS", "SUCCEED").put("RECORDS", records);
		});

		// Replaces the user's followed blogs of the interest with the selected ones; refused (NOT_UPDATED) when that
		// would leave the user following no blog at all, and FAILED for an unknown user or a blog not of the interest.
		server.endpoints.put("interest_blogs_insert_update", body -> {
			JSONObject user = server.user(body.optLong("USER_ID"));
			long interest = body.optLong("INTEREST_ID");
			JSONArray selected = body.getJSONArray("SELECTED_BLOG_IDS");
			if (user == null) {
				return "FAILED";
			}
			for (int i = 0; i < selected.length(); i++) {
				JSONObject blog = selected.isNull(i) ? null : server.find("blogs", "BLOG_ID", selected.getLong(i));
				if (blog == null || blog.getLong("INTEREST_ID") != interest) {
					return "FAILED";
				}
			}
			JSONArray kept = new JSONArray();
			JSONArray blogs = user.getJSONArray("BLOGS");
			for (int i = 0; i < blogs.length(); i++) {
				JSONObject blog = server.find("blogs", "BLOG_ID", blogs.getLong(i));
				if (blog == null || blog.getLong("INTEREST_ID") != interest) {
					kept.put(blogs.getLong(i));
				}
			}
			for (int i = 0; i < selected.length(); i++) {
				if (!StandInServer.contains(kept, selected.getLong(i))) {
					kept.put(selected.getLong(i));
				}
			}
			if (kept.length() == 0) {
				return "NOT_UPDATED";
			}
			user.put("BLOGS", kept);
			return "INSERTED";
		});

		server.endpoints.put("blogs_articles_list", body -> {
			long blog = body.optLong("BLOG_ID");
			if (server.find("blogs", "BLOG_ID", blog) == null) {
				return new JSONObject().put("STATUS", "FAILED");
			}
			JSONArray records = server.records(article -> article.getLong("BLOG_ID") == blog, server.user(body.optLong("USER_ID")));
			return new JSONObject().put("STATUS", "SUCCEED").put("RECORDS", records);
		});
	}

	private static JSONArray without(JSONArray ids, long id) throws JSONException {
		JSONArray rest = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			if (ids.getLong(i) != id) {
				rest.put(ids.getLong(i));
			}
		}
		return rest;
	}
}
