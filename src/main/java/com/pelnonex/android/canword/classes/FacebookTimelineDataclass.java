/*
 * Holds one Facebook news-feed post as plain fields that the 26-argument constructor fills and the
 * getters read back. Once built, only the like count, the liked flag, the comment count and three
 * image URLs can change, through their setters. Nothing here fetches or parses data: a caller
 * builds each post from a feed response, and screens read and update it in place.
 */
package com.pelnonex.android.canword.classes;

/**
 * One post of the Facebook news feed, with its counts and whether the user liked, commented on or
 * shared it (1) or not (0).
 */
public class FacebookTimelineDataclass {

	String type;
	String status_type;
	String post_id;
	/**
	 * The poster's id is kept as a long, while post_id is kept as a String.
	 */
	long user_id;
	boolean own_post;
	String user_name;
	String user_image;
	String date;
	String message;
	String picture_url;
	String video_source;
	int like_count;
	int you_liked;
	int comment_count;
	int you_comment;
	String comment;
	int share_count;
	int you_shared;
	String link_post_link;
	String link_post_name;
	String link_post_image_url;
	String link_post_caption;
	String link_post_link_source;
	String post_link;
	String wall_poster_name;
	String extramassage;

	/**
	 * Each argument goes to the field of the same name, in declaration order; nothing is checked
	 * or copied, so null strings and any int values are stored as given.
	 */
	public FacebookTimelineDataclass(String type, String status_type, String post_id, long user_id, boolean own_post,
			String user_name, String user_image, String date, String message, String picture_url, String video_source,
			int like_count, int you_liked, int comment_count, int you_comment, String comment, int share_count,
			int you_shared, String link_post_link, String link_post_name, String link_post_image_url,
			String link_post_caption, String link_post_link_source, String post_link, String wall_poster_name,
			String extramassage) {
		this.type = type;
		this.status_type = status_type;
		this.post_id = post_id;
		this.user_id = user_id;
		this.own_post = own_post;
		this.user_name = user_name;
		this.user_image = user_image;
		this.date = date;
		this.message = message;
		this.picture_url = picture_url;
		this.video_source = video_source;
		this.like_count = like_count;
		this.you_liked = you_liked;
		this.comment_count = comment_count;
		this.you_comment = you_comment;
		this.comment = comment;
		this.share_count = share_count;
		this.you_shared = you_shared;
		this.link_post_link = link_post_link;
		this.link_post_name = link_post_name;
		this.link_post_image_url = link_post_image_url;
		this.link_post_caption = link_post_caption;
		this.link_post_link_source = link_post_link_source;
		this.post_link = post_link;
		this.wall_poster_name = wall_poster_name;
		this.extramassage = extramassage;
	}

	public String getType() {
		return type;
	}

	public String getStatus_type() {
		return status_type;
	}

	public String getPost_id() {
		return post_id;
	}

	public long getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_image() {
		return user_image;
	}

	public String getDate() {
		return date;
	}

	public String getMessage() {
		return message;
	}

	public String getPicture_url() {
		return picture_url;
	}

	public String getVideo_source() {
		return video_source;
	}

	public int getLike_count() {
		return like_count;
	}

	public int getYou_liked() {
		return you_liked;
	}

	public int getComment_count() {
		return comment_count;
	}

	public int getYou_comment() {
		return you_comment;
	}

	public String getComment() {
		return comment;
	}

	public int getShare_count() {
		return share_count;
	}

	public int getYou_shared() {
		return you_shared;
	}

	public String getLink_post_link() {
		return link_post_link;
	}

	public String getLink_post_name() {
		return link_post_name;
	}

	public String getLink_post_image_url() {
		return link_post_image_url;
	}

	public String getLink_post_caption() {
		return link_post_caption;
	}

	public String getLink_post_link_source() {
		return link_post_link_source;
	}

	public String getPost_link() {
		return post_link;
	}

	public String getWall_poster_name() {
		return wall_poster_name;
	}

	public String getExtramassage() {
		return extramassage;
	}

	/**
	 * The count and the liked flag have separate setters, so a like toggle updates both to keep
	 * them in step; for example, liking a post shown with 4 likes takes setYou_liked(1) and
	 * setLike_count(5).
	 */
	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public void setYou_liked(int you_liked) {
		this.you_liked = you_liked;
	}

	/**
	 * Only the comment count can be set, not you_comment or comment, so adding a comment changes
	 * the number but leaves the other two as built.
	 */
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	/**
	 * The user, picture and link-image URLs are the only strings with setters, so they are the
	 * only text that can be replaced after construction.
	 */
	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}

	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}

	public void setLink_post_image_url(String link_post_image_url) {
		this.link_post_image_url = link_post_image_url;
	}
}
