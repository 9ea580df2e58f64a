/*
 * Holds one home-timeline tweet in seventeen fields that the constructor fills in declaration
 * order. Once built, only the retweet and favourite counts and the user's own retweet and
 * favourite flags can change, through four setters. The fields describing the user, text, media
 * and date stay fixed, so a list can redraw a row after a retweet or favourite without rebuilding
 * it.
 */
package com.pelnonex.android.canword.classes;

/**
 * One tweet of the home timeline. For a retweet, reweeter_name names who retweeted it and the
 * other fields describe the original tweet.
 */
public class TwitterClass {

	boolean retweeted_tweet;
	String reweeter_name;
	String tweet_text;
	long user_id;
	String name;
	String screen_name;
	String profile_pic_url;
	boolean is_you_retweet;
	int retweet_count;
	boolean is_you_favorited;
	int favorite_count;
	long tweet_id;
	boolean is_media_post;
	long media_id;
	String media_url_https;
	String post_date;
	long post_id;

	/**
	 * Stores each argument as given, without checks; a retweet and a plain tweet go through the
	 * same call and differ only in retweeted_tweet and reweeter_name.
	 */
	public TwitterClass(boolean retweeted_tweet, String reweeter_name, String tweet_text, long user_id, String name,
			String screen_name, String profile_pic_url, boolean is_you_retweet, int retweet_count,
			boolean is_you_favorited, int favorite_count, long tweet_id, boolean is_media_post, long media_id,
			String media_url_https, String post_date, long post_id) {
		this.retweeted_tweet = retweeted_tweet;
		this.reweeter_name = reweeter_name;
		this.tweet_text = tweet_text;
		this.user_id = user_id;
		this.name = name;
		this.screen_name = screen_name;
		this.profile_pic_url = profile_pic_url;
		this.is_you_retweet = is_you_retweet;
		this.retweet_count = retweet_count;
		this.is_you_favorited = is_you_favorited;
		this.favorite_count = favorite_count;
		this.tweet_id = tweet_id;
		this.is_media_post = is_media_post;
		this.media_id = media_id;
		this.media_url_https = media_url_https;
		this.post_date = post_date;
		this.post_id = post_id;
	}

	/**
	 * This flag is read through a get method, while the other boolean flags use isIs_ names.
	 */
	public boolean getRetweeted_tweet() {
		return retweeted_tweet;
	}

	public String getReweeter_name() {
		return reweeter_name;
	}

	public String getTweet_text() {
		return tweet_text;
	}

	public long getUser_id() {
		return user_id;
	}

	public String getName() {
		return name;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public String getProfile_pic_url() {
		return profile_pic_url;
	}

	public boolean isIs_you_retweet() {
		return is_you_retweet;
	}

	public int getRetweet_count() {
		return retweet_count;
	}

	public boolean isIs_you_favorited() {
		return is_you_favorited;
	}

	public int getFavorite_count() {
		return favorite_count;
	}

	public long getTweet_id() {
		return tweet_id;
	}

	public boolean isIs_media_post() {
		return is_media_post;
	}

	public long getMedia_id() {
		return media_id;
	}

	public String getMedia_url_https() {
		return media_url_https;
	}

	public String getPost_date() {
		return post_date;
	}

	public long getPost_id() {
		return post_id;
	}

	/**
	 * The count and the flag have separate setters: retweeting a tweet shown with 12 retweets
	 * takes setIs_you_retweet(true) and setRetweet_count(13), and favourites work the same way
	 * through their own pair of setters.
	 */
	public void setRetweet_count(int retweet_count) {
		this.retweet_count = retweet_count;
	}

	public void setIs_you_retweet(boolean is_you_retweet) {
		this.is_you_retweet = is_you_retweet;
	}

	public void setFavorite_count(int favorite_count) {
		this.favorite_count = favorite_count;
	}

	public void setIs_you_favorited(boolean is_you_favorited) {
		this.is_you_favorited = is_you_favorited;
	}
}
