/* Stand-in backend endpoints for the timeline, its notice card and the user's interests. */
package canword.stub;

import org.json.JSONArray;
import org.json.JSONObject;

final class Streams {
	static void register(StandInServer server) {
		// The articles of the blogs the user follows, newest first, with the user's notice card until closed.
		server.endpoints.put("timeline_articles_list", body -> {
			JSONObject user = server.user(body.getLong("USER_ID"));
			if (user == null) {
				return new JSONObject().put("STATUS", "FAILED");
			}
			JSONArray blogs = user.getJSONArray("BLOGS");
			return new JSONObject().put("STATUS", "SUCCEED").put("NOTICE", user.getString("NOTICE"))
					.put("RECORDS", server.records(article -> StandInServer.contains(blogs, article.getLong("BLOG_ID")), user));
		});
		server.endpoints.put("notice_container_close", body -> {
			JSONObject user = server.user(body.getLong("USER_ID"));
			if (user == null) {
				return "FAILED";
			}
			user.put("NOTICE", "");
			return "SUCCEED";
		});
		// Every interest, followed (1) or not (0) by the user.
		server.endpoints.put("user_interest_list", body -> {
			JSONObject user = server.user(body.getLong("USER_ID"));
			JSONArray interests = server.data.getJSONArray("interests");
			JSONArray answer = new JSONArray();
			for (int i = 0; i < interests.length(); i++) {
				JSONObject interest = new JSONObject(interests.getJSONObject(i).toString());
				boolean followed = user != null && StandInServer.contains(user.getJSONArray("INTERESTS"), interest.getLong("INTEREST_ID"));
				answer.put(interest.put("INTEREST_FOLLOW_STATUS", followed ? 1 : 0));
			}
			return answer;
		});
	}
}
