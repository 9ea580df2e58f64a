package com.pelnonex.android.canword;

import com.pelnonex.android.canword.instagram.InstagramCommentList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comments of an Instagram post: the likes list's screen, started with COMMENTLISTDATA (the
 * post's comments "data" array as text: id, created_time in seconds, text and the "from" user per
 * comment), MEDIAID and ACCESSTOKEN, and loading media/MEDIAID/comments.
 */
public class Instagram_Comment_Users_List extends Instagram_Like_Users_List {

	// age buckets in seconds, as in InstagramFragment
	long Min = 60, Hour = Min * 60, Day = Hour * 24, Month = Day * 30, Year = Month * 12;

	public Instagram_Comment_Users_List() {
		title = "Comments";
		data_extra = "COMMENTLISTDATA";
		edge = "comments";
	}

	@Override
	InstagramCommentList row(JSONObject comment) throws JSONException {
		JSONObject from = comment.getJSONObject("from");
		return new InstagramCommentList(comment.getLong("id"), commentAge(comment.getLong("created_time")),
				comment.getString("text"), from.getLong("id"), from.getString("profile_picture"),
				from.getString("username"));
	}

	/**
	 * The comment's age from its created_time in seconds: Ns, Nm, Nh, Nd, NM or Ny; 0m when it
	 * is not in the past.
	 */
	String commentAge(long created_time) {
		long diff = System.currentTimeMillis() / 1000 - created_time;
		if (diff > 0) {
			if (diff < Min) {
				return diff + "s";
			} else if (diff < Hour) {
				return diff / Min + "m";
			} else if (diff < Day) {
				return diff / Hour + "h";
			} else if (diff < Month) {
				return diff / Day + "d";
			} else if (diff < Year) {
				return diff / Month + "M";
			} else {
				return diff / Year + "y";
			}
		}
		return "0m";
	}
}
