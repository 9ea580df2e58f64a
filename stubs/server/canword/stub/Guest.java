/* Stand-in backend endpoints for guest access: the guest timeline of one interest. */
package canword.stub;

import org.json.JSONArray;
import org.json.JSONObject;

final class Guest {
	static void register(StandInServer server) {
		// {INTEREST_ID, TIME_ZONE_NAME} -> the newest articles of the interest's blogs, as no user sees them. The
		// list carries no article bodies: the guest reader fetches each one with articles_detail_page.
		server.endpoints.put("guest_access_timeline_articles_list", body -> {
			long interest = body.optLong("INTEREST_ID");
			if (server.find("interests", "INTEREST_ID", interest) == null) {
				return new JSONObject().put("STATUS", "FAILED");
			}
			JSONArray records = server.records(article -> server.find("blogs", "BLOG_ID", article.getLong("BLOG_ID")).getLong("INTEREST_ID") == interest, null);
			for (int i = 0; i < records.length(); i++) {
				records.getJSONObject(i).put("ARTICLE_DESCRIPTION", "");
			}
			return new JSONObject().put("STATUS", "SUCCEED").put("RECORDS", records);
		});
	}
}
